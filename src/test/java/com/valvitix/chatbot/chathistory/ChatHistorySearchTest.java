/*
 * Sends each of the four history search models with a period and paging, checks the path and exact
 * JSON body, reads one field of the PAGE row, then reads a 403 through forbid. In every body the
 * conditions come first, before domainId. A last test changes the JVM's default time zone to show
 * that start and end times are read as local time and sent in UTC.
 */
package com.valvitix.chatbot.chathistory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ChatHistory;
import com.valvitix.chatbot.engine.naver.model.chathistory.common.ChatHistoryPlatformType;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByAnswer;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByChatName;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByChatTag;
import com.valvitix.chatbot.engine.naver.model.chathistory.get.ChatHistoryGetItemListAsSearchByMessengerType;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** The four history searches: by answer, chat name, chat tag and messenger type. */
class ChatHistorySearchTest extends ChatHistoryHarness {

	@Test
	void searchByAnswerSendsTheConditionAndSortAndReadsThePage() throws Exception {
		reply(200, q(PAGE));
		ChatHistoryGetItemListAsSearchByAnswer model = create(ChatHistory.CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_ANSWER);
		ChatHistoryGetItemListAsSearchByAnswer.RequestGetItemListAsSearchByAnswer req = model.getRequest();
		req.setDomainId(7);
		req.setCondition("ships");
		req.setSortBy("createdAt");
		req.setOrderBy("DESC");
		req.setPageNo(1);
		req.setPageSize(20);
		req.setStartDateTime(START);
		req.setEndDateTime(END);
		bot.process(model);

		// condition is a single string here, while the other searches send a conditions array;
		// sortBy and orderBy go out as set, between domainId and the paging.
		expect("POST", "/api/chat-history/search/answer", "{'condition':'ships','domainId':7,'sortBy':'createdAt',"
				+ "'orderBy':'DESC','pageNo':1,'pageSize':20,'pager':true," + PERIOD + "}");
		assertEquals("Order", model.getResponse().getResponse200().getData().get(0).getScenarioTitle());
		assertEquals(1, model.getResponse().getResponse200().getCount());
		forbid(model);
		assertEquals(NO_PERMISSION, model.getResponse().getResponse403().getMessage());
	}

	@Test
	void searchByChatNameSendsTheNamesAndReadsThePage() throws Exception {
		reply(200, q(PAGE));
		ChatHistoryGetItemListAsSearchByChatName model = create(ChatHistory.CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_CHAT_NAME);
		ChatHistoryGetItemListAsSearchByChatName.RequestGetItemListAsSearchByChatName req = model.getRequest();
		req.setDomainId(7);
		// addConditions collects the names into a list, so one call gives ['Order'].
		req.addConditions("Order");
		req.setPageNo(1);
		req.setPageSize(20);
		req.setStartDateTime(START);
		req.setEndDateTime(END);
		bot.process(model);

		expect("POST", "/api/chat-history/search/chat-name", "{'conditions':['Order'],'domainId':7,'pageNo':1,'pageSize':20,"
				+ "'pager':true," + PERIOD + "}");
		assertEquals("u-77", model.getResponse().getResponse200().getData().get(0).getUserCode());
		forbid(model);
		assertEquals(NO_PERMISSION, model.getResponse().getResponse403().getMessage());
	}

	@Test
	void searchByChatTagSendsEachTagOnceAndReadsThePage() throws Exception {
		reply(200, q(PAGE));
		ChatHistoryGetItemListAsSearchByChatTag model = create(ChatHistory.CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_CHAT_TAG);
		ChatHistoryGetItemListAsSearchByChatTag.RequestGetItemListAsSearchByChatTag req = model.getRequest();
		req.setDomainId(7);
		req.addConditions("vip");
		req.addConditions("refund");
		// vip is added twice but sent once, in first-added order: vip, then refund.
		req.addConditions("vip");
		// Page 2 is sent, although the reply is still the page-1 PAGE text.
		req.setPageNo(2);
		req.setPageSize(20);
		req.setStartDateTime(START);
		req.setEndDateTime(END);
		bot.process(model);

		expect("POST", "/api/chat-history/search/chat-tag", "{'conditions':['vip','refund'],'domainId':7,'pageNo':2,"
				+ "'pageSize':20,'pager':true," + PERIOD + "}");
		assertEquals(2, model.getResponse().getResponse200().getData().get(0).getEntityCount());
		forbid(model);
		assertEquals(NO_PERMISSION, model.getResponse().getResponse403().getMessage());
	}

	@Test
	void searchByMessengerTypeSendsThePlatformNamesAndReadsThePage() throws Exception {
		reply(200, q(PAGE));
		ChatHistoryGetItemListAsSearchByMessengerType model =
				create(ChatHistory.CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_MESSENGER_TYPE);
		ChatHistoryGetItemListAsSearchByMessengerType.RequestGetItemListAsSearchByMessengerType req = model.getRequest();
		req.setDomainId(7);
		// The enum constants go out as their lowercase names, line and talktalk.
		req.addConditions(ChatHistoryPlatformType.line);
		req.addConditions(ChatHistoryPlatformType.talktalk);
		req.setPageNo(1);
		req.setPageSize(20);
		req.setStartDateTime(START);
		req.setEndDateTime(END);
		bot.process(model);

		expect("POST", "/api/chat-history/search/messenger-type", "{'conditions':['line','talktalk'],'domainId':7,'pageNo':1,"
				+ "'pageSize':20,'pager':true," + PERIOD + "}");
		assertEquals("line", model.getResponse().getResponse200().getData().get(0).getPlatform());
		forbid(model);
		assertEquals(NO_PERMISSION, model.getResponse().getResponse403().getMessage());
	}

	@Test
	void theMessengerTypeSearchSendsItsLocalPeriodInUtc() throws Exception {
		// The default zone is global to the JVM, so it is saved here and restored in finally for
		// the tests that run after this one.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
		try {
			reply(200, q(PAGE));
			ChatHistoryGetItemListAsSearchByMessengerType model =
					create(ChatHistory.CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_MESSENGER_TYPE);
			model.getRequest().setDomainId(7);
			model.getRequest().addConditions(ChatHistoryPlatformType.line);
			// Seoul is UTC+9 with no daylight saving, so 2024-03-01T09:00 local becomes
			// 2024-03-01T00:00Z and 2024-04-01T08:59:59.5 becomes 2024-03-31T23:59:59Z, the same
			// PERIOD the other tests expect.
			model.getRequest().setStartDateTime(START.plusHours(9));
			model.getRequest().setEndDateTime(END.plusHours(9));
			bot.process(model);
			// Only the period is checked, by containment, since the rest of the body is covered by
			// the test above.
			assertTrue(taken().getBody().readUtf8().contains(q(PERIOD)));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
