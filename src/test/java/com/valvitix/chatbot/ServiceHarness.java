/*
 * Gives each test a fresh mock server and a bot whose configured origin points at it. Subclasses
 * queue replies with reply() before calling process(), then read what was sent with taken() or
 * sent(). The server answers requests strictly in queue order, so a test queues exactly the
 * replies its calls will consume.
 */
package com.valvitix.chatbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.valvitix.chatbot.api.ChatBot;
import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.api.define.TypeOfChatbot;
import com.valvitix.chatbot.api.interfaces.IChatBot;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Test harness: starts a MockWebServer, writes into the working directory (target/test-work) a copy
 * of the shipped chat-bot-reqinfo-naver.yml that points at it, and starts the bot as a caller does.
 */
public abstract class ServiceHarness {
	public static final String RESOURCE = "chat-bot-reqinfo-naver.yml";
	/**
	 * This must match the origin text in the shipped resource exactly. Otherwise the replace
	 * changes nothing, and requests go to this origin instead of the mock server.
	 */
	public static final String SHIPPED_ORIGIN = "http://localhost:18080";

	protected MockWebServer server;
	protected IChatBot bot;
	/** A fresh folder per test, for files to upload and download. */
	@TempDir
	protected Path tempDir;

	@BeforeEach
	void startServiceAndBot() throws IOException {
		server = new MockWebServer();
		server.start();
		String shipped;
		try (InputStream in = ServiceHarness.class.getClassLoader().getResourceAsStream(RESOURCE)) {
			shipped = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The port is only known after server.start(), so the origin is built here, after it.
		String origin = "http://" + server.getHostName() + ":" + server.getPort();
		// The working copy is written before the bot starts, so that start reads it. The file is
		// left in place after the test and overwritten by the next one.
		Files.write(workingCopy(), shipped.replace(SHIPPED_ORIGIN, origin).getBytes(StandardCharsets.UTF_8));
		bot = ChatBot.getInstance(TypeOfChatbot.NAVER).get();
		assertEquals(StatusOfChatbot.SUCCESS, bot.start());
	}

	@AfterEach
	void stopService() throws IOException {
		server.shutdown();
	}

	/** The file RequestMetaInfo reads before the classpath resource. */
	public static Path workingCopy() {
		return Paths.get(RESOURCE).toAbsolutePath();
	}

	protected <T> T create(Class<T> model) {
		// get() throws when the class is not a registered model, so the test fails at creation.
		return bot.createRequestObject(model).get();
	}

	protected void reply(int code, String body) {
		server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
	}

	/** The next request the server got; fails when none came. */
	protected RecordedRequest taken() throws InterruptedException {
		// The five-second limit keeps a request that never comes from hanging the test.
		RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
		assertNotNull(request, "no request reached the server");
		return request;
	}

	/** The next request, checked for its method, path and (unless null) body. */
	protected RecordedRequest sent(String method, String path, String body) throws InterruptedException {
		RecordedRequest request = taken();
		assertEquals(method + " " + path, request.getMethod() + " " + request.getPath());
		if (body != null) {
			assertEquals(body, request.getBody().readUtf8());
		}
		return request;
	}
}
