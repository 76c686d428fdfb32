/*
 * Drives each action method update model and the delete model through bot.process against a
 * scripted reply, then checks the HTTP method, path and exact JSON body sent and the reply read
 * back. Every update goes out as PUT to a path ending in the id 12, with domainId 7 and agentId 3
 * in the body. The helpers named and pay build the two field orders the updates use. The error
 * test reuses one model across several replies to show that each call fills only the slot of its
 * own status code. The delete tests show which method types carry a version field.
 */
package com.valvitix.chatbot.actionmethod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ActionMethod;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodSessionAttributesValuePass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodType;
import com.valvitix.chatbot.engine.naver.model.actionmethod.delete.ActionMethodDeleteItem;
import com.valvitix.chatbot.engine.naver.model.actionmethod.update.*;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** The eight updates and the delete, as a caller runs them. */
class ActionMethodUpdateDeleteTest extends ServiceHarness {
	/**
	 * Standard success reply of an update; every update test asserts that its data flag comes back
	 * true.
	 */
	private static final String UPDATED = "{\"code\":\"200\",\"message\":\"OK\",\"data\":true}";
	private static final String URL = "http://api.example.com/weather";
	/**
	 * Both pass flags at N, which is what an update sends when the caller sets neither; a test
	 * that sets one patches this text.
	 */
	private static final String FLAGS_N = "\"clovaOauthAccessTokenPassYn\":\"N\",\"sessionAttributesValuePassYn\":\"N\"";

	/** Sends the model, answering code/body, and checks the request's method, path and JSON body. */
	private void call(IModel model, int code, String body, String method, String path, String json) throws Exception {
		// The reply is set first because the request goes out inside process.
		reply(code, body);
		bot.process(model);
		RecordedRequest sent = taken();
		assertEquals(method, sent.getMethod());
		assertEquals(path, sent.getPath());
		// Bodies are compared as exact text, so field order and escaping matter as much as the
		// values.
		assertEquals(json, sent.getBody().readUtf8());
	}

	/** Body of the updates that send name and url before the method type. */
	private static String named(String name, String rest, String type) {
		// Example: named("${weather}", "", "GET") gives
		// {"domainId":7,"agentId":3,"name":"${weather}","url":URL,"methodType":"GET", then both
		// flags, then "id":12}; rest is spliced in right after url and must start with a comma.
		return "{\"domainId\":7,\"agentId\":3,\"name\":\"" + name + "\",\"url\":\"" + URL + "\"" + rest + ",\"methodType\":\"" + type
				+ "\"," + FLAGS_N + ",\"id\":12}";
	}

	/** Body of the pay updates, which send url and type before the name. */
	private static String pay(String url, String type, String name) {
		// Unlike named, there is no rest slot and the url is a parameter, because the price input
		// updates send an empty url.
		return "{\"domainId\":7,\"agentId\":3,\"url\":\"" + url + "\",\"methodType\":\"" + type + "\",\"name\":\"" + name + "\","
				+ FLAGS_N + ",\"id\":12}";
	}

	/**
	 * Shared by the CEK test and the error test, so both expect the same body.
	 */
	private ActionMethodUpdateItemCekTypeOfPost cek() {
		ActionMethodUpdateItemCekTypeOfPost m = create(ActionMethod.ACTION_METHOD_UPDATE_ITEM_CEK_TYPE_OF_POST);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("weather");
		m.getRequest().setUrl(URL);
		return m;
	}

	/**
	 * Shared by the Naver Pay price test and the error test; 1000 and coffee come back inside the
	 * name that the model builds.
	 */
	private ActionMethodUpdateItemNaverPayTypeOfPriceInput naverPayPrice() {
		ActionMethodUpdateItemNaverPayTypeOfPriceInput m = create(ActionMethod.ACTION_METHOD_UPDATE_ITEM_NAVER_PAY_TYPE_OF_PRICE_INPUT);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setPrice(1000);
		m.getRequest().setProductName("coffee");
		return m;
	}

	@Test
	void updateV1Get() throws Exception {
		ActionMethodUpdateItemV1TypeOfGet m = create(ActionMethod.ACTION_METHOD_UPDATE_ITEM_V1_TYPE_OF_GET);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("weather");
		m.getRequest().setUrl(URL);
		// The plain name weather goes out wrapped as ${weather}, and a V1 GET sends methodType
		// GET.
		call(m, 200, UPDATED, "PUT", "/api/action-methods/v1-get/12", named("${weather}", "", "GET"));
		assertTrue(m.getResponse().getResponse200().getData());
	}

	@Test
	void updateV1PostCarriesDataAndPassFlags() throws Exception {
		ActionMethodUpdateItemV1TypeOfPost m = create(ActionMethod.ACTION_METHOD_UPDATE_ITEM_V1_TYPE_OF_POST);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("weather");
		m.getRequest().setUrl(URL);
		m.getRequest().setData("{\"city\":\"Seoul\"}");
		m.getRequest().setSessionAttributesValuePassYn(ActionMethodSessionAttributesValuePass.Y);
		// data is sent as a JSON string, so its quotes are escaped once more inside the body; the
		// replace sets the session flag to Y, the only change from the default flags.
		call(m, 200, UPDATED, "PUT", "/api/action-methods/v1-post/12", named("${weather}", ",\"data\":\"{\\\"city\\\":\\\"Seoul\\\"}\"", "JSON")
				.replace("sessionAttributesValuePassYn\":\"N", "sessionAttributesValuePassYn\":\"Y"));
		assertTrue(m.getResponse().getResponse200().getData());
		// With text after the JSON object, generateUrl yields no URL; this runs after the call, so
		// it checks the request on its own.
		m.getRequest().setData("{\"city\":\"Seoul\"} and more");
		assertFalse(m.getRequest().generateUrl().isPresent());
	}

	@Test
	void updateV2PostWrapsTheNameAsV2() throws Exception {
		ActionMethodUpdateItemV2TypeOfPost m = create(ActionMethod.ACTION_METHOD_UPDATE_ITEM_V2_TYPE_OF_POST);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("menu");
		m.getRequest().setUrl(URL);
		// V2 wraps the same kind of name as $2{menu} instead of ${...}, and sends methodType JSON
		// like the V1 POST.
		call(m, 200, UPDATED, "PUT", "/api/action-methods/v2-post/12", named("$2{menu}", "", "JSON"));
		assertTrue(m.getResponse().getResponse200().getData());
	}

	/** A CEK method stays CEK: the update sends CVREQBPASS, as the create does and as the CEK get reads. */
	@Test
	void updateCekKeepsTheCekType() throws Exception {
		ActionMethodUpdateItemCekTypeOfPost m = cek();
		call(m, 200, UPDATED, "PUT", "/api/action-methods/cek/12", named("${weather}", "", "CVREQBPASS"));
		assertEquals("OK", m.getResponse().getResponse200().getMessage());
		assertTrue(m.getResponse().getResponse200().getData());
	}

	@Test
	void updateLinePayApiIntegration() throws Exception {
		ActionMethodUpdateItemLinePayTypeOfApiIntegration m = create(ActionMethod.ACTION_METHOD_UPDATE_ITEM_LINE_PAY_TYPE_OF_API_INTEGRATION);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("lpay");
		m.getRequest().setUrl(URL);
		// Line Pay sends the url and the type LPAYPOST, with the name wrapped as ${lpay}.
		call(m, 200, UPDATED, "PUT", "/api/action-methods/line-pay/12", pay(URL, "LPAYPOST", "${lpay}"));
		assertTrue(m.getResponse().getResponse200().getData());
	}

	@Test
	void updateLinePayPriceInputBuildsTheNameFromPriceAndProduct() throws Exception {
		ActionMethodUpdateItemLinePayTypeOfPriceInput m = create(ActionMethod.ACTION_METHOD_UPDATE_ITEM_LINE_PAY_TYPE_OF_PRICE_INPUT);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setPrice(2000);
		m.getRequest().setProductName("Tea");
		// No name or url is set: the model builds the name from price and product name as
		// ${`linePay(2000, Tea)}, sends an empty url and the type LPAYMETHOD.
		call(m, 200, UPDATED, "PUT", "/api/action-methods/line-pay/12", pay("", "LPAYMETHOD", "${`linePay(2000, Tea)}"));
		assertTrue(m.getResponse().getResponse200().getData());
	}

	@Test
	void updateNaverPayApiIntegration() throws Exception {
		ActionMethodUpdateItemNaverPayTypeOfApiIntegration m = create(ActionMethod.ACTION_METHOD_UPDATE_ITEM_NAVER_PAY_TYPE_OF_API_INTEGRATION);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("npay");
		m.getRequest().setUrl(URL);
		call(m, 200, UPDATED, "PUT", "/api/action-methods/naver-pay/12", pay(URL, "NPAYPOST", "${npay}"));
		assertTrue(m.getResponse().getResponse200().getData());
	}

	@Test
	void updateNaverPayPriceInputBuildsTheNameFromPriceAndProduct() throws Exception {
		ActionMethodUpdateItemNaverPayTypeOfPriceInput m = naverPayPrice();
		// Same shape as Line Pay, but naverPay in the name, NPAYMETHOD as the type and the
		// naver-pay path.
		call(m, 200, UPDATED, "PUT", "/api/action-methods/naver-pay/12", pay("", "NPAYMETHOD", "${`naverPay(1000, coffee)}"));
		assertTrue(m.getResponse().getResponse200().getData());
	}

	@Test
	void errorRepliesOfAnUpdateLandInTheirOwnSlots() throws Exception {
		ActionMethodUpdateItemCekTypeOfPost c = cek();
		call(c, 409, "{\"code\":\"DUPLICATED\",\"message\":\"name exists\"}", "PUT", "/api/action-methods/cek/12",
				named("${weather}", "", "CVREQBPASS"));
		// A 409 fills response409 and leaves response200 null.
		assertEquals("DUPLICATED", c.getResponse().getResponse409().getCode());
		assertNull(c.getResponse().getResponse200());
		ActionMethodUpdateItemNaverPayTypeOfPriceInput n = naverPayPrice();
		String body = pay("", "NPAYMETHOD", "${`naverPay(1000, coffee)}");
		call(n, 400, "{\"code\":\"BAD\",\"message\":\"bad price\"}", "PUT", "/api/action-methods/naver-pay/12", body);
		assertEquals("bad price", n.getResponse().getResponse400().getMessage());
		// The same model n is sent again; after the 403, response400 reads null, so each call
		// clears the slot that an earlier reply filled.
		call(n, 403, "{\"code\":\"FORBIDDEN\",\"message\":\"no right\"}", "PUT", "/api/action-methods/naver-pay/12", body);
		assertEquals("FORBIDDEN", n.getResponse().getResponse403().getCode());
		assertNull(n.getResponse().getResponse400());
	}

	@Test
	void deleteSendsEachItemWithTheVersionOfItsType() throws Exception {
		ActionMethodDeleteItem m = create(ActionMethod.ACTION_METHOD_DELETE_ITEM);
		m.getRequest().setDomainId(7);
		m.getRequest().addItem(ActionMethodType.V1_GET, 11);
		m.getRequest().addItem(ActionMethodType.V2_POST, 12);
		m.getRequest().addItem(ActionMethodType.CEK_POST, 13);
		// V1 items carry version v1 and V2 items carry v2, while the CEK item has no version
		// field; domainId goes in the query string, not the body.
		call(m, 200, "{\"code\":\"200\",\"message\":\"OK\",\"data\":{\"success\":false,\"failedItems\":[{\"name\":\"weather\","
				+ "\"type\":\"SCENARIO\",\"referId\":5,\"referName\":\"method-11\"}]}}", "DELETE", "/api/action-methods?domainId=7",
				"{\"items\":[{\"id\":11,\"version\":\"v1\"},{\"id\":12,\"version\":\"v2\"},{\"id\":13}]}");
		ActionMethodDeleteItem.ResponseDeleteItem.Data data = m.getResponse().getResponse200().getData();
		assertFalse(data.getSuccess());
		assertEquals("method-11", data.getFailedItems().get(0).getReferName());
		// The reply's failed item has no id field; the test expects 11, which matches both the
		// first item sent and the number in its referName.
		assertEquals(11, data.getFailedItems().get(0).getId());
	}

	@Test
	void deleteConflict() throws Exception {
		ActionMethodDeleteItem m = create(ActionMethod.ACTION_METHOD_DELETE_ITEM);
		m.getRequest().setDomainId(7);
		// A Naver Pay price input item goes out with no version, like a CEK item.
		m.getRequest().addItem(ActionMethodType.NPAY_PRICE_INPUT_POST, 14);
		call(m, 409, "{\"code\":\"IN_USE\",\"message\":\"used by a scenario\"}", "DELETE", "/api/action-methods?domainId=7",
				"{\"items\":[{\"id\":14}]}");
		// A 409 on delete fills response409 and leaves response200 null.
		assertEquals("IN_USE", m.getResponse().getResponse409().getCode());
		assertNull(m.getResponse().getResponse200());
	}
}
