/*
 * Runs the action method list, each item get and the download against the mock server. Each call
 * is checked to be a bodiless GET to the right path, and the reply is read back through the
 * model's getters. The tests show how a raw item becomes a typed one. methodType, plus whether the
 * pass flags are present, picks the ActionMethodType. The wrapped name is unwrapped for that type,
 * and price-input names are split into price and product.
 */
package com.valvitix.chatbot.actionmethod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ActionMethod;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodLearningStatus;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodType;
import com.valvitix.chatbot.engine.naver.model.actionmethod.get.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** The list, the eight item gets and the download, read back through the getters. */
class ActionMethodGetTest extends ServiceHarness {
	/**
	 * Both pass flags, clova N and session Y. Their presence is what makes a JSON item read as V1
	 * rather than V2.
	 */
	private static final String FLAGS = ",\"clovaOauthAccessTokenPassYn\":\"N\",\"sessionAttributesValuePassYn\":\"Y\"";

	/** One item as the service returns it; flags is "" when the reply carries no pass flags. */
	private static String item(int id, String name, String type, String flags) {
		// Every item carries the same url, data "{}" and learningStatus COMPLETED; only the id,
		// name, type and flags vary.
		return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"url\":\"http://api.example.com/m\",\"methodType\":\"" + type
				+ "\"" + flags + ",\"data\":\"{}\",\"learningStatus\":\"COMPLETED\"}";
	}

	private static String ok(String data) {
		// Wraps data in a 200 envelope with a code and a message, the shape read under
		// getResponse200().
		return "{\"code\":\"200\",\"message\":\"OK\",\"data\":" + data + "}";
	}

	/** Sends the model, answering code/body, and checks that a bodiless GET went to path. */
	private void call(IModel model, int code, String body, String path) throws Exception {
		reply(code, body);
		bot.process(model);
		RecordedRequest sent = taken();
		assertEquals("GET", sent.getMethod());
		assertEquals(path, sent.getPath());
		// A GET carries nothing in its body; the ids travel in the path and the query.
		assertEquals(0, sent.getBodySize());
	}

	private ActionMethodGetItemV1TypeOfPost v1Post() {
		// Item gets take the item id and the domain id. These helpers build the three kinds that
		// several tests reuse.
		ActionMethodGetItemV1TypeOfPost m = create(ActionMethod.ACTION_METHOD_GET_ITEM_V1_TYPE_OF_POST);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		return m;
	}

	private ActionMethodGetItemV2TypeOfPost v2Post() {
		ActionMethodGetItemV2TypeOfPost m = create(ActionMethod.ACTION_METHOD_GET_ITEM_V2_TYPE_OF_POST);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		return m;
	}

	private ActionMethodGetItemCek cek() {
		ActionMethodGetItemCek m = create(ActionMethod.ACTION_METHOD_GET_ITEM_CEK);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		return m;
	}

	@Test
	void listReadsEveryTypeWithItsOwnNameRule() throws Exception {
		ActionMethodGetItemList m = create(ActionMethod.ACTION_METHOD_GET_ITEM_LIST);
		m.getRequest().setDomainId(7);
		// Eight items, one per type. Item 3 is the only one without flags, which makes it a V2
		// item.
		call(m, 200, ok("[" + item(1, "${weather}", "GET", FLAGS) + "," + item(2, "${news}", "JSON", FLAGS) + ","
				+ item(3, "$2{menu}", "JSON", "") + "," + item(4, "${lpay}", "LPAYPOST", FLAGS) + ","
				+ item(5, "${`linePay(1500, Tea)}", "LPAYMETHOD", FLAGS) + "," + item(6, "${npay}", "NPAYPOST", FLAGS) + ","
				+ item(7, "${`naverPay(1000, coffee)}", "NPAYMETHOD", FLAGS) + "," + item(8, "${cek}", "CVREQBPASS", FLAGS) + "]"),
				"/api/action-methods?domainId=7");

		List<ActionMethodGetItemList.ResponseGetList.Data> data = m.getResponse().getResponse200().getData();
		// GET reads as V1_GET, JSON with flags as V1_POST and JSON without flags as V2_POST. Each
		// pay type and CEK maps to its own constant.
		assertEquals(List.of(ActionMethodType.V1_GET, ActionMethodType.V1_POST, ActionMethodType.V2_POST,
				ActionMethodType.LPAY_API_INTEGRATION_POST, ActionMethodType.LPAY_PRICE_INPUT_POST,
				ActionMethodType.NPAY_API_INTEGRATION_POST, ActionMethodType.NPAY_PRICE_INPUT_POST, ActionMethodType.CEK_POST),
				data.stream().map(d -> d.getMethodType()).toList());
		// Names lose their wrapping: ${weather} gives weather and $2{menu} gives menu.
		assertEquals(List.of("weather", "news", "menu", "lpay", "npay"),
				List.of(data.get(0).getName(), data.get(1).getName(), data.get(2).getName(), data.get(3).getName(), data.get(5).getName()));
		// Price-input names are split: ${`linePay(1500, Tea)} gives 1500 and Tea.
		assertEquals(1500, data.get(4).getPrice());
		assertEquals("Tea", data.get(4).getProductName());
		assertEquals(1000, data.get(6).getPrice());
		assertEquals("coffee", data.get(6).getProductName());
		// Items of other types read as price 0 and an empty product name.
		assertEquals(0, data.get(0).getPrice());
		assertEquals("", data.get(0).getProductName());
		assertEquals(8, data.get(7).getId());
		// learningStatus COMPLETED maps to its enum constant.
		assertEquals(ActionMethodLearningStatus.COMPLETED, data.get(7).getLearningStatus());
		assertEquals("http://api.example.com/m", data.get(1).getUrl());
	}

	@Test
	void listForbidden() throws Exception {
		ActionMethodGetItemList m = create(ActionMethod.ACTION_METHOD_GET_ITEM_LIST);
		m.getRequest().setDomainId(7);
		call(m, 403, "{\"code\":\"FORBIDDEN\",\"message\":\"no right\"}", "/api/action-methods?domainId=7");
		assertEquals("no right", m.getResponse().getResponse403().getMessage());
		// On a 403 only the 403 slot is filled; the 200 slot stays null.
		assertNull(m.getResponse().getResponse200());
	}

	@Test
	void getV1Get() throws Exception {
		ActionMethodGetItemV1TypeOfGet m = create(ActionMethod.ACTION_METHOD_GET_ITEM_V1_TYPE_OF_GET);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		// The item id goes into the path and the domain id into the query.
		call(m, 200, ok(item(12, "${weather}", "GET", FLAGS)), "/api/action-methods/v1-get/12?domainId=7");
		ActionMethodGetItemV1TypeOfGet.ResponseGetItemV1TypeOfGet.Data d = m.getResponse().getResponse200().getData();
		assertEquals(12, d.getId());
		assertEquals("weather", d.getName());
		assertEquals(ActionMethodType.V1_GET, d.getMethodType());
		assertEquals("http://api.example.com/m", d.getUrl());
	}

	@Test
	void getV1Post() throws Exception {
		ActionMethodGetItemV1TypeOfPost m = v1Post();
		call(m, 200, ok(item(12, "${news}", "JSON", FLAGS)), "/api/action-methods/v1-post/12?domainId=7");
		ActionMethodGetItemV1TypeOfPost.ResponseGetItemV1TypeOfPost.Data d = m.getResponse().getResponse200().getData();
		assertEquals("news", d.getName());
		assertEquals(ActionMethodType.V1_POST, d.getMethodType());
		assertEquals("{}", d.getData());
		// The session flag comes back as Y, as FLAGS set it.
		assertEquals("Y", d.getSessionAttributesValuePassYn().name());
	}

	@Test
	void getV2Post() throws Exception {
		ActionMethodGetItemV2TypeOfPost m = v2Post();
		call(m, 200, ok(item(12, "$2{menu}", "JSON", "")), "/api/action-methods/v2-post/12?domainId=7");
		ActionMethodGetItemV2TypeOfPost.ResponseGetItemV2TypeOfPost.Data d = m.getResponse().getResponse200().getData();
		assertEquals(12, d.getId());
		assertEquals("menu", d.getName());
		assertEquals(ActionMethodType.V2_POST, d.getMethodType());
	}

	@Test
	void v1AndV2AreToldApartByThePassFlagsAlone() throws Exception {
		ActionMethodGetItemV1TypeOfPost v1 = v1Post();
		// This item comes from the v1-post path but carries no flags, so it reads as V2_POST. Its
		// ${news} name does not fit the V2 wrapping, so the name is empty.
		call(v1, 200, ok(item(12, "${news}", "JSON", "")), "/api/action-methods/v1-post/12?domainId=7");
		assertEquals(ActionMethodType.V2_POST, v1.getResponse().getResponse200().getData().getMethodType());
		assertEquals("", v1.getResponse().getResponse200().getData().getName());
		ActionMethodGetItemV2TypeOfPost v2 = v2Post();
		// This v2-post item carries only the clova flag, which is enough to read as V1_POST.
		// $2{menu} does not fit the V1 wrapping, so the name is empty.
		call(v2, 200, ok(item(12, "$2{menu}", "JSON", ",\"clovaOauthAccessTokenPassYn\":\"N\"")), "/api/action-methods/v2-post/12?domainId=7");
		assertEquals(ActionMethodType.V1_POST, v2.getResponse().getResponse200().getData().getMethodType());
		assertEquals("", v2.getResponse().getResponse200().getData().getName());
	}

	@Test
	void getCek() throws Exception {
		ActionMethodGetItemCek m = cek();
		call(m, 200, ok(item(12, "${weather}", "CVREQBPASS", FLAGS)), "/api/action-methods/cek/12?domainId=7");
		ActionMethodGetItemCek.ResponseGetItemCek.Data d = m.getResponse().getResponse200().getData();
		assertEquals(12, d.getId());
		assertEquals("weather", d.getName());
		assertEquals(ActionMethodType.CEK_POST, d.getMethodType());
		assertEquals("http://api.example.com/m", d.getUrl());
	}

	@Test
	void cekGetGivesNoNameForAnItemOfAnotherType() throws Exception {
		ActionMethodGetItemCek m = cek();
		// An item of type JSON read through the CEK get yields an empty name, even though
		// ${weather} has the CEK wrapping.
		call(m, 200, ok(item(12, "${weather}", "JSON", FLAGS)), "/api/action-methods/cek/12?domainId=7");
		assertEquals("", m.getResponse().getResponse200().getData().getName());
	}

	@Test
	void getLinePayApiIntegration() throws Exception {
		ActionMethodGetItemLinePayTypeOfApiIntegration m = create(ActionMethod.ACTION_METHOD_GET_ITEM_LINE_PAY_TYPE_OF_API_INTEGRATION);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		call(m, 200, ok(item(12, "${lpay}", "LPAYPOST", FLAGS)), "/api/action-methods/line-pay/12?domainId=7");
		ActionMethodGetItemLinePayTypeOfApiIntegration.ResponseGetItemLinePayTypeOfApiIntegration.Data d = m.getResponse().getResponse200().getData();
		assertEquals("lpay", d.getName());
		assertEquals(ActionMethodType.LPAY_API_INTEGRATION_POST, d.getMethodType());
	}

	@Test
	void getLinePayPriceInputReadsPriceAndProduct() throws Exception {
		ActionMethodGetItemLinePayTypeOfPriceInput m = create(ActionMethod.ACTION_METHOD_GET_ITEM_LINE_PAY_TYPE_OF_PRICE_INPUT);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		// The price-input get shares the line-pay path with the API-integration get. The product
		// name Green Tea keeps its inner space.
		call(m, 200, ok(item(12, "${`linePay(1500, Green Tea)}", "LPAYMETHOD", FLAGS)), "/api/action-methods/line-pay/12?domainId=7");
		ActionMethodGetItemLinePayTypeOfPriceInput.ResponseGetItemLinePayTypeOfPriceInput.Data d = m.getResponse().getResponse200().getData();
		assertEquals(1500, d.getPrice());
		assertEquals("Green Tea", d.getProductName());
		assertEquals(ActionMethodType.LPAY_PRICE_INPUT_POST, d.getMethodType());
	}

	@Test
	void getNaverPayApiIntegration() throws Exception {
		ActionMethodGetItemNaverPayTypeOfApiIntegration m = create(ActionMethod.ACTION_METHOD_GET_ITEM_NAVER_PAY_TYPE_OF_API_INTEGRATION);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		call(m, 200, ok(item(12, "${npay}", "NPAYPOST", FLAGS)), "/api/action-methods/naver-pay/12?domainId=7");
		ActionMethodGetItemNaverPayTypeOfApiIntegration.ResponseGetItemNaverPayTypeOfApiIntegration.Data d = m.getResponse().getResponse200().getData();
		assertEquals("npay", d.getName());
		assertEquals(ActionMethodType.NPAY_API_INTEGRATION_POST, d.getMethodType());
	}

	@Test
	void getNaverPayPriceInputReadsPriceAndProduct() throws Exception {
		ActionMethodGetItemNaverPayTypeOfPriceInput m = create(ActionMethod.ACTION_METHOD_GET_ITEM_NAVER_PAY_TYPE_OF_PRICE_INPUT);
		m.getRequest().setId(12);
		m.getRequest().setDomainId(7);
		// Same split with the naverPay prefix: 1000 and coffee.
		call(m, 200, ok(item(12, "${`naverPay(1000, coffee)}", "NPAYMETHOD", FLAGS)), "/api/action-methods/naver-pay/12?domainId=7");
		ActionMethodGetItemNaverPayTypeOfPriceInput.ResponseGetItemNaverPayTypeOfPriceInput.Data d = m.getResponse().getResponse200().getData();
		assertEquals(1000, d.getPrice());
		assertEquals("coffee", d.getProductName());
		assertEquals(ActionMethodType.NPAY_PRICE_INPUT_POST, d.getMethodType());
	}

	@Test
	void itemGetsReadBadRequestAndForbidden() throws Exception {
		ActionMethodGetItemCek c = cek();
		// A 400 fills only the 400 slot.
		call(c, 400, "{\"code\":\"BAD\",\"message\":\"no such id\"}", "/api/action-methods/cek/12?domainId=7");
		assertEquals("no such id", c.getResponse().getResponse400().getMessage());
		assertNull(c.getResponse().getResponse200());
		ActionMethodGetItemV2TypeOfPost v2 = v2Post();
		call(v2, 403, "{\"code\":\"FORBIDDEN\",\"message\":\"no right\"}", "/api/action-methods/v2-post/12?domainId=7");
		assertEquals("FORBIDDEN", v2.getResponse().getResponse403().getCode());
		// The response keeps the status code alongside the 403 body.
		assertEquals(403, v2.getResponse().getResponseCode());
	}

	@Test
	void downloadWritesTheReplyToTheFile() throws Exception {
		// The out folder does not exist yet, so reading the file back shows that the download
		// created it.
		Path file = tempDir.resolve("out/methods.xls");
		// Raw bytes, zeros included, are compared exactly, so the body must reach the file
		// unchanged.
		byte[] bytes = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, 0, 1, 2};
		ActionMethodDownloadFile m = create(ActionMethod.ACTION_METHOD_DOWNLOAD_FILE);
		m.getRequest().setDomainId(7);
		m.getRequest().setFileFullPath(file.toString());
		// A MockResponse with no code set answers 200, which the response code check expects.
		server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(bytes)));
		bot.process(m);

		RecordedRequest sent = taken();
		assertEquals("GET", sent.getMethod());
		assertEquals("/api/action-methods/domains/7/download", sent.getPath());
		assertArrayEquals(bytes, Files.readAllBytes(file));
		assertEquals(200, m.getResponse().getResponseCode());
		// On success the response message holds the absolute path that was written, not the reply
		// body.
		assertEquals(file.toAbsolutePath().toString(), m.getResponse().getResponseMessage());
	}
}
