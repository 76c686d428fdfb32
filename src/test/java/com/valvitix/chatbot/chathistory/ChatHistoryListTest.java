/*
 * Sends the history list, session conversations, download and autocomplete models, checks the POST
 * path and exact body each one sends, then reads one field of the parsed reply. Each test ends by
 * sending the same model again with a 403 through forbid and reading the message from its 403
 * slot, so one model is shown to take both kinds of reply.
 */
package com.valvitix.chatbot.chathistory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ChatHistory;
import com.valvitix.chatbot.engine.naver.model.chathistory.common.ChatHistoryAutoCompleteType;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetDownload;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemList;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListOfAutoComplete;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemViewAllConversations;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The history list, one session's conversations, the download request and the autocomplete. */
class ChatHistoryListTest extends ChatHistoryHarness {

	@Test
	void itemListPostsThePeriodToTheDomainAndReadsThePage() throws Exception {
		// The reply is set before the model is built; only process sends the request.
		reply(200, q(PAGE));
		ChatHistoryGetItemList model = create(ChatHistory.CHAT_HISTORY_GET_ITEM_LIST);
		ChatHistoryGetItemList.RequestGetItemList req = model.getRequest();
		req.setDomainId(7);
		req.setPageNo(1);
		req.setPageSize(20);
		req.setStartDateTime(START);
		req.setEndDateTime(END);
		bot.process(model);

		// pager goes out as true although the test never sets it, and domainId is in both the path
		// and the body; the period comes last, as START and END in UTC.
		expect("POST", "/api/chat-history/domains/7/list", "{'domainId':7,'pageNo':1,'pageSize':20,'pager':true," + PERIOD + "}");
		// get(0) is the single row of the PAGE reply, the one with id 900.
		ChatHistoryGetItemList.ResponseGetItemList.Data row = model.getResponse().getResponse200().getData().get(0);
		assertEquals("Where is my order?", row.getQuestion());
		assertEquals("s-1a2b", row.getSession());
		assertEquals(1, row.getFailedCount());
		forbid(model);
		assertEquals(NO_PERMISSION, model.getResponse().getResponse403().getMessage());
	}

	@Test
	void viewAllConversationsPostsTheSessionAndReadsEachTurn() throws Exception {
		reply(200, q("{'pageNo':1,'pageSize':20,'pager':true,'count':1,'totalPage':1,'data':[{'id':1201,'domainId':7,"
				+ "'sessionId':900,'userCode':'u-77','platform':'line','question':'Where is my order?','answer':'It ships tomorrow.',"
				+ "'scenarioTitle':'Order','conversationType':'SCENARIO','responseStatus':'SUCCESS','responseType':'TEXT',"
				+ "'answerType':'SCENARIO','createdAt':'2024-03-05T10:00:00Z','isAeAnswer':'N'}]}"));
		ChatHistoryGetItemViewAllConversations model = create(ChatHistory.CHAT_HISTORY_GET_ITEM_VIEW_ALL_CONVERSATIONS);
		model.getRequest().setDomainId(7);
		model.getRequest().setSessionId(900);
		model.getRequest().setPageNo(1);
		model.getRequest().setPageSize(20);
		bot.process(model);

		// This body has no period, only the session and the paging.
		expect("POST", "/api/chat-history/conversations", "{'domainId':7,'sessionId':900,'pageNo':1,'pageSize':20}");
		ChatHistoryGetItemViewAllConversations.ResponseGetItemViewAllConversations.Data turn =
				model.getResponse().getResponse200().getData().get(0);
		assertEquals("It ships tomorrow.", turn.getAnswer());
		assertEquals(900, turn.getSessionId());
		// pager is read from the page wrapper of the reply, not from the row.
		assertEquals(true, model.getResponse().getResponse200().getPager());
		forbid(model);
		assertEquals(NO_PERMISSION, model.getResponse().getResponse403().getMessage());
	}

	@Test
	void downloadPostsThePeriodAndReadsTheJobId() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':{'id':77}}"));
		ChatHistoryGetDownload model = create(ChatHistory.CHAT_HISTORY_GET_DOWNLOAD);
		model.getRequest().setDomainId(7);
		model.getRequest().setStartDateTime(START);
		model.getRequest().setEndDateTime(END);
		bot.process(model);

		// searchType SCENARIO_TITLE goes out although the test never sets it.
		expect("POST", "/api/chat-history/download", "{'domainId':7," + PERIOD + ",'searchType':'SCENARIO_TITLE'}");
		// The reply's data holds only the id 77, which the test reads back.
		assertEquals(77, model.getResponse().getResponse200().getData().getId());
		forbid(model);
		assertEquals(NO_PERMISSION, model.getResponse().getResponse403().getMessage());
	}

	@Test
	void autoCompleteSendsTheQueryAndReadsTheSuggestions() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':['Order','Order status']}"));
		ChatHistoryGetItemListOfAutoComplete model = create(ChatHistory.CHAT_HISTORY_GET_ITEM_LIST_OF_AUTO_COMPLETE);
		ChatHistoryGetItemListOfAutoComplete.RequestGetItemListOfAutoComplete req = model.getRequest();
		req.setDomainId(7);
		// The type is sent by its enum name, CONVERSATION_TYPE.
		req.setType(ChatHistoryAutoCompleteType.CONVERSATION_TYPE);
		req.setQuery("Ord");
		req.setStartDateTime(START);
		req.setEndDateTime(END);
		bot.process(model);

		expect("POST", "/api/chat-history/auto-complete", "{'domainId':7,'type':'CONVERSATION_TYPE','query':'Ord'," + PERIOD + "}");
		// data is a plain list of strings, compared in the order the reply gave them.
		assertEquals(List.of("Order", "Order status"), model.getResponse().getResponse200().getData());
		forbid(model);
		assertEquals(NO_PERMISSION, model.getResponse().getResponse403().getMessage());
	}
}
