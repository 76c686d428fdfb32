/*
 * Covers the operational and ranking indicator calls and their downloads, each sent first with no
 * dates and then with FROM and TO. Two defaults show in the first query: the operational list
 * sends conversationType=failure and both ranking calls send rankCount=10. After setting
 * dissatisfied or 3, the second query carries the new value, and the reply's conversationType is
 * parsed back into the enum.
 */
package com.valvitix.chatbot.integratedindicators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.IntegratedIndicators;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.common.RelearnConversationType;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.OperationalIndicatorsDownload;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.OperationalIndicatorsGetItems;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.RankingIndicatorsDownload;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.RankingIndicatorsGetItems;

import org.junit.jupiter.api.Test;

/** Operational calls (conversation type, failure by default) and ranking calls (rank count, 10 by default). */
class OperationalAndRankingIndicatorsTest extends IndicatorCalls {

	@Test
	void operationalItems() throws Exception {
		OperationalIndicatorsGetItems model = create(IntegratedIndicators.OPERATIONAL_INDICATORS_GET_ITEMS);
		OperationalIndicatorsGetItems.RequestGetItems request = model.getRequest();
		request.setDomainId(7);
		// No conversation type was set, so failure comes from the model's default.
		call(model, 403, FORBIDDEN, "/api/indicators/operational?domainId=7&" + TODAY + "&conversationType=failure");
		forbidden(model.getResponse().getResponse403());

		request.setStartTime(FROM);
		request.setEndTime(TO);
		// The constant name dissatisfied is what appears in the query and what the reply carries
		// back.
		request.setRelearnConversationType(RelearnConversationType.dissatisfied);
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":{\"domainId\":7,"
				+ "\"conversationType\":\"dissatisfied\",\"elements\":[{\"date\":\"2024-02-01\",\"conversationCount\":9,"
				+ "\"reviewedCount\":6,\"nonReviewedCount\":3,\"fixCount\":2,\"postponeCount\":1,\"excludeCount\":1,\"correctCount\":2}]}}",
				"/api/indicators/operational?domainId=7&" + PAST + "&conversationType=dissatisfied");
		OperationalIndicatorsGetItems.ResponseGetItems.Data data = model.getResponse().getResponse200().getData();
		assertEquals(RelearnConversationType.dissatisfied, data.getConversationType());
		assertEquals(9, data.getElements().get(0).getConversationCount());
		assertEquals(3, data.getElements().get(0).getNonReviewedCount());
		assertEquals(2, data.getElements().get(0).getCorrectCount());
	}

	@Test
	void operationalDownload() throws Exception {
		OperationalIndicatorsDownload model = create(IntegratedIndicators.OPERATIONAL_INDICATORS_DOWNLOAD);
		OperationalIndicatorsDownload.RequestGetItems request = model.getRequest();
		request.setDomainId(7);
		// The download query carries no conversationType, even though its request type is also
		// named RequestGetItems.
		call(model, 403, FORBIDDEN, "/api/indicators/operational/download?domainId=7&" + TODAY);
		forbidden(model.getResponse().getResponse403());

		request.setStartTime(FROM);
		request.setEndTime(TO);
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":{\"id\":502}}",
				"/api/indicators/operational/download?domainId=7&" + PAST);
		assertEquals(502, model.getResponse().getResponse200().getData().getId());
	}

	@Test
	void rankingItems() throws Exception {
		RankingIndicatorsGetItems model = create(IntegratedIndicators.RANKING_INDICES_GET_ITEMS);
		RankingIndicatorsGetItems.RequestGetItems request = model.getRequest();
		request.setDomainId(7);
		// rankCount=10 is sent when no rank count has been set.
		call(model, 403, FORBIDDEN, "/api/indicators/ranking?domainId=7&" + TODAY + "&rankCount=10");
		forbidden(model.getResponse().getResponse403());

		request.setStartTime(FROM);
		request.setEndTime(TO);
		// 3 replaces the default; the reply still holds two rows, and index 1 is Refund with 5.
		request.setRankCount(3);
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":{\"rankingForScenarioTitle\":["
				+ "{\"label\":\"Order\",\"count\":12},{\"label\":\"Refund\",\"count\":5}]}}",
				"/api/indicators/ranking?domainId=7&" + PAST + "&rankCount=3");
		RankingIndicatorsGetItems.ResponseGetItems.RankingForScenarioTitle second =
				model.getResponse().getResponse200().getData().getRankingForScenarioTitle().get(1);
		assertEquals("Refund", second.getLabel());
		assertEquals(5, second.getCount());
	}

	@Test
	void rankingDownload() throws Exception {
		RankingIndicatorsDownload model = create(IntegratedIndicators.RANKING_INDICES_DOWNLOAD);
		RankingIndicatorsDownload.RequestDownload request = model.getRequest();
		request.setDomainId(7);
		// Unlike the operational download, the ranking download keeps its rankCount parameter, 10
		// by default and then 3.
		call(model, 403, FORBIDDEN, "/api/indicators/ranking/download?domainId=7&" + TODAY + "&rankCount=10");
		forbidden(model.getResponse().getResponse403());

		request.setStartTime(FROM);
		request.setEndTime(TO);
		request.setRankCount(3);
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":{\"id\":503}}",
				"/api/indicators/ranking/download?domainId=7&" + PAST + "&rankCount=3");
		assertEquals(503, model.getResponse().getResponse200().getData().getId());
	}
}
