/*
 * Drives each user variable model (create, upload, delete, download, list, update and
 * sensitive-type change) through bot against replies set on the harness server, and checks both
 * sides of each call. On the sending side it checks the method, path, query, cookie and the JSON
 * or multipart body. On the receiving side it checks how 200, 201, 400, 403, non-JSON and missing
 * answers are read into typed responses. Small builder methods fill each model with domain 3 and,
 * where needed, item 41, so the success tests and the error test send the same requests. answered
 * pairs one error reply with one process call, which keeps replies and calls in step.
 */
package com.valvitix.chatbot.uservariable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.UserVariable;
import com.valvitix.chatbot.engine.naver.model.intent.UserVariableAdd;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.SensitiveInformationType;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.UserVariableType;
import com.valvitix.chatbot.engine.naver.model.uservariable.create.UserVariableCreateItem;
import com.valvitix.chatbot.engine.naver.model.uservariable.create.UserVariableUploadFile;
import com.valvitix.chatbot.engine.naver.model.uservariable.delete.UserVariableDeleteItem;
import com.valvitix.chatbot.engine.naver.model.uservariable.get.UserVariableDownloadFile;
import com.valvitix.chatbot.engine.naver.model.uservariable.get.UserVariableGetItemList;
import com.valvitix.chatbot.engine.naver.model.uservariable.update.UserVariableUpdateItem;
import com.valvitix.chatbot.engine.naver.model.uservariable.update.UserVariableUpdateItemChangeSensitiveInformationType;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class UserVariableCallsTest extends ServiceHarness {
	/**
	 * A success body whose data is the bare value true; delete, update and the sensitive change
	 * all read it back as their getData() result.
	 */
	private static final String OK = "{\"code\":\"0\",\"message\":\"ok\",\"data\":true}";

	private UserVariableCreateItem createItem() {
		UserVariableCreateItem model = create(UserVariable.USER_VARIABLE_CREATE_ITEM);
		model.getRequest().setDomainId(3);
		model.getRequest().setType(UserVariableType.NUMBER);
		model.getRequest().setName("age");
		// The value is sent as a string even for a NUMBER variable, as the expected JSON in
		// createsAnItem shows.
		model.getRequest().setValue("20");
		return model;
	}

	private UserVariableUploadFile uploadFile(Path file) {
		UserVariableUploadFile model = create(UserVariable.USER_VARIABLE_UPLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file.toString());
		return model;
	}

	private UserVariableDeleteItem deleteItem() {
		UserVariableDeleteItem model = create(UserVariable.USER_VARIABLE_DELETE_ITEM);
		model.getRequest().setDomainId(3);
		model.getRequest().setId(41);
		return model;
	}

	private UserVariableGetItemList itemList() {
		UserVariableGetItemList model = create(UserVariable.USER_VARIABLE_GET_ITEM_LIST);
		model.getRequest().setDomainId(3);
		return model;
	}

	private UserVariableUpdateItem updateItem() {
		UserVariableUpdateItem model = create(UserVariable.USER_VARIABLE_UPDATE_ITEM);
		model.getRequest().setId(41);
		model.getRequest().setDomainId(3);
		model.getRequest().setType(UserVariableType.TEXT);
		model.getRequest().setName("nick");
		model.getRequest().setValue("lee");
		return model;
	}

	private UserVariableUpdateItemChangeSensitiveInformationType changeSensitiveType(SensitiveInformationType type) {
		UserVariableUpdateItemChangeSensitiveInformationType model =
				create(UserVariable.USER_VARIABLE_UPDATE_ITEM_CHANGE_SENSITIVE_INFORMATION_TYPE);
		model.getRequest().setDomainId(3);
		model.getRequest().setUserVariableId(41);
		model.getRequest().setSensitiveType(type);
		return model;
	}

	/** Answers the call with an error body carrying the message, and runs it. */
	private <T> T answered(int code, String message, T model) {
		reply(code, "{\"code\":\"E" + code + "\",\"message\":\"" + message + "\"}");
		bot.process(model);
		return model;
	}

	@Test
	void createsAnItem() throws Exception {
		reply(201, "{\"code\":\"0\",\"message\":\"created\",\"data\":{\"id\":41}}");
		UserVariableCreateItem model = createItem();
		// The cookie set on the request must come out as the Cookie header of the sent call.
		model.getRequest().setCookie("SESSION=s");
		bot.process(model);

		assertEquals("SESSION=s", sent("POST", "/api/user-variables",
				"{\"domainId\":3,\"type\":\"NUMBER\",\"name\":\"age\",\"value\":\"20\"}").getHeader("Cookie"));
		assertEquals(201, model.getResponse().getResponseCode());
		// The reply holds only the id, yet isSuccess must read true, so that true cannot come from
		// the body.
		assertEquals(41, model.getResponse().getResponse201().getData().getId());
		assertTrue(model.getResponse().getResponse201().getData().getIsSuccess());
	}

	@Test
	void uploadsTheFileAsMultipart() throws Exception {
		// The file on disk is named vars.xls, but the part must be sent with filename file.xls, so
		// the name on disk is not passed on.
		Path file = Files.write(tempDir.resolve("vars.xls"), "name\tvalue\nage\t20".getBytes());
		reply(200, "{\"code\":\"0\",\"data\":{\"successNum\":1,\"failNum\":1,"
				+ "\"rows\":[{\"name\":\"age\",\"success\":true},{\"name\":\"x y\",\"success\":false,\"message\":\"bad name\"}]}}");
		UserVariableUploadFile model = uploadFile(file);
		bot.process(model);

		// No body is given to sent here; instead the multipart body is read as UTF-8 and searched
		// for the part header and the file's tab-separated content.
		String body = sent("POST", "/api/user-variables/domains/3/upload", null).getBody().readUtf8();
		assertTrue(body.contains("name=\"file\"; filename=\"file.xls\""), body);
		assertTrue(body.contains("name\tvalue\nage\t20"), body);
		UserVariableUploadFile.ResponseUploadFile.Data data = model.getResponse().getResponse200().getData();
		assertEquals(200, model.getResponse().getResponseCode());
		assertEquals(1, data.getFailNum());
		// Rows keep their order from the reply, so index 1 is the failed "x y" row with its
		// message.
		assertEquals("bad name", data.getRows().get(1).getMessage());
		assertFalse(data.getRows().get(1).isSuccess());
	}

	@Test
	void deletesAnItem() throws Exception {
		reply(200, OK);
		UserVariableDeleteItem model = deleteItem();
		bot.process(model);

		// The id goes into the path and domainId into the query, and the DELETE still sends an
		// empty JSON object as its body.
		sent("DELETE", "/api/user-variables/41?domainId=3", "{}");
		assertTrue(model.getResponse().getResponse200().getData());
	}

	@Test
	void downloadsTheFile() throws Exception {
		// The test creates no out folder before the download writes there.
		Path file = tempDir.resolve("out/vars.xls");
		reply(200, "XLS-BYTES");
		UserVariableDownloadFile model = create(UserVariable.USER_VARIABLE_DOWNLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file.toString());
		bot.process(model);

		sent("GET", "/api/user-variables/domains/3/download", "");
		assertArrayEquals("XLS-BYTES".getBytes(), Files.readAllBytes(file));
		assertEquals(200, model.getResponse().getResponseCode());
		// On success the message carries the saved file's absolute path, not the XLS-BYTES body.
		assertEquals(file.toAbsolutePath().toString(), model.getResponse().getResponseMessage());
	}

	@Test
	void listsItemsWithTheirTypes() throws Exception {
		// The second item has no sensitiveInformationType and must read as NORMAL, so a missing
		// field defaults to NORMAL; the first item shows that GENERAL_SENSITIVE and JSON map to
		// their enums by name.
		reply(200, "{\"code\":\"0\",\"data\":[{\"id\":41,\"domainId\":3,\"type\":\"JSON\",\"name\":\"cart\","
				+ "\"value\":\"{}\",\"createdAt\":\"2021-03-01\",\"sensitiveInformationType\":\"GENERAL_SENSITIVE\"},"
				+ "{\"id\":42,\"domainId\":3,\"type\":\"TEXT\",\"name\":\"nick\",\"value\":\"kim\"}]}");
		UserVariableGetItemList model = itemList();
		bot.process(model);

		// Only domainId goes into the query, and the GET body must be empty.
		sent("GET", "/api/user-variables?domainId=3", "");
		UserVariableGetItemList.ResponseGetItemList.Data first = model.getResponse().getResponse200().getData().get(0);
		UserVariableGetItemList.ResponseGetItemList.Data second = model.getResponse().getResponse200().getData().get(1);
		assertEquals(41, first.getId());
		assertEquals(UserVariableType.JSON, first.getType());
		assertEquals("cart", first.getName());
		assertEquals(SensitiveInformationType.GENERAL_SENSITIVE, first.getSensitiveInformationType());
		assertEquals(UserVariableType.TEXT, second.getType());
		assertEquals(SensitiveInformationType.NORMAL, second.getSensitiveInformationType());
	}

	@Test
	void updatesAnItem() throws Exception {
		reply(200, OK);
		UserVariableUpdateItem model = updateItem();
		bot.process(model);

		sent("PUT", "/api/user-variables/41",
				"{\"id\":41,\"domainId\":3,\"type\":\"TEXT\",\"name\":\"nick\",\"value\":\"lee\"}");
		assertTrue(model.getResponse().getResponse200().getData());
	}

	@Test
	void changesTheSensitiveTypeAndSendsNoneForNormal() throws Exception {
		// Two replies are set because the same model is processed twice below, one reply for each
		// call.
		reply(200, OK);
		reply(200, OK);
		UserVariableUpdateItemChangeSensitiveInformationType model =
				changeSensitiveType(SensitiveInformationType.CONFIDENTIAL_SENSITIVE);
		bot.process(model);
		sent("PUT", "/api/user-variables/sensitive-information-type?domainId=3",
				"{\"domainId\":3,\"userVariableId\":41,\"sensitiveInformationType\":\"CONFIDENTIAL_SENSITIVE\"}");
		assertTrue(model.getResponse().getResponse200().getData());

		// Reusing the model with NORMAL must drop sensitiveInformationType from the body entirely,
		// leaving only domainId and userVariableId, rather than sending NORMAL.
		model.getRequest().setSensitiveType(SensitiveInformationType.NORMAL);
		bot.process(model);
		sent("PUT", "/api/user-variables/sensitive-information-type?domainId=3", "{\"domainId\":3,\"userVariableId\":41}");
	}

	@Test
	void errorRepliesAreReadIntoTheirBodies() throws Exception {
		// A one-byte file is enough, since only the reading of error replies is checked here.
		Path file = Files.write(tempDir.resolve("v.xls"), new byte[] {1});
		SensitiveInformationType secret = SensitiveInformationType.GENERAL_SENSITIVE;

		// Each answered call sets its own reply and runs one call, so the calls below cover 400
		// and 403 for every model, with a message unique to each call.
		UserVariableCreateItem created = answered(400, "duplicate name", createItem());
		assertEquals(400, created.getResponse().getResponseCode());
		assertEquals("duplicate name", created.getResponse().getResponse400().getMessage());
		// Here the code, not the message, is checked: answered builds it as E followed by the
		// status.
		assertEquals("E403", answered(403, "denied", createItem()).getResponse().getResponse403().getCode());
		UserVariableUploadFile uploaded = answered(400, "bad file", uploadFile(file));
		assertEquals(400, uploaded.getResponse().getResponseCode());
		assertEquals("bad file", uploaded.getResponse().getResponse400().getMessage());
		assertEquals("u403", answered(403, "u403", uploadFile(file)).getResponse().getResponse403().getMessage());
		assertEquals("d400", answered(400, "d400", deleteItem()).getResponse().getResponse400().getMessage());
		assertEquals("d403", answered(403, "d403", deleteItem()).getResponse().getResponse403().getMessage());
		assertEquals("l400", answered(400, "l400", itemList()).getResponse().getResponse400().getMessage());
		assertEquals("l403", answered(403, "l403", itemList()).getResponse().getResponse403().getMessage());
		assertEquals("p400", answered(400, "p400", updateItem()).getResponse().getResponse400().getMessage());
		assertEquals("p403", answered(403, "p403", updateItem()).getResponse().getResponse403().getMessage());
		assertEquals("s400", answered(400, "s400", changeSensitiveType(secret)).getResponse().getResponse400().getMessage());
		assertEquals("s403", answered(403, "s403", changeSensitiveType(secret)).getResponse().getResponse403().getMessage());
	}

	@Test
	void anUploadAnsweredWithAnHtmlErrorPageKeepsItsCodeAndBody() throws Exception {
		Path file = Files.write(tempDir.resolve("v.xls"), new byte[] {1});
		// The body is not JSON, so no typed 404 response applies; the status and the raw HTML must
		// still land on responseCode and responseMessage.
		reply(404, "<html>Not Found</html>");
		UserVariableUploadFile model = uploadFile(file);
		bot.process(model);
		assertEquals(404, model.getResponse().getResponseCode());
		assertEquals("<html>Not Found</html>", model.getResponse().getResponseMessage());
	}

	@Test
	void anUploadToAServerThatIsDownFailsWithoutThrowing() throws Exception {
		Path file = Files.write(tempDir.resolve("v.xls"), new byte[] {1});
		// With the server shut down no HTTP answer comes; process must not throw, and the response
		// code stays 0.
		server.shutdown();
		UserVariableUploadFile model = uploadFile(file);
		bot.process(model);
		assertEquals(0, model.getResponse().getResponseCode());
	}

	@Test
	void theEarlierAddModelGivesAnOptionalContentTypeAndReadsAnEmptyBody() {
		// This model is built with new rather than through create, and it is never sent. The test
		// only checks that its request gives a content type and that its response parser returns
		// an object for an empty 500 body.
		UserVariableAdd model = new UserVariableAdd();
		assertNotNull(model.getRequest().contentType());
		assertNotNull(model.getResponse().parse(500, ""));
	}
}
