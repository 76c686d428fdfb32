/*
 * Base for the indicator tests: call sets a session cookie, queues a reply, processes the model
 * and checks the resulting GET, with TODAY's DAY and NOW placeholders resolved against the clock.
 * The clock is read once before each test and again after each request, so a default period
 * stamped in between can be matched. forbidden checks the 403 body every test sends first.
 */
package com.valvitix.chatbot.integratedindicators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.common.CommonResponseIntegratedIndicators;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.stream.Stream;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.BeforeEach;

/** Sends one indicator call as a caller does and checks the GET it became. */
abstract class IndicatorCalls extends ServiceHarness {
	static final LocalDate FROM = LocalDate.of(2024, 2, 1);
	static final LocalDate TO = LocalDate.of(2024, 2, 29);
	/** The period FROM..TO: a past end date closes at 23:59:59. */
	static final String PAST = "startTime=2024-02-01+00:00:00&endTime=2024-02-29+23:59:59";
	/** The default period, today: from midnight to the current hour (DAY and NOW, see call). */
	static final String TODAY = "startTime=DAY+00:00:00&endTime=NOW";
	/**
	 * forbidden expects exactly this code and message back from the parsed 403.
	 */
	static final String FORBIDDEN = "{\"code\":\"AUTH-403\",\"message\":\"no access to domain 7\"}";

	/** Today's date and hour when the test starts, before the model sets its default dates. */
	private String before;

	@BeforeEach
	void readClock() {
		before = now();
	}

	/**
	 * Queues the reply, processes the model and checks a GET without body to the path, where NOW
	 * is the end stamp of today (date and current hour) and DAY today's date. The clock may roll
	 * over during the test: NOW is then the hour read before or after, or, past midnight, the end
	 * of the day the model was made on.
	 */
	void call(IModel model, int code, String body, String path) throws Exception {
		((CommonRequest) model.getRequest()).setCookie("SESSION=abc");
		// The cookie set just before, on the request cast to CommonRequest, must come back as the
		// Cookie header of the GET.
		reply(code, body);
		bot.process(model);
		RecordedRequest sent = taken();
		String after = now();
		assertEquals("GET", sent.getMethod());
		assertEquals("SESSION=abc", sent.getHeader("Cookie"));
		assertEquals(0, sent.getBodySize());
		// Picks the end stamp the path actually holds: after, else before, else the last second of
		// before's day. Example: before at 13:00 and after at 14:00 on one date, a path with
		// endTime ending +13:00:00 matches before; if nothing matches, after is used and the next
		// assertion shows the mismatch.
		String stamp = Stream.of(after, before, before.substring(0, 10) + "+23:59:59")
				.filter(end -> sent.getPath().contains("endTime=" + end)).findFirst().orElse(after);
		// NOW is replaced first and DAY takes the first ten characters, the date, of that same
		// stamp, so the start date and end stamp come from one day.
		assertEquals(path.replace("NOW", stamp).replace("DAY", stamp.substring(0, 10)), sent.getPath());
		assertEquals(code, ((CommonResponse) model.getResponse()).getResponseCode());
		// Besides the parsed fields, the raw reply text is kept unchanged as responseMessage.
		assertEquals(body, ((CommonResponse) model.getResponse()).getResponseMessage());
	}

	static String now() {
		// Minutes and seconds are fixed at zero and + stands for the encoded space, so 14:37 reads
		// as the date followed by +14:00:00.
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd+HH:00:00"));
	}

	static void forbidden(CommonResponseIntegratedIndicators.Response403 error) {
		assertEquals("AUTH-403", error.getCode());
		assertEquals("no access to domain 7", error.getMessage());
	}
}
