/*
 * Covers the three calls that take a list of major index types: major indices, count of type and
 * download. Each test adds three types with one repeated and expects the query to list each type
 * once, in first-added order, after the period. As in the other indicator tests, one model is sent
 * first with no dates for a 403 and then with FROM and TO for a 200.
 */
package com.valvitix.chatbot.integratedindicators;

import static com.valvitix.chatbot.engine.naver.model.integratedindicators.common.MajorIndicesType.TOTAL_PAYMENT_COUNT;
import static com.valvitix.chatbot.engine.naver.model.integratedindicators.common.MajorIndicesType.TOTAL_SESSION_COUNT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.IntegratedIndicators;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsDownload;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsGetCountOfType;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.get.IntegratedIndicatorsGetMajorIndices;

import org.junit.jupiter.api.Test;

/** The three calls over a list of major index types: each type once, in the order added. */
class IntegratedIndicatorsTest extends IndicatorCalls {
	/**
	 * Comma-joined and appended after the period; all three tests expect exactly this string
	 * despite adding a duplicate.
	 */
	static final String TYPES = "&types=TOTAL_SESSION_COUNT,TOTAL_PAYMENT_COUNT";

	@Test
	void majorIndices() throws Exception {
		IntegratedIndicatorsGetMajorIndices model = create(IntegratedIndicators.INTEGRATED_INDICATORS_GET_MAJOR_INDICES);
		IntegratedIndicatorsGetMajorIndices.RequestGetMajorIndices request = model.getRequest();
		request.setDomainId(7);
		request.addTypeForMajorIndices(TOTAL_SESSION_COUNT);
		request.addTypeForMajorIndices(TOTAL_PAYMENT_COUNT);
		// The repeated TOTAL_SESSION_COUNT neither reappears nor moves the order: added as
		// session, payment, session, it is sent as session, payment.
		request.addTypeForMajorIndices(TOTAL_SESSION_COUNT);
		call(model, 403, FORBIDDEN, "/api/indicators/integrated/major?domainId=7&" + TODAY + TYPES);
		forbidden(model.getResponse().getResponse403());

		request.setStartTime(FROM);
		request.setEndTime(TO);
		// The first element carries only longData; the second carries both longData and
		// doubleData.
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":["
				+ "{\"type\":\"TOTAL_SESSION_COUNT\",\"longData\":120},"
				+ "{\"type\":\"TOTAL_PAYMENT_COUNT\",\"longData\":3,\"doubleData\":2.5}]}",
				"/api/indicators/integrated/major?domainId=7&" + PAST + TYPES);
		IntegratedIndicatorsGetMajorIndices.ResponseGetMajorIndices.Response200 ok = model.getResponse().getResponse200();
		assertEquals("OK", ok.getCode());
		assertEquals(TOTAL_SESSION_COUNT, ok.getData().get(0).getType());
		// longData is compared as a long, 120L.
		assertEquals(120L, ok.getData().get(0).getLongData());
		assertEquals(TOTAL_PAYMENT_COUNT, ok.getData().get(1).getType());
		assertEquals(2.5, ok.getData().get(1).getDoubleData());
	}

	@Test
	void countOfType() throws Exception {
		IntegratedIndicatorsGetCountOfType model = create(IntegratedIndicators.INTEGRATED_INDICATORS_GET_COUNT_OF_TYPE);
		IntegratedIndicatorsGetCountOfType.RequestGetCountOfType request = model.getRequest();
		request.setDomainId(7);
		request.addTypeForMajorIndices(TOTAL_SESSION_COUNT);
		request.addTypeForMajorIndices(TOTAL_PAYMENT_COUNT);
		// Here the duplicate is the last type added, and it collapses into the same TYPES.
		request.addTypeForMajorIndices(TOTAL_PAYMENT_COUNT);
		call(model, 403, FORBIDDEN, "/api/indicators/integrated/count?domainId=7&" + TODAY + TYPES);
		forbidden(model.getResponse().getResponse403());

		request.setStartTime(FROM);
		request.setEndTime(TO);
		// sessionGraph elements carry a count and a date; paymentCountGraph elements split success
		// and failed counts.
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":{"
				+ "\"sessionGraph\":{\"domainId\":7,\"totalCount\":120,\"xaxisType\":\"DAY\","
				+ "\"elements\":[{\"count\":40,\"date\":\"2024-02-01\"},{\"count\":80,\"date\":\"2024-02-02\"}]},"
				+ "\"paymentCountGraph\":{\"domainId\":7,\"totalCount\":3,\"xaxisType\":\"DAY\","
				+ "\"elements\":[{\"date\":\"2024-02-01\",\"successCount\":2,\"failedCount\":1,\"totalCount\":3}]}}}",
				"/api/indicators/integrated/count?domainId=7&" + PAST + TYPES);
		IntegratedIndicatorsGetCountOfType.ResponseGetCountOfType.Data data = model.getResponse().getResponse200().getData();
		assertEquals(120, data.getSessionGraph().getTotalCount());
		// count is compared as 80.0, a floating value, while totalCount is compared as an integer.
		assertEquals(80.0, data.getSessionGraph().getElements().get(1).getCount());
		assertEquals("2024-02-02", data.getSessionGraph().getElements().get(1).getDate());
		assertEquals(2, data.getPaymentCountGraph().getElements().get(0).getSuccessCount());
		assertEquals(1, data.getPaymentCountGraph().getElements().get(0).getFailedCount());
	}

	@Test
	void download() throws Exception {
		IntegratedIndicatorsDownload model = create(IntegratedIndicators.INTEGRATED_INDICATORS_DOWNLOAD);
		IntegratedIndicatorsDownload.RequestDownload request = model.getRequest();
		request.setDomainId(7);
		request.addTypeForMajorIndices(TOTAL_SESSION_COUNT);
		request.addTypeForMajorIndices(TOTAL_PAYMENT_COUNT);
		// Same duplicate pattern as majorIndices, so the download query lists the same types.
		request.addTypeForMajorIndices(TOTAL_SESSION_COUNT);
		call(model, 403, FORBIDDEN, "/api/indicators/integrated/download?domainId=7&" + TODAY + TYPES);
		forbidden(model.getResponse().getResponse403());

		request.setStartTime(FROM);
		request.setEndTime(TO);
		call(model, 200, "{\"code\":\"OK\",\"message\":\"success\",\"data\":{\"id\":501}}",
				"/api/indicators/integrated/download?domainId=7&" + PAST + TYPES);
		assertEquals(501, model.getResponse().getResponse200().getData().getId());
	}
}
