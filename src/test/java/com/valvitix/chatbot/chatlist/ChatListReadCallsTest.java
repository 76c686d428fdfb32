/*
 * Sends each chat list read call through process against a reply set beforehand, checks the
 * method, path and exact body, then walks the parsed reply down to the fields that matter. Some
 * models read the reply straight from getResponse, others through getResponse200, and the last
 * test shows that the latter keep 400 and 403 bodies in slots of their own. GET calls send an
 * empty body, and several calls put domainId in the query string instead of the body.
 */
package com.valvitix.chatbot.chatlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ChatList;
import com.valvitix.chatbot.engine.naver.model.chatlist.*;
import com.valvitix.chatbot.engine.naver.model.chatlist.advancesetting.get.ChatListGetItemsOfInputContext;
import com.valvitix.chatbot.engine.naver.model.chatlist.advancesetting.get.ChatListGetItemsOfOutputContext;
import com.valvitix.chatbot.engine.naver.model.chatlist.get.ChatListGetItemSearchById;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** The chat list calls that read lists and items: request as sent, reply and error replies read back. */
class ChatListReadCallsTest extends ServiceHarness {
	/**
	 * Paging fields of a list reply, spliced in before or after data as each test needs.
	 */
	private static final String PAGE = "\"pageNo\":1,\"pageSize\":10,\"pager\":true,\"count\":1,\"totalPage\":1";

	/**
	 * Unlike the chat history helpers, this one sets no reply; the caller does that first.
	 */
	private void call(Object model, String method, String path, String body) throws InterruptedException {
		bot.process(model);
		RecordedRequest sent = taken();
		assertEquals(method + " " + path, sent.getMethod() + " " + sent.getPath());
		assertEquals(body, sent.getBody().readUtf8());
	}

	@Test
	void getScenarioList() throws Exception {
		reply(200, "{\"data\":[{\"uttsetId\":21,\"name\":\"Shop\",\"uttsetNames\":[\"Order\",\"Cancel\"],\"uttsetCount\":2,"
				+ "\"createdAt\":\"2021-03-02T10:00:00\"}]," + PAGE + "}");
		ChatListGetScenarioList model = create(ChatList.CHAT_LIST_GET_SCENARIO_LIST);
		model.getRequest().setDomainId(3);
		model.getRequest().setPageNo(1);
		model.getRequest().setPageSize(10);
		model.getRequest().setPager(true);
		model.getRequest().setName("Shop");
		// domainId appears only in the path; the body carries the paging and the name filter.
		call(model, "POST", "/api/chatlist/domains/3/scenarios", "{\"pageNo\":1,\"pageSize\":10,\"pager\":true,\"name\":\"Shop\"}");
		ChatListGetScenarioList.ResponseAdd.Data data = model.getResponse().getData().get(0);
		assertEquals(21, data.getUttsetId());
		// uttsetNames is read as an array, so index 1 is the second name.
		assertEquals("Cancel", data.getUttsetNames()[1]);
		assertEquals(2, data.getUttsetCount());
		assertEquals(1, model.getResponse().getTotalPage());
	}

	@Test
	void selectSpecificScenario() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":[{\"uttsetId\":21,\"domainID\":3,\"name\":\"Shop\"}]}");
		ChatListSelectSpecificScenario model = create(ChatList.CHAT_LIST_SELECT_SPECIFIC_SCENARIO);
		model.getRequest().setDomainId(3);
		model.getRequest().setNodeId(21);
		// A GET sends no body, so the recorded body is the empty string.
		call(model, "GET", "/api/chatlist/domains/3/scenarios/21", "");
		ChatListSelectSpecificScenario.ResponseAdd.Data data = model.getResponse().getData().get(0);
		assertEquals("Shop", data.getName());
		// The reply spells the key domainID, and the getter follows that spelling.
		assertEquals(3, data.getDomainID());
		assertEquals(21, data.getUttsetId());
	}

	@Test
	void getQuestionList() throws Exception {
		reply(200, "{\"data\":[{\"domainId\":3,\"chatSessionId\":17,\"chatType\":\"QUESTION\",\"chat\":\"Where is my order\","
				+ "\"id\":40}]," + PAGE + "}");
		ChatListGetQuestionList model = create(ChatList.CHAT_LIST_GET_QUESTION_LIST);
		model.getRequest().setDomainId(3);
		model.getRequest().setChatSessionId(17);
		// Here both domainId and the session id sit in the path.
		call(model, "GET", "/api/chatlist/domains/3/question-sessions/17", "");
		assertEquals("Where is my order", model.getResponse().getData().get(0).getChat());
		assertEquals(40, model.getResponse().getData().get(0).getId());
	}

	@Test
	void getAnswerList() throws Exception {
		reply(200, "{\"data\":[{\"domainId\":3,\"chatSessionId\":18,\"chatType\":\"ANSWER\",\"chat\":\"It ships today\","
				+ "\"id\":41,\"chatPosTags\":[{\"key\":\"sale\",\"value\":\"1\"}]}]," + PAGE + "}");
		ChatListGetAnswerList model = create(ChatList.CHAT_LIST_GET_ANSWER_LIST);
		model.getRequest().setDomainId(3);
		model.getRequest().setChatASessionId(18);
		// The answer list moves domainId into the query string, with the session id in the path.
		call(model, "GET", "/api/chatlist/answer-sessions/18?domainId=3", "");
		assertEquals("It ships today", model.getResponse().getData().get(0).getChat());
		assertEquals(1, model.getResponse().getData().get(0).getChatPosTags().size());
		// The reply's pager is JSON true, read back as the string "true".
		assertEquals("true", model.getResponse().getPager());
	}

	@Test
	void getChatInfo() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":{\"domainId\":3,\"chatASessionId\":18,"
				+ "\"chatQSessionId\":17,\"name\":\"Shop#/Order\",\"multiTurns\":[\"Shop\"],\"id\":21}}");
		ChatListGetChatInfo model = create(ChatList.CHAT_LIST_GET_CHAT_INFO);
		model.getRequest().setUttsetId(21);
		model.getRequest().setDomainId(3);
		call(model, "GET", "/api/chatlist/uttsets/21?domainId=3", "");
		assertEquals("Shop#/Order", model.getResponse().getData().getName());
		// chatASessionId is a number in the reply and a string on the model, so 18 reads as "18".
		assertEquals("18", model.getResponse().getData().getChatASessionId());
		assertEquals("Shop", model.getResponse().getData().getMultiTurns()[0]);
	}

	@Test
	void searchChatList() throws Exception {
		reply(200, "{" + PAGE + ",\"data\":[{\"id\":12,\"domainId\":3,\"name\":\"Shop#/Order\",\"utteranceStates\":"
				+ "[{\"domainId\":3,\"chatUtteranceSetId\":12,\"name\":\"sale\",\"code\":\"T1\"}]}]}");
		ChatListSearchChatList model = create(ChatList.CHAT_LIST_SEARCH_CHAT_LIST);
		model.getRequest().setDomainId(3);
		model.getRequest().setPageSize(10);
		model.getRequest().setPageNo(1);
		model.getRequest().setQuery("Order");
		// Body fields go out in the order domainId, pageSize, pageNo, query.
		call(model, "POST", "/api/chatlist/search", "{\"domainId\":3,\"pageSize\":10,\"pageNo\":1,\"query\":\"Order\"}");
		ChatListSearchChatList.ResponseAdd.Data data = model.getResponse().getData().get(0);
		assertEquals("Shop#/Order", data.getName());
		assertEquals("sale", data.getUtteranceStates().get(0).getName());
		// Here pager is a boolean read through isPager, unlike the answer list's string.
		assertTrue(model.getResponse().isPager());
	}

	@Test
	void scenarioNode() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":{\"domainID\":3,\"name\":\"Shop\",\"hasNextNode\":true,"
				+ "\"id\":21,\"answers\":[{\"summary\":\"Pick one\",\"forms\":[{\"formType\":\"BUTTON\",\"options\":[{\"item\":\"Order\","
				+ "\"uttset\":{\"name\":\"Shop#/Order\",\"chatQSessionId\":17,\"answers\":[{\"summary\":\"Which order?\"}]}}]}]}]}}");
		// The reply nests answers, forms, options and an uttset that holds its own answers; the
		// test walks one path down through each level.
		ChatListScenarioNode model = create(ChatList.CHAT_LIST_SCENARIO_NODE);
		model.getRequest().setUttsetId(21);
		model.getRequest().setDomainId(3);
		call(model, "GET", "/api/chatlist/uttsets/21/scenario-node?domainId=3", "");
		ChatListScenarioNode.ResponseAdd.Data data = model.getResponse().getData();
		assertEquals("Shop", data.getName());
		assertTrue(data.isHasNextNode());
		var answer = data.getAnswers().get(0);
		assertEquals("Pick one", answer.getSummary());
		var form = answer.getForms().get(0);
		assertEquals("BUTTON", form.getFormType());
		var option = form.getOptions().get(0);
		assertEquals("Order", option.getItem());
		assertEquals("Shop#/Order", option.getUttset().getName());
		assertEquals("Which order?", option.getUttset().getAnswers().get(0).getSummary());
	}

	@Test
	void getItemSearchById() throws Exception {
		reply(200, "{" + PAGE + ",\"data\":[{\"id\":12,\"domainId\":3,\"name\":\"Shop#/Order\",\"answerSession\":"
				+ "{\"id\":18,\"lastChatContent\":{\"chat\":\"It ships today\"}}}]}");
		ChatListGetItemSearchById model = create(ChatList.CHAT_LIST_GET_ITEM_SEARCH_BY_ID);
		model.getRequest().setDomainId(3);
		model.getRequest().setPageSize(10);
		model.getRequest().setPageNo(1);
		// The id is set and sent as the string "12", while the reply carries id 12 as a number.
		model.getRequest().setId("12");
		call(model, "POST", "/api/chatlist/search-by-id", "{\"domainId\":3,\"pageSize\":10,\"pageNo\":1,\"id\":\"12\"}");
		var data = model.getResponse().getResponse200().getData().get(0);
		assertEquals(12, data.getId());
		assertEquals("Shop#/Order", data.getName());
		// lastChatContent sits inside answerSession, two levels below the row.
		assertEquals("It ships today", data.getAnswerSession().getLastChatContent().getChat());
	}

	@Test
	void getItemsOfInputContext() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":[{\"domainId\":3,\"chatUtterancesetId\":21,"
				+ "\"id\":1,\"name\":\"ctx_order\"}]}");
		ChatListGetItemsOfInputContext model = create(ChatList.CHAT_LIST_GET_ITEMS_OF_INPUT_CONTEXT);
		model.getRequest().setDomainId(3);
		model.getRequest().setChatUtterancesetId(21);
		// The input and output context lists post the same body to different paths.
		call(model, "POST", "/api/chatlist/contexts/input", "{\"domainId\":3,\"chatUtterancesetId\":21}");
		assertEquals("ctx_order", model.getResponse().getResponse200().getData().get(0).getName());
	}

	@Test
	void getItemsOfOutputContext() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":[{\"domainId\":3,\"chatUtterancesetId\":21,"
				+ "\"id\":2,\"name\":\"ctx_paid\",\"limitCount\":5,\"limitTime\":600}]}");
		ChatListGetItemsOfOutputContext model = create(ChatList.CHAT_LIST_GET_ITEMS_OF_OUTPUT_CONTEXT);
		model.getRequest().setDomainId(3);
		model.getRequest().setChatUtterancesetId(21);
		call(model, "POST", "/api/chatlist/contexts/output", "{\"domainId\":3,\"chatUtterancesetId\":21}");
		var data = model.getResponse().getResponse200().getData().get(0);
		assertEquals("ctx_paid", data.getName());
		// limitCount is read from the output context; the input context reply has no such field.
		assertEquals(5, data.getLimitCount());
	}

	@Test
	void errorRepliesAreReadIntoTheirTypedBodies() throws Exception {
		ChatListGetItemSearchById search = create(ChatList.CHAT_LIST_GET_ITEM_SEARCH_BY_ID);
		search.getRequest().setDomainId(3);
		// No request is taken in this test: the requests go unchecked and only the parsed error
		// bodies matter.
		reply(400, "{\"code\":\"EN400\",\"message\":\"invalid id\"}");
		bot.process(search);
		// getResponseCode gives the status of the last reply, 400 here.
		assertEquals(400, search.getResponse().getResponseCode());
		assertEquals("EN400", search.getResponse().getResponse400().getCode());
		assertEquals("invalid id", search.getResponse().getResponse400().getMessage());
		reply(403, "{\"code\":\"EN403\",\"message\":\"forbidden\"}");
		// The same model is sent again, and the 403 body goes to response403.
		bot.process(search);
		assertEquals("EN403", search.getResponse().getResponse403().getCode());

		ChatListGetItemsOfInputContext input = create(ChatList.CHAT_LIST_GET_ITEMS_OF_INPUT_CONTEXT);
		input.getRequest().setDomainId(3);
		input.getRequest().setChatUtterancesetId(21);
		reply(403, "{\"code\":\"EN403\",\"message\":\"forbidden\"}");
		bot.process(input);
		assertEquals("forbidden", input.getResponse().getResponse403().getMessage());

		ChatListGetItemsOfOutputContext output = create(ChatList.CHAT_LIST_GET_ITEMS_OF_OUTPUT_CONTEXT);
		output.getRequest().setDomainId(3);
		output.getRequest().setChatUtterancesetId(21);
		reply(403, "{\"code\":\"EN403\",\"message\":\"forbidden\"}");
		bot.process(output);
		// The output context also reports 403 as its response code.
		assertEquals(403, output.getResponse().getResponseCode());
		assertEquals("EN403", output.getResponse().getResponse403().getCode());
	}
}
