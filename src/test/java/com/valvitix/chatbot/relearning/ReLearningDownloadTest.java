/*
 * Checks that each of the four re-learning chat download models sends a bodyless GET for domain 3
 * over a fixed period, saves the reply bytes at the requested path, and reports status 200 with
 * the saved file's absolute path. It also checks that a refused download keeps its 403 and writes
 * no file. Each success test fills its model the same way and passes it to downloads. That helper
 * sets the reply, runs the model through bot, and then checks the recorded request, the file on
 * disk and the response.
 */
package com.valvitix.chatbot.relearning;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ReLearning;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.ExpectReviewChatDownloadFile;
import com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.FailedChatDownloadFile;
import com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.ModifiedChatDownloadFile;
import com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get.PendingChatDownloadFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

class ReLearningDownloadTest extends ServiceHarness {
	/**
	 * The 500 nanoseconds here never reach PERIOD, whose start reads 00:00:00, so the tests prove
	 * that the query carries the time only to the second; END has no fraction to lose.
	 */
	private static final LocalDateTime START = LocalDateTime.of(2021, 3, 1, 0, 0, 0, 500);
	private static final LocalDateTime END = LocalDateTime.of(2021, 3, 31, 23, 59, 59);
	/**
	 * The space between date and time is sent as %20 while the colons stay raw, and getPath() must
	 * return exactly this form.
	 */
	private static final String PERIOD = "?startTime=2021-03-01%2000:00:00&endTime=2021-03-31%2023:59:59";

	private Path file() {
		// The file sits in a subfolder of tempDir, and the same path is both set on the request
		// and read back to check the saved bytes.
		return tempDir.resolve("relearning/chats.xls");
	}

	/** Answers the download with the given bytes, runs it, and checks the request and the file. */
	private void downloads(IModel model, String kind) throws Exception {
		// The body differs for each kind, for example XLS-pending, so reading it back from disk
		// shows that the file came from this call.
		reply(200, "XLS-" + kind);
		bot.process(model);
		RecordedRequest sent = taken();
		assertEquals("GET", sent.getMethod());
		assertEquals("/api/relearning/domains/3/" + kind + "/download" + PERIOD, sent.getPath());
		// A GET must carry no body, so a body size of 0 is required.
		assertEquals(0, sent.getBodySize());
		assertArrayEquals(("XLS-" + kind).getBytes(), Files.readAllBytes(file()));
		// The response is read as CommonResponse to reach its status and message; on success the
		// message holds the saved file's absolute path rather than the reply body.
		CommonResponse response = (CommonResponse) model.getResponse();
		assertEquals(200, response.getResponseCode());
		assertEquals(file().toAbsolutePath().toString(), response.getResponseMessage());
	}

	@Test
	void downloadsFailedChats() throws Exception {
		FailedChatDownloadFile model = create(ReLearning.FAILED_CHAT_DOWNLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file().toString());
		model.getRequest().setStartDateTime(START);
		model.getRequest().setEndDateTime(END);
		downloads(model, "failed");
	}

	@Test
	void downloadsModifiedChats() throws Exception {
		ModifiedChatDownloadFile model = create(ReLearning.MODIFIED_CHAT_DOWNLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file().toString());
		model.getRequest().setStartDateTime(START);
		model.getRequest().setEndDateTime(END);
		downloads(model, "modified");
	}

	@Test
	void downloadsPendingChats() throws Exception {
		PendingChatDownloadFile model = create(ReLearning.PENDING_CHAT_DOWNLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file().toString());
		model.getRequest().setStartDateTime(START);
		model.getRequest().setEndDateTime(END);
		downloads(model, "pending");
	}

	@Test
	void downloadsChatsExpectingReview() throws Exception {
		ExpectReviewChatDownloadFile model = create(ReLearning.EXPECT_REVIEW_CHAT_DOWNLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file().toString());
		model.getRequest().setStartDateTime(START);
		model.getRequest().setEndDateTime(END);
		// The kind becomes one path segment, so EXPECT_REVIEW_CHAT_DOWNLOAD_FILE maps to
		// expect-review, with a hyphen.
		downloads(model, "expect-review");
	}

	@Test
	void aRefusedDownloadKeepsTheStatusAndWritesNoFile() throws Exception {
		// The reply must be set before process runs; building the model first or second makes no
		// difference.
		reply(403, "{\"code\":\"E403\",\"message\":\"denied\"}");
		FailedChatDownloadFile model = create(ReLearning.FAILED_CHAT_DOWNLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file().toString());
		model.getRequest().setStartDateTime(START);
		model.getRequest().setEndDateTime(END);
		bot.process(model);

		// The recorded request is taken but not checked; what matters here is that the 403
		// survives on the response and that the JSON error body is never written to the target
		// path.
		taken();
		assertEquals(403, model.getResponse().getResponseCode());
		assertFalse(Files.exists(file()));
	}
}
