package com.valvitix.chatbot.uservariable;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.UserVariable;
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

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

class UserVariableCallsTest extends ServiceHarness {
	private static final String OK = "{\"code\":\"0\",\"message\":\"ok\",\"data\":true}";

	private RecordedRequest sent(String method, String path, String body) throws InterruptedException {
		RecordedRequest request = taken();
		assertEquals(method, request.getMethod());
		assertEquals(path, request.getPath());
		if (body != null) assertEquals(body, request.getBody().readUtf8());
		return request;
	}

	@Test
	void createsAnItem() throws Exception {
		reply(201, "{\"code\":\"0\",\"message\":\"created\",\"data\":{\"id\":41}}");
		UserVariableCreateItem model = create(UserVariable.USER_VARIABLE_CREATE_ITEM);
		model.getRequest().setCookie("SESSION=s");
		model.getRequest().setDomainId(3);
		model.getRequest().setType(UserVariableType.NUMBER);
		model.getRequest().setName("age");
		model.getRequest().setValue("20");
		bot.process(model);

		assertEquals("SESSION=s", sent("POST", "/api/user-variables",
				"{\"domainId\":3,\"type\":\"NUMBER\",\"name\":\"age\",\"value\":\"20\"}").getHeader("Cookie"));
		assertEquals(201, model.getResponse().getResponseCode());
		assertEquals(41, model.getResponse().getResponse201().getData().getId());
		assertTrue(model.getResponse().getResponse201().getData().getIsSuccess());
	}

	@Test
	void uploadsTheFileAsMultipart() throws Exception {
		Path file = Files.write(tempDir.resolve("vars.xls"), "name\tvalue\nage\t20".getBytes());
		reply(200, "{\"code\":\"0\",\"data\":{\"successNum\":1,\"failNum\":1,"
				+ "\"rows\":[{\"name\":\"age\",\"success\":true},{\"name\":\"x y\",\"success\":false,\"message\":\"bad name\"}]}}");
		UserVariableUploadFile model = create(UserVariable.USER_VARIABLE_UPLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file.toString());
		bot.process(model);

		String body = sent("POST", "/api/user-variables/domains/3/upload", null).getBody().readUtf8();
		assertTrue(body.contains("name=\"file\"; filename=\"file.xls\""), body);
		assertTrue(body.contains("name\tvalue\nage\t20"), body);
		UserVariableUploadFile.ResponseUploadFile.Data data = model.getResponse().getResponse200().getData();
		assertEquals(200, model.getResponse().getResponseCode());
		assertEquals(1, data.getFailNum());
		assertEquals("bad name", data.getRows().get(1).getMessage());
		assertFalse(data.getRows().get(1).isSuccess());
	}

	@Test
	void deletesAnItem() throws Exception {
		reply(200, OK);
		UserVariableDeleteItem model = create(UserVariable.USER_VARIABLE_DELETE_ITEM);
		model.getRequest().setDomainId(3);
		model.getRequest().setId(41);
		bot.process(model);

		sent("DELETE", "/api/user-variables/41?domainId=3", "{}");
		assertTrue(model.getResponse().getResponse200().getData());
	}

	@Test
	void downloadsTheFile() throws Exception {
		Path file = tempDir.resolve("out/vars.xls");
		reply(200, "XLS-BYTES");
		UserVariableDownloadFile model = create(UserVariable.USER_VARIABLE_DOWNLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file.toString());
		bot.process(model);

		sent("GET", "/api/user-variables/domains/3/download", "");
		assertArrayEquals("XLS-BYTES".getBytes(), Files.readAllBytes(file));
		assertEquals(200, model.getResponse().getResponseCode());
		assertEquals(file.toAbsolutePath().toString(), model.getResponse().getResponseMessage());
	}

	@Test
	void listsItemsWithTheirTypes() throws Exception {
		reply(200, "{\"code\":\"0\",\"data\":[{\"id\":41,\"domainId\":3,\"type\":\"JSON\",\"name\":\"cart\","
				+ "\"value\":\"{}\",\"createdAt\":\"2021-03-01\",\"sensitiveInformationType\":\"GENERAL_SENSITIVE\"},"
				+ "{\"id\":42,\"domainId\":3,\"type\":\"TEXT\",\"name\":\"nick\",\"value\":\"kim\"}]}");
		UserVariableGetItemList model = create(UserVariable.USER_VARIABLE_GET_ITEM_LIST);
		model.getRequest().setDomainId(3);
		bot.process(model);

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
		UserVariableUpdateItem model = create(UserVariable.USER_VARIABLE_UPDATE_ITEM);
		model.getRequest().setId(41);
		model.getRequest().setDomainId(3);
		model.getRequest().setType(UserVariableType.TEXT);
		model.getRequest().setName("nick");
		model.getRequest().setValue("lee");
		bot.process(model);

		sent("PUT", "/api/user-variables/41",
				"{\"id\":41,\"domainId\":3,\"type\":\"TEXT\",\"name\":\"nick\",\"value\":\"lee\"}");
		assertTrue(model.getResponse().getResponse200().getData());
	}

	@Test
	void changesTheSensitiveTypeAndSendsNoneForNormal() throws Exception {
		reply(200, OK);
		reply(200, OK);
		UserVariableUpdateItemChangeSensitiveInformationType model =
				create(UserVariable.USER_VARIABLE_UPDATE_ITEM_CHANGE_SENSITIVE_INFORMATION_TYPE);
		model.getRequest().setDomainId(3);
		model.getRequest().setUserVariableId(41);
		model.getRequest().setSensitiveType(SensitiveInformationType.CONFIDENTIAL_SENSITIVE);
		bot.process(model);
		sent("PUT", "/api/user-variables/sensitive-information-type?domainId=3",
				"{\"domainId\":3,\"userVariableId\":41,\"sensitiveInformationType\":\"CONFIDENTIAL_SENSITIVE\"}");
		assertTrue(model.getResponse().getResponse200().getData());

		model.getRequest().setSensitiveType(SensitiveInformationType.NORMAL);
		bot.process(model);
		sent("PUT", "/api/user-variables/sensitive-information-type?domainId=3", "{\"domainId\":3,\"userVariableId\":41}");
	}

	@Test
	void errorRepliesAreReadIntoTheirBodies() throws Exception {
		String denied = "{\"code\":\"E403\",\"message\":\"denied\"}";
		reply(400, "{\"code\":\"E400\",\"message\":\"duplicate name\"}");
		reply(403, denied);
		reply(400, "{\"code\":\"E400\",\"message\":\"bad file\"}");
		reply(403, denied);
		UserVariableCreateItem created = create(UserVariable.USER_VARIABLE_CREATE_ITEM);
		created.getRequest().setDomainId(3);
		created.getRequest().setType(UserVariableType.TEXT);
		created.getRequest().setName("nick");
		created.getRequest().setValue("kim");
		bot.process(created);
		UserVariableGetItemList listed = create(UserVariable.USER_VARIABLE_GET_ITEM_LIST);
		listed.getRequest().setDomainId(3);
		bot.process(listed);
		UserVariableUploadFile uploaded = create(UserVariable.USER_VARIABLE_UPLOAD_FILE);
		uploaded.getRequest().setDomainId(3);
		uploaded.getRequest().setFileFullPath(Files.write(tempDir.resolve("v.xls"), new byte[] {1}).toString());
		bot.process(uploaded);
		UserVariableDeleteItem deleted = create(UserVariable.USER_VARIABLE_DELETE_ITEM);
		deleted.getRequest().setDomainId(3);
		deleted.getRequest().setId(41);
		bot.process(deleted);

		assertEquals("duplicate name", created.getResponse().getResponse400().getMessage());
		assertEquals(403, listed.getResponse().getResponseCode());
		assertEquals("E403", listed.getResponse().getResponse403().getCode());
		assertEquals("bad file", uploaded.getResponse().getResponse400().getMessage());
		assertEquals(400, uploaded.getResponse().getResponseCode());
		assertEquals("denied", deleted.getResponse().getResponse403().getMessage());
	}
}
