/*
 * Holds the period, page reply and permission message that the history tests share, and the checks
 * they make after each process call. Test bodies are written with single quotes and turned into
 * JSON by q.
 */
package com.valvitix.chatbot.chathistory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.engine.naver.model.IModel;

import java.time.LocalDateTime;

import okhttp3.mockwebserver.RecordedRequest;

/** Shared replies and checks of the chat history tests. */
abstract class ChatHistoryHarness extends ServiceHarness {
	static final LocalDateTime START = LocalDateTime.of(2024, 3, 1, 0, 0, 0);
	/** The fraction of a second is dropped by the models' format. */
	static final LocalDateTime END = LocalDateTime.of(2024, 3, 31, 23, 59, 59, 500_000_000);
	/**
	 * Both ends as the body must carry them, in whole seconds with a Z suffix.
	 */
	static final String PERIOD = "'startTime':'2024-03-01T00:00:00Z','endTime':'2024-03-31T23:59:59Z'";
	static final String PAGE = "{'pageNo':1,'pageSize':20,'pager':true,'count':1,'totalPage':1,'data':[{'id':900,'domainId':7,"
			+ "'session':'s-1a2b','userCode':'u-77','platform':'line','chatCount':6,'parentLogContentId':0,'failedCount':1,"
			+ "'question':'Where is my order?','scenarioTitle':'Order','conversationType':'SCENARIO','entityCount':2,"
			+ "'createdAt':'2024-03-05T10:00:00Z','updatedAt':'2024-03-05T10:05:00Z'}]}";
	static final String NO_PERMISSION = "No permission for this domain.";

	static String q(String json) {
		// Every apostrophe becomes a double quote, so no expected value may itself contain an
		// apostrophe.
		return json.replace('\'', '"');
	}

	void expect(String method, String path, String body) throws InterruptedException {
		RecordedRequest sent = taken();
		// Method and path are compared as one string, so a failure shows both.
		assertEquals(method + " " + path, sent.getMethod() + " " + sent.getPath());
		assertEquals(q(body), sent.getBody().readUtf8());
	}

	/** Sends the model again and answers 403, for the caller to read the error body. */
	void forbid(IModel model) throws InterruptedException {
		reply(403, q("{'code':'FORBIDDEN','message':'" + NO_PERMISSION + "'}"));
		bot.process(model);
		// The request is taken so that it is not left for the next expect to read; its content is
		// not checked here.
		taken();
	}
}
