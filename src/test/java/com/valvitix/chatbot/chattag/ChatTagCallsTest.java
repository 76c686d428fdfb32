/*
 * Exercises the NAVER chat tag calls (create, upload, delete, download, list and update), each
 * sent through bot.process to the mock server. Small builders give every test the same tag in
 * domain 3 with id 9, so the expected paths stay fixed. Success replies are read through
 * status-specific getters such as getResponse200 or getResponse201. answered() runs the same calls
 * against error statuses to show that each status lands in its own response body.
 */
package com.valvitix.chatbot.chattag;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ChatTag;
import com.valvitix.chatbot.engine.naver.model.chattag.create.ChatTagCreateItem;
import com.valvitix.chatbot.engine.naver.model.chattag.create.ChatTagUploadFile;
import com.valvitix.chatbot.engine.naver.model.chattag.delete.ChatTagDeleteItem;
import com.valvitix.chatbot.engine.naver.model.chattag.get.ChatTagDownloadFile;
import com.valvitix.chatbot.engine.naver.model.chattag.get.ChatTagGetItemList;
import com.valvitix.chatbot.engine.naver.model.chattag.update.ChatTagUpdateItem;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ChatTagCallsTest extends ServiceHarness {
	/**
	 * Generic success reply whose data is the boolean true.
	 */
	private static final String OK = "{\"code\":\"0\",\"message\":\"ok\",\"data\":true}";

	private ChatTagCreateItem createItem() {
		ChatTagCreateItem model = create(ChatTag.CHAT_TAG_CREATE_ITEM);
		model.getRequest().setDomainId(3);
		model.getRequest().setName("VIP");
		model.getRequest().setCode("vip");
		return model;
	}

	private ChatTagDeleteItem deleteItem() {
		ChatTagDeleteItem model = create(ChatTag.CHAT_TAG_DELETE_ITEM);
		model.getRequest().setDomainId(3);
		model.getRequest().setId(9);
		return model;
	}

	/**
	 * Takes the name as given, so tests can pass both a plain name and one already wrapped.
	 */
	private ChatTagUpdateItem updateItem(String name) {
		ChatTagUpdateItem model = create(ChatTag.CHAT_TAG_UPDATE_ITEM);
		model.getRequest().setId(9);
		model.getRequest().setDomainId(3);
		model.getRequest().setCode("vip");
		model.getRequest().setName(name);
		return model;
	}

	@Test
	void createsATag() throws Exception {
		reply(201, "{\"code\":\"0\",\"message\":\"created\",\"data\":{\"id\":9}}");
		ChatTagCreateItem model = createItem();
		bot.process(model);

		// domainId is sent both as a query parameter and in the body.
		sent("POST", "/api/chat-tags?domainId=3", "{\"domainId\":3,\"name\":\"VIP\",\"code\":\"vip\"}");
		assertEquals(201, model.getResponse().getResponseCode());
		// The 201 body is read through getResponse201, not the 200 getter.
		assertEquals(9, model.getResponse().getResponse201().getData().getId());
	}

	@Test
	void uploadsTheFileAsMultipart() throws Exception {
		// Tab-separated rows are written as raw bytes, and the upload must send them unchanged.
		Path file = Files.write(tempDir.resolve("tags.xls"), "name\tcode\nVIP\tvip".getBytes());
		reply(200, "{\"code\":\"0\",\"data\":{\"successNum\":1,\"failNum\":1,"
				+ "\"rows\":[{\"name\":\"VIP\",\"success\":true},{\"name\":\"\",\"success\":false}]}}");
		ChatTagUploadFile model = create(ChatTag.CHAT_TAG_UPLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file.toString());
		bot.process(model);

		String body = sent("POST", "/api/chat-tags/domains/3/upload", null).getBody().readUtf8();
		assertTrue(body.contains("name=\"file\"; filename=\"file.xls\""), body);
		assertTrue(body.contains("name\tcode\nVIP\tvip"), body);
		// The reply reports one accepted row and one rejected row with an empty name.
		ChatTagUploadFile.ResponseUploadFile.Data data = model.getResponse().getResponse200().getData();
		assertEquals(1, data.getSuccessNum());
		assertEquals("VIP", data.getRows().get(0).getName());
		assertFalse(data.getRows().get(1).getSuccess());
	}

	@Test
	void deletesATag() throws Exception {
		reply(200, OK);
		ChatTagDeleteItem model = deleteItem();
		bot.process(model);

		// Tag deletion carries both ids in the path and has no query string.
		sent("DELETE", "/api/chat-tags/domains/3/tags/9", "{}");
		assertTrue(model.getResponse().getResponse200().getData());
	}

	@Test
	void downloadsTheFile() throws Exception {
		Path file = tempDir.resolve("tags.xls");
		// The reply body is the file content itself, not JSON.
		reply(200, "XLS-BYTES");
		ChatTagDownloadFile model = create(ChatTag.CHAT_TAG_DOWNLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file.toString());
		bot.process(model);

		sent("GET", "/api/chat-tags/domains/3/download", "");
		// The raw response bytes are written to fileFullPath, so the file on disk matches the
		// reply byte for byte.
		assertArrayEquals("XLS-BYTES".getBytes(), Files.readAllBytes(file));
		assertEquals(200, model.getResponse().getResponseCode());
	}

	@Test
	void listsTagsOnTheDefaultFirstPage() throws Exception {
		reply(200, "{\"pageNo\":1,\"pageSize\":10,\"pager\":true,\"count\":1,\"totalPage\":1,"
				+ "\"data\":[{\"id\":9,\"domainId\":3,\"name\":\"VIP\",\"code\":\"vip\",\"createdAt\":\"2021-03-01\"}]}");
		ChatTagGetItemList model = create(ChatTag.CHAT_TAG_GET_ITEM_LIST);
		model.getRequest().setDomainId(3);
		bot.process(model);

		// Only the domain was set, yet pageNo 1 and pageSize 10 are sent as defaults.
		sent("GET", "/api/chat-tags?domainId=3&pageNo=1&pageSize=10", "");
		ChatTagGetItemList.ResponseGetItemList.Response200 page = model.getResponse().getResponse200();
		assertEquals(1, page.getCount());
		assertTrue(page.getPager());
		assertEquals("vip", page.getData().get(0).getCode());
		assertEquals(9, page.getData().get(0).getId());
	}

	@Test
	void updatesATagWrappingThePlainNameOnce() throws Exception {
		// Two replies are queued up front for the two updates below.
		reply(200, OK);
		reply(200, OK);
		ChatTagUpdateItem model = updateItem("VIP");
		bot.process(model);
		// The plain name VIP is sent wrapped as ${VIP}.
		sent("PUT", "/api/chat-tags/9?domainId=3", "{\"code\":\"vip\",\"name\":\"${VIP}\"}");
		assertTrue(model.getResponse().getResponse200().getData());

		bot.process(updateItem("${Gold}"));
		// A name already in ${...} form is sent as it is, not wrapped a second time.
		sent("PUT", "/api/chat-tags/9?domainId=3", "{\"code\":\"vip\",\"name\":\"${Gold}\"}");
	}

	/**
	 * Queues an error reply whose code is "E" plus the status, so 404 gives "E404", then processes
	 * the model and returns it for chained reads.
	 */
	private <T> T answered(int code, String message, T model) {
		reply(code, "{\"code\":\"E" + code + "\",\"message\":\"" + message + "\"}");
		bot.process(model);
		return model;
	}

	@Test
	void errorRepliesAreReadIntoTheirBodies() throws Exception {
		ChatTagGetItemList listed = create(ChatTag.CHAT_TAG_GET_ITEM_LIST);
		listed.getRequest().setDomainId(3);

		// Each status is read from its matching getter: 400 from getResponse400, 403 from
		// getResponse403 and 404 from getResponse404.
		assertEquals("duplicate code", answered(400, "duplicate code", createItem()).getResponse().getResponse400().getMessage());
		assertEquals("E403", answered(403, "denied", createItem()).getResponse().getResponse403().getCode());
		assertEquals("no such tag", answered(404, "no such tag", deleteItem()).getResponse().getResponse404().getMessage());
		assertEquals("read only", answered(403, "read only", deleteItem()).getResponse().getResponse403().getMessage());
		ChatTagUpdateItem updated = answered(404, "gone", updateItem("VIP"));
		// An error status is also kept in responseCode alongside the parsed body.
		assertEquals(404, updated.getResponse().getResponseCode());
		assertEquals("gone", updated.getResponse().getResponse404().getMessage());
		assertEquals("locked", answered(403, "locked", updateItem("VIP")).getResponse().getResponse403().getMessage());
		assertEquals("not a member", answered(403, "not a member", listed).getResponse().getResponse403().getMessage());
	}
}
