/*
 * Checks startup and the model registry. The bot falls back to the classpath resource when the
 * working copy is gone. Every model listed under TypeOfCreateObject.Naver is built with a known
 * method, content type and http URL. One chat list page goes out and is read back.
 */
package com.valvitix.chatbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.api.ChatBot;
import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.api.define.TypeOfChatbot;
import com.valvitix.chatbot.api.define.TypeOfCreateObject;
import com.valvitix.chatbot.api.interfaces.IChatBot;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetList;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

class StartAndRegistryTest extends ServiceHarness {

	@Test
	void startsWithTheShippedResource() throws Exception {
		Files.delete(workingCopy());
		IChatBot shippedBot = ChatBot.getInstance(TypeOfChatbot.NAVER).get();
		assertEquals(StatusOfChatbot.SUCCESS, shippedBot.start());
		// create() goes through the harness bot, yet the URL is expected at the shipped origin. So
		// the configuration loaded by this start is what the new model picks up.
		CommonRequest request = (CommonRequest) create(TypeOfCreateObject.Naver.ChatList.CHAT_LIST_GET).getRequest();
		assertEquals(SHIPPED_ORIGIN + "/api/chatlist/list", request.getRequestURL());
	}

	@Test
	void everyRegisteredModelGetsMethodAndContentTypeFromTheResource() throws Exception {
		Set<String> methods = Set.of("GET", "POST", "PUT", "DELETE");
		Set<String> contentTypes = Set.of("application/json", "application/vnd.ms-excel", "multipart/form-data");
		int count = 0;
		// Each public nested class of Naver is a family such as ChatList. Each of its public
		// static fields holds a model class, which field.get(null) reads.
		for (Class<?> family : TypeOfCreateObject.Naver.class.getClasses()) {
			for (Field field : family.getFields()) {
				Class<?> modelClass = (Class<?>) field.get(null);
				Optional<?> model = bot.createRequestObject(modelClass);
				assertTrue(model.isPresent(), field.getName());
				IModelRequest request = ((IModel) model.get()).getRequest();
				// orElse("") turns a missing method or content type into a failed check rather
				// than an exception.
				assertTrue(methods.contains(request.method().orElse("")), field.getName());
				assertTrue(contentTypes.contains(request.contentType().orElse("")), field.getName());
				assertTrue(((CommonRequest) request).getRequestURL().startsWith("http://"), field.getName());
				count++;
			}
		}
		// Adding or removing a registered model means changing this count.
		assertEquals(106, count);
	}

	@Test
	void chatListPageRoundTrip() throws Exception {
		reply(200, "{\"pageNo\":1,\"pageSize\":10,\"count\":2,\"totalPage\":1,"
				+ "\"data\":[{\"id\":11,\"name\":\"Shop\"},{\"id\":12,\"name\":\"Shop#/Order\"}]}");
		ChatListGetList model = create(TypeOfCreateObject.Naver.ChatList.CHAT_LIST_GET);
		model.getRequest().setCookie("SESSION=abc");
		model.getRequest().setDomainId(7);
		bot.process(model);

		RecordedRequest sent = taken();
		assertEquals("POST", sent.getMethod());
		assertEquals("/api/chatlist/list", sent.getPath());
		assertEquals("SESSION=abc", sent.getHeader("Cookie"));
		// Only domainId was set; pageSize 10 and pageNo 1 are sent as defaults, in this key order.
		// The whole body is compared as text, so the order matters.
		assertEquals("{\"domainId\":7,\"pageSize\":10,\"pageNo\":1}", sent.getBody().readUtf8());
		List<ChatListGetList.ResponseGetList.Data> data = model.getResponse().getData();
		assertEquals(200, model.getResponse().getResponseCode());
		assertEquals(2, data.size());
		assertEquals("Shop#/Order", data.get(1).getName());
		assertEquals(12, data.get(1).getId(0));
	}
}
