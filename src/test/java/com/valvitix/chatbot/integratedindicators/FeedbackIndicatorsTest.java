/*
 * Exercises the five feedback indicator calls through IndicatorCalls.call, each twice on the same
 * model. The first call sets only domainId, so the query uses the default period of today and the
 * server answers 403, read back through forbidden. The second sets FROM and TO and gets a 200,
 * showing that dates set after a call replace the default period in the next query. The chat-name
 * call also adds a scenario name after the period.
 */
package com.valvitix.chatbot.integratedindicators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.IntegratedIndicators;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsDownload;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfFindByChatName;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfSentimentAnalysis;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfTop10ByChatName;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.FeedbackIndicatorsGetItemsOfTotalCountOfFeedbacks;

import org.junit.jupiter.api.Test;

/** The feedback calls: a period, and for one of them a scenario name. */
class FeedbackIndicatorsTest extends IndicatorCalls {
	/**
	 * One reply shared by the total and sentiment tests: top-level xaxisType DAY and a single
	 * element with 4 yes, 2 no, 1 no-reply and 7 in total.
	 */
	static final String COUNTS = "{\"code\":\"OK\",\"message\":\"success\",\"xaxisType\":\"DAY\",\"data\":{\"domainId\":7,"
			+ "\"elements\":[{\"date\":\"2024-02-01\",\"yesCount\":4,\"noCount\":2,\"noReplyCount\":1,\"totalCount\":7}]}}";

	@Test
	void totalCountOfFeedbacks() throws Exception {
		FeedbackIndicatorsGetItemsOfTotalCountOfFeedbacks model = create(IntegratedIndicators.FEEDBACK_INDICATORS_GET_ITEMS_OF_TOTAL_COUNT_OF_FEEDBACKS);
		model.getRequest().setDomainId(7);
		// With no dates set the period is TODAY, whose DAY and NOW placeholders call fills in
		// before comparing.
		call(model, 403, FORBIDDEN, "/api/indicators/feedback/total?domainId=7&" + TODAY);
		forbidden(model.getResponse().getResponse403());

		model.getRequest().setStartTime(FROM);
		model.getRequest().setEndTime(TO);
		// Same model after setting FROM and TO, so the query now carries PAST.
		call(model, 200, COUNTS, "/api/indicators/feedback/total?domainId=7&" + PAST);
		FeedbackIndicatorsGetItemsOfTotalCountOfFeedbacks.ResponseGetCountOfRatio.Response200 ok = model.getResponse().getResponse200();
		assertEquals("DAY", ok.getXaxisType());
		assertEquals(7, ok.getData().getDomainId());
		assertEquals(4, ok.getData().getElements().get(0).getYesCount());
		assertEquals(7, ok.getData().getElements().get(0).getTotalCount());
	}

	@Test
	void top10ByChatName() throws Exception {
		FeedbackIndicatorsGetItemsOfTop10ByChatName model = create(IntegratedIndicators.FEEDBACK_INDICATORS_GET_ITEMS_OF_TOP10_BY_CHAT_NAME);
		model.getRequest().setDomainId(7);
		call(model, 403, FORBIDDEN, "/api/indicators/feedback/top10?domainId=7&" + TODAY);
		forbidden(model.getResponse().getResponse403());

		model.getRequest().setStartTime(FROM);
		model.getRequest().setEndTime(TO);
		// Two chat names in reply order; only the code and the list size are checked.
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":[{\"chatName\":\"Order\",\"count\":12},"
				+ "{\"chatName\":\"Refund\",\"count\":5}]}", "/api/indicators/feedback/top10?domainId=7&" + PAST);
		assertEquals("OK", model.getResponse().getResponse200().getCode());
		assertEquals(2, model.getResponse().getResponse200().getData().size());
	}

	@Test
	void sentimentAnalysis() throws Exception {
		FeedbackIndicatorsGetItemsOfSentimentAnalysis model = create(IntegratedIndicators.FEEDBACK_INDICATORS_GET_ITEMS_OF_SENTIMENT_ANALYSIS);
		model.getRequest().setDomainId(7);
		call(model, 403, FORBIDDEN, "/api/indicators/feedback/sentiment?domainId=7&" + TODAY);
		forbidden(model.getResponse().getResponse403());

		model.getRequest().setStartTime(FROM);
		model.getRequest().setEndTime(TO);
		// The sentiment model parses the same COUNTS body into its own response type.
		call(model, 200, COUNTS, "/api/indicators/feedback/sentiment?domainId=7&" + PAST);
		FeedbackIndicatorsGetItemsOfSentimentAnalysis.ResponseGetItemsOfSentimentAnalysis.Response200 ok = model.getResponse().getResponse200();
		assertEquals("DAY", ok.getXaxisType());
		assertEquals(2, ok.getData().getElements().get(0).getNoCount());
		assertEquals(1, ok.getData().getElements().get(0).getNoReplyCount());
	}

	@Test
	void findByChatName() throws Exception {
		FeedbackIndicatorsGetItemsOfFindByChatName model = create(IntegratedIndicators.FEEDBACK_INDICATORS_GET_ITEMS_OF_FIND_BY_CHAT_NAME);
		model.getRequest().setDomainId(7);
		model.getRequest().setScenarioName("Order");
		// scenarioName follows the period in the query.
		call(model, 403, FORBIDDEN, "/api/indicators/feedback/chat-name?domainId=7&" + TODAY + "&scenarioName=Order");
		forbidden(model.getResponse().getResponse403());

		model.getRequest().setStartTime(FROM);
		model.getRequest().setEndTime(TO);
		// This name needs form encoding: the ampersand becomes %26, the space + and the hash %23,
		// giving Q%26A+%232; unencoded, the ampersand would split the query.
		model.getRequest().setScenarioName("Q&A #2");
		// Unlike COUNTS, this reply nests xaxisType inside data, and the model reads it from
		// there.
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":{\"domainId\":7,\"xaxisType\":\"DAY\","
				+ "\"elements\":[{\"date\":\"2024-02-01\",\"yesCount\":4,\"noCount\":2,\"noReplyCount\":1,\"totalCount\":7}]}}",
				"/api/indicators/feedback/chat-name?domainId=7&" + PAST + "&scenarioName=Q%26A+%232");
		FeedbackIndicatorsGetItemsOfFindByChatName.ResponseGetItemsOfFindByChatName.Data data = model.getResponse().getResponse200().getData();
		assertEquals("DAY", data.getXaxisType());
		assertEquals(4, data.getElements().get(0).getYesCount());
		assertEquals(7, data.getElements().get(0).getTotalCount());
	}

	@Test
	void download() throws Exception {
		FeedbackIndicatorsDownload model = create(IntegratedIndicators.FEEDBACK_INDICATORS_DOWNLOAD);
		model.getRequest().setDomainId(7);
		call(model, 403, FORBIDDEN, "/api/indicators/feedback/download?domainId=7&" + TODAY);
		forbidden(model.getResponse().getResponse403());

		model.getRequest().setStartTime(FROM);
		model.getRequest().setEndTime(TO);
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":{\"id\":504}}",
				"/api/indicators/feedback/download?domainId=7&" + PAST);
		// The download answers with an id, 504, rather than indicator data.
		assertEquals(504, model.getResponse().getResponse200().getData().getId());
	}
}
