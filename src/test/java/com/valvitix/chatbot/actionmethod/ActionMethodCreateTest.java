/*
 * Runs each action method create, and the file upload, through the bot against the mock server.
 * The sent JSON body is compared as exact text, and the reply is read back through the model's
 * response slots. json() gives the common field order for V1, V2 and CEK creates, while the pay
 * creates put url before methodType. Names go out wrapped according to the type, and the
 * price-input creates build the name from the price and product.
 */
package com.valvitix.chatbot.actionmethod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ActionMethod;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodClovaOauthAccessTokenPass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.create.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** The eight creates and the upload, as a caller runs them. */
class ActionMethodCreateTest extends ServiceHarness {
	/**
	 * A 201 body whose data id, 41, every successful create asserts.
	 */
	private static final String CREATED = "{\"code\":\"201\",\"message\":\"Created\",\"data\":{\"id\":41}}";
	private static final String URL = "http://api.example.com/weather";

	/** Sends the model, answering code/body, and checks the request's method, path and JSON body. */
	private RecordedRequest call(IModel model, int code, String body, String path, String json) throws Exception {
		reply(code, body);
		bot.process(model);
		// taken() fails the test if no request arrives within five seconds.
		RecordedRequest sent = taken();
		assertEquals("POST", sent.getMethod());
		assertEquals(path, sent.getPath());
		assertEquals(json, sent.getBody().readUtf8());
		return sent;
	}

	private static String json(String type, String name, String rest) {
		// Keys come in this fixed order, with both pass flags "N". rest is spliced in before the
		// closing brace, so it must start with a comma or be empty.
		return "{\"domainId\":7,\"agentId\":3,\"methodType\":\"" + type + "\",\"name\":\"" + name + "\",\"url\":\"" + URL
				+ "\",\"clovaOauthAccessTokenPassYn\":\"N\",\"sessionAttributesValuePassYn\":\"N\"" + rest + "}";
	}

	/**
	 * Sets only the fields a V1 GET create needs. The name is given plain, and it is sent wrapped.
	 */
	private ActionMethodCreateV1TypeOfGet v1Get() {
		ActionMethodCreateV1TypeOfGet m = create(ActionMethod.ACTION_METHOD_CREATE_V1_TYPE_OF_GET);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("weather");
		m.getRequest().setUrl(URL);
		return m;
	}

	private ActionMethodCreateCekTypeOfPost cek() {
		ActionMethodCreateCekTypeOfPost m = create(ActionMethod.ACTION_METHOD_CREATE_CEK_TYPE_OF_POST);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("weather");
		m.getRequest().setUrl(URL);
		return m;
	}

	/**
	 * Price-input creates take a price and a product name instead of a name and a URL.
	 */
	private ActionMethodCreateLinePayTypeOfPriceInput linePayPrice() {
		ActionMethodCreateLinePayTypeOfPriceInput m = create(ActionMethod.ACTION_METHOD_CREATE_LINE_PAY_TYPE_OF_PRICE_INPUT);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setPrice(1500);
		m.getRequest().setProductName("Tea");
		return m;
	}

	@Test
	void createV1Get() throws Exception {
		ActionMethodCreateV1TypeOfGet m = v1Get();
		m.getRequest().setCookie("SESSION=abc");
		// The plain name weather goes out as ${weather} with methodType GET. The cookie set on the
		// request becomes the Cookie header.
		RecordedRequest sent = call(m, 201, CREATED, "/api/action-methods/v1-get", json("GET", "${weather}", ""));
		assertEquals("SESSION=abc", sent.getHeader("Cookie"));
		assertEquals(201, m.getResponse().getResponseCode());
		assertEquals(41, m.getResponse().getResponse201().getData().getId());
	}

	@Test
	void createV1PostCarriesDataAndPassFlags() throws Exception {
		ActionMethodCreateV1TypeOfPost m = create(ActionMethod.ACTION_METHOD_CREATE_V1_TYPE_OF_POST);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("weather");
		m.getRequest().setUrl(URL);
		m.getRequest().setData("{\"city\":\"Seoul\"}");
		m.getRequest().setClovaOauthAccessTokenPassYn(ActionMethodClovaOauthAccessTokenPass.Y);
		// The data string is sent JSON-escaped inside the body. The replace turns only the clova
		// flag to Y, because only that flag is followed by the session key.
		call(m, 201, CREATED, "/api/action-methods/v1-post", json("JSON", "${weather}", ",\"data\":\"{\\\"city\\\":\\\"Seoul\\\"}\"")
				.replace("PassYn\":\"N\",\"session", "PassYn\":\"Y\",\"session"));
		assertEquals("Created", m.getResponse().getResponse201().getMessage());
		assertEquals(41, m.getResponse().getResponse201().getData().getId());
	}

	@Test
	void createV2PostWrapsTheNameAsV2() throws Exception {
		ActionMethodCreateV2TypeOfPost m = create(ActionMethod.ACTION_METHOD_CREATE_V2_TYPE_OF_POST);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("weather");
		m.getRequest().setUrl(URL);
		// V2 wraps the same name as $2{weather}, still with methodType JSON.
		call(m, 201, CREATED, "/api/action-methods/v2-post", json("JSON", "$2{weather}", ""));
		assertEquals(41, m.getResponse().getResponse201().getData().getId());
	}

	@Test
	void createCekSendsTheCekType() throws Exception {
		ActionMethodCreateCekTypeOfPost m = cek();
		// CEK keeps the ${...} wrapping and sends methodType CVREQBPASS.
		call(m, 201, CREATED, "/api/action-methods/cek", json("CVREQBPASS", "${weather}", ""));
		assertEquals(41, m.getResponse().getResponse201().getData().getId());
	}

	@Test
	void createLinePayApiIntegration() throws Exception {
		ActionMethodCreateLinePayTypeOfApiIntegration m = create(ActionMethod.ACTION_METHOD_CREATE_LINE_PAY_TYPE_OF_API_INTEGRATION);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("pay");
		m.getRequest().setUrl(URL);
		// Pay creates send url right after agentId, so json() cannot build this body.
		call(m, 201, CREATED, "/api/action-methods/line-pay", "{\"domainId\":7,\"agentId\":3,\"url\":\"" + URL
				+ "\",\"methodType\":\"LPAYPOST\",\"name\":\"${pay}\",\"clovaOauthAccessTokenPassYn\":\"N\",\"sessionAttributesValuePassYn\":\"N\"}");
		assertEquals(41, m.getResponse().getResponse201().getData().getId());
	}

	@Test
	void createLinePayPriceInputBuildsTheNameFromPriceAndProduct() throws Exception {
		ActionMethodCreateLinePayTypeOfPriceInput m = linePayPrice();
		// With price 1500 and product Tea the name becomes ${`linePay(1500, Tea)}. url goes out
		// empty because none was set.
		call(m, 201, CREATED, "/api/action-methods/line-pay-price", "{\"domainId\":7,\"agentId\":3,\"url\":\"\",\"methodType\":\"LPAYMETHOD\","
				+ "\"name\":\"${`linePay(1500, Tea)}\",\"clovaOauthAccessTokenPassYn\":\"N\",\"sessionAttributesValuePassYn\":\"N\"}");
		assertEquals(41, m.getResponse().getResponse201().getData().getId());
	}

	@Test
	void createNaverPayApiIntegration() throws Exception {
		ActionMethodCreateNaverPayTypeOfApiIntegration m = create(ActionMethod.ACTION_METHOD_CREATE_NAVER_PAY_TYPE_OF_API_INTEGRATION);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setName("pay");
		m.getRequest().setUrl(URL);
		call(m, 201, CREATED, "/api/action-methods/naver-pay", "{\"domainId\":7,\"agentId\":3,\"url\":\"" + URL
				+ "\",\"methodType\":\"NPAYPOST\",\"name\":\"${pay}\",\"clovaOauthAccessTokenPassYn\":\"N\",\"sessionAttributesValuePassYn\":\"N\"}");
		assertEquals(41, m.getResponse().getResponse201().getData().getId());
	}

	@Test
	void createNaverPayPriceInputBuildsTheNameFromPriceAndProduct() throws Exception {
		ActionMethodCreateNaverPayTypeOfPriceInput m = create(ActionMethod.ACTION_METHOD_CREATE_NAVER_PAY_TYPE_OF_PRICE_INPUT);
		m.getRequest().setDomainId(7);
		m.getRequest().setAgentId(3);
		m.getRequest().setPrice(1000);
		m.getRequest().setProductName("coffee");
		// Same rule with the naverPay prefix: 1000 and coffee give ${`naverPay(1000, coffee)}.
		call(m, 201, CREATED, "/api/action-methods/naver-pay-price", "{\"domainId\":7,\"agentId\":3,\"url\":\"\",\"methodType\":\"NPAYMETHOD\","
				+ "\"name\":\"${`naverPay(1000, coffee)}\",\"clovaOauthAccessTokenPassYn\":\"N\",\"sessionAttributesValuePassYn\":\"N\"}");
		assertEquals(41, m.getResponse().getResponse201().getData().getId());
	}

	@Test
	void errorRepliesOfACreateLandInTheirOwnSlots() throws Exception {
		ActionMethodCreateV1TypeOfGet m = v1Get();
		// A 409 fills only the 409 slot; the 201 slot stays null.
		call(m, 409, "{\"code\":\"DUPLICATED\",\"message\":\"name exists\"}", "/api/action-methods/v1-get", json("GET", "${weather}", ""));
		assertEquals("DUPLICATED", m.getResponse().getResponse409().getCode());
		assertNull(m.getResponse().getResponse201());
		ActionMethodCreateCekTypeOfPost c = cek();
		call(c, 400, "{\"code\":\"BAD\",\"message\":\"bad url\"}", "/api/action-methods/cek", json("CVREQBPASS", "${weather}", ""));
		// A 400 reply's message is read into the 400 slot.
		assertEquals("bad url", c.getResponse().getResponse400().getMessage());
		ActionMethodCreateLinePayTypeOfPriceInput p = linePayPrice();
		// This request is not checked against a body, so the reply is queued and the request taken
		// by hand. taken() still fails if nothing was sent.
		reply(403, "{\"code\":\"FORBIDDEN\",\"message\":\"no right\"}");
		bot.process(p);
		taken();
		assertEquals(403, p.getResponse().getResponseCode());
		// The 403 body gets its own slot, and the response keeps status code 403.
		assertEquals("FORBIDDEN", p.getResponse().getResponse403().getCode());
	}

	@Test
	void uploadSendsTheFileAsMultipart() throws Exception {
		Path file = tempDir.resolve("methods.xls");
		// Any text works as the file content; the test only checks that it reaches the multipart
		// body unchanged.
		Files.writeString(file, "name,url\nweather," + URL);
		ActionMethodUploadFile m = create(ActionMethod.ACTION_METHOD_UPLOAD_FILE);
		m.getRequest().setDomainId(7);
		m.getRequest().setFileFullPath(file.toString());
		reply(200, "{\"code\":\"200\",\"message\":\"OK\",\"data\":{\"successNum\":1,\"failNum\":1,"
				+ "\"rows\":[{\"name\":\"weather\",\"success\":true,\"message\":\"\"},{\"name\":\"news\",\"success\":false,\"message\":\"no url\"}]}}");
		bot.process(m);

		RecordedRequest sent = taken();
		assertEquals("POST", sent.getMethod());
		// The domain id is sent in the path rather than in the body.
		assertEquals("/api/action-methods/domains/7/upload", sent.getPath());
		assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
		String body = sent.getBody().readUtf8();
		// The part is named file.xls whatever the local file is called, here methods.xls.
		assertTrue(body.contains("name=\"file\"; filename=\"file.xls\""), body);
		assertTrue(body.contains("name,url\nweather," + URL), body);
		// successNum and failNum are 1 each, matching the one successful and the one failed row in
		// the reply.
		ActionMethodUploadFile.ResponseUploadFile.Data data = m.getResponse().getResponse200().getData();
		assertEquals(1, data.getSuccessNum());
		assertEquals(1, data.getFailNum());
		List<ActionMethodUploadFile.ResponseUploadFile.Row> rows = data.getRows();
		assertEquals("news", rows.get(1).getName());
		assertFalse(rows.get(1).getSuccess());
		assertEquals("no url", rows.get(1).getMessage());
	}
}
