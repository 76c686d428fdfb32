/*
 * Checks each NAVER chat list write call from end to end. A model is created from its ChatList
 * type, its request is filled, and bot.process sends it. The test then compares the method, path
 * and body the mock server received, and reads the parsed reply back from the model. Path ids such
 * as uttsetId move into the URL and out of the body, while fields the test never sets still appear
 * with their defaults, which these expected bodies pin down. Each test queues its reply before
 * processing, one reply per call.
 */
package com.valvitix.chatbot.chatlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.ChatList;
import com.valvitix.chatbot.engine.naver.model.chatlist.*;

import java.nio.file.Files;
import java.nio.file.Path;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** The chat list calls that send a JSON body or a file: request as sent, reply read back. */
class ChatListWriteCallsTest extends ServiceHarness {
	/**
	 * Shared success reply whose data holds only an id; the tests read it back as 21.
	 */
	private static final String OK_ID = "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":{\"id\":21}}";
	/**
	 * Here isSuccess is the string "true", so tests compare it as a string, not a boolean.
	 */
	private static final String OK_SUCCESS = "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":{\"isSuccess\":\"true\"}}";

	/**
	 * Sends the model, checks the recorded request against the expected method, path and body, and
	 * returns it so callers can inspect headers or the raw body further.
	 */
	private RecordedRequest call(Object model, String method, String path, String body) throws InterruptedException {
		bot.process(model);
		return sent(method, path, body);
	}

	@Test
	void modifyRecordItem() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":{\"domainId\":3,\"chatQSessionId\":17,"
				+ "\"code\":\"C1\",\"name\":\"Shop#/Order\",\"type\":\"NORMAL\",\"id\":21}}");
		ChatListModifyRecordItem model = create(ChatList.CHAT_LIST_MODIFY_RECORD_ITEM);
		ChatListModifyRecordItem.RequestAdd request = model.getRequest();
		request.setUttsetId(21);
		request.setDomainId(3);
		request.setCode("C1");
		request.setName("Shop#/Order");
		// The uttsetId 21 appears only in the path, and type NORMAL is sent although no setter set
		// it.
		call(model, "PUT", "/api/chatlist/uttsets/21",
				"{\"code\":\"C1\",\"name\":\"Shop#/Order\",\"domainId\":3,\"type\":\"NORMAL\"}");
		assertEquals("Shop#/Order", model.getResponse().getData().getName());
		// chatQSessionId 17 has no counterpart in the request, which shows the reply's data is
		// parsed rather than echoed.
		assertEquals(17, model.getResponse().getData().getChatQSessionId());
	}

	@Test
	void modifyTag() throws Exception {
		reply(200, OK_ID);
		ChatListModifyTag model = create(ChatList.CHAT_LIST_MODIFY_TAG);
		model.getRequest().setDomainId(3);
		model.getRequest().setChatUtteranceSetId(21);
		model.getRequest().setCode("T1");
		model.getRequest().setName("sale");
		// Unlike the uttset calls, chatUtteranceSetId stays in the body and the path carries no
		// id.
		call(model, "PUT", "/api/chatlist/tags", "{\"domainId\":3,\"chatUtteranceSetId\":21,\"code\":\"T1\",\"name\":\"sale\"}");
		assertEquals(21, model.getResponse().getData().getId());
	}

	@Test
	void createChat() throws Exception {
		reply(200, OK_ID);
		ChatListCreateChat model = create(ChatList.CHAT_LIST_CREATE_CHAT);
		ChatListCreateChat.RequestAdd request = model.getRequest();
		request.setUttsetId(21);
		request.setDomainId(3);
		request.setSessionId(99);
		request.setContentType_value("HTML");
		request.getChatContent().setChat("Hello");
		request.getChatContent().setChatStatusCode("CORRECT");
		request.getChatContent().setChatType("KNOWLEDGE");
		request.getChatContent().setOriginChatContentId(1);
		request.getChatContent().getChatPosTagging().setPosTag("NNP");
		// Unset content fields such as chatTags are absent from this body, unlike in the answer
		// and logging calls.
		call(model, "POST", "/api/chatlist/uttsets/21/chats", "{\"chatContent\":{\"Chat\":\"Hello\",\"chatStatusCode\":\"CORRECT\","
				+ "\"chatType\":\"KNOWLEDGE\",\"originChatContentId\":1,\"chatPosTagging\":{\"posTag\":\"NNP\"}},"
				+ "\"contentType_value\":\"HTML\",\"domainId\":3,\"sessionId\":99}");
		assertEquals("EN200", model.getResponse().getCode());
		assertEquals(21, model.getResponse().getData().getId());
	}

	@Test
	void modifyQuestion() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":{\"words\":[{\"word\":\"Korea\","
				+ "\"in\":[{\"start\":0,\"end\":5,\"lemma\":\"Korea\",\"morph\":\"Korea\",\"tag\":\"NNP\",\"feature\":0}]}]}}");
		ChatListModifyQuestion model = create(ChatList.CHAT_LIST_MODIFY_QUESTION);
		ChatListModifyQuestion.RequestAdd request = model.getRequest();
		request.setChatId(12);
		request.setQuestionId(34);
		request.setDomainId(3);
		request.setSessionId(99);
		request.setContentType_value("HTML");
		request.getChatContent().setChat("Korea");
		request.getChatContent().setChatType("KNOWLEDGE");
		// Both ids go into the path, and originChatContentId 0 and an empty chatPosTagging are
		// sent though never set.
		call(model, "PUT", "/api/chatlist/chats/12/questions/34", "{\"chatContent\":{\"chat\":\"Korea\",\"chatType\":\"KNOWLEDGE\","
				+ "\"originChatContentId\":0,\"chatPosTagging\":{}},\"contentType_value\":\"HTML\",\"domainId\":3,\"sessionId\":99}");
		// Here words and in are arrays, while the question content reply reads them as lists.
		ChatListModifyQuestion.ResponseAdd.Data.Words word = model.getResponse().getData().getWords()[0];
		assertEquals("Korea", word.getWord());
		assertEquals("NNP", word.getIn()[0].getTag());
		assertEquals(5, word.getIn()[0].getEnd());
	}

	@Test
	void deleteQuestionAndAnswer() throws Exception {
		reply(200, OK_SUCCESS);
		ChatListDeleteQuestion question = create(ChatList.CHAT_LIST_DELETE_QUESTION);
		question.getRequest().setUttsetId(21);
		question.getRequest().setContentId(8);
		question.getRequest().setDomainId(3);
		// Deletes send domainId as a query parameter and an empty JSON object as the body.
		call(question, "DELETE", "/api/chatlist/uttsets/21/questions/8?domainId=3", "{}");
		assertEquals("true", question.getResponse().getData().getIsSuccess());

		// The second reply is queued only after the first call has used its own.
		reply(200, OK_SUCCESS);
		ChatListDeleteAnswer answer = create(ChatList.CHAT_LIST_DELETE_ANSWER);
		answer.getRequest().setUttsetId(21);
		answer.getRequest().setContentsId(9);
		answer.getRequest().setDomainId(3);
		call(answer, "DELETE", "/api/chatlist/uttsets/21/answers/9?domainId=3", "{}");
		assertEquals("true", answer.getResponse().getData().getIsSuccess());
	}

	@Test
	void createAnswerSendsTheConfiguredContentTypeAndKeepsItOutOfTheBody() throws Exception {
		// A 201 status is still parsed into the response, and its code is kept in responseCode.
		reply(201, OK_ID);
		ChatListCreateAnswer model = create(ChatList.CHAT_LIST_CREATE_ANSWER);
		ChatListCreateAnswer.RequestAdd request = model.getRequest();
		request.setUttsetId(21);
		request.setDomainId(3);
		request.setSessionId(99);
		request.setContentType_value("HTML");
		var content = request.getChatContent();
		content.setChat("It ships today");
		// ChatTags is an inner class, so a tag is created through the content instance it belongs
		// to.
		var tag = content.new ChatTags();
		tag.setKey("sale");
		tag.setValue(1);
		content.getChatTags().add(tag);
		// chatType TEXT, chatStatusCode ENABLED and an empty chatUserVariables come from defaults,
		// and the integer value 1 is sent as a JSON number.
		RecordedRequest sent = call(model, "POST", "/api/chatlist/uttsets/21/answers",
				"{\"chatContent\":{\"chat\":\"It ships today\",\"chatType\":\"TEXT\",\"chatStatusCode\":\"ENABLED\","
				+ "\"chatTags\":[{\"key\":\"sale\",\"value\":1}],\"originChatContentId\":0,\"chatUserVariables\":[]},"
				+ "\"contentType_value\":\"HTML\",\"domainId\":3,\"sessionId\":99}");
		// The HTTP Content-Type header is JSON; the HTML value set above travels only as
		// contentType_value inside the body.
		assertTrue(sent.getHeader("Content-Type").startsWith("application/json"));
		assertEquals(201, model.getResponse().getResponseCode());
		assertEquals(21, model.getResponse().getData().getId());
	}

	@Test
	void createQuestionContent() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":[{\"words\":[{\"word\":\"Korea\",\"in\":"
				+ "[{\"morph\":\"Korea\",\"tag\":\"NNP\",\"ner\":\"LC\",\"lemma\":\"Korea\",\"start\":0,\"end\":5,\"feature\":0}]}]}]}");
		ChatListCreateQuestionContent model = create(ChatList.CHAT_LIST_CREATE_QUESTION_CONTENT);
		model.getRequest().setDomainId(3);
		model.getRequest().setSentence("Korea");
		call(model, "POST", "/api/chatlist/questions", "{\"domainId\":3,\"sentence\":\"Korea\"}");
		// data is a list of sentences, each with its own list of words.
		var word = model.getResponse().getData().get(0).getWords().get(0);
		assertEquals("Korea", word.getWord());
		assertEquals("LC", word.getIn().get(0).getNer());
		assertEquals(5, word.getIn().get(0).getEnd());
	}

	@Test
	void uploadFile() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":{\"id\":7}}");
		// The file sits in the harness's temp directory, and the model is given only its path.
		Path file = Files.writeString(tempDir.resolve("chatlist.xls"), "name,code\nShop,C1\n");
		ChatListUploadFile model = create(ChatList.CHAT_LIST_UPLOAD_FILE);
		model.getRequest().setDomainId(3);
		model.getRequest().setFileFullPath(file.toString());
		// No expected body is given here; the multipart body is read and searched instead.
		String body = call(model, "POST", "/api/chatlist/domains/3/upload", null).getBody().readUtf8();
		// The part is named file and always carries the filename file.xls, whatever the local file
		// is called, while its bytes are the file's contents unchanged.
		assertTrue(body.contains("name=\"file\"; filename=\"file.xls\""), body);
		assertTrue(body.contains("name,code\nShop,C1\n"), body);
		assertEquals(7, model.getResponse().getData().getId());
	}

	@Test
	void deleteChatList() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":{\"success\":true}}");
		ChatListDeleteChatList model = create(ChatList.CHAT_LIST_DELETE_CHAT_LIST);
		model.getRequest().setDomainId(3);
		model.getRequest().setIds(new int[] {21, 22});
		// The domain goes in the path, and the ids array is the whole body.
		call(model, "DELETE", "/api/chatlist/domains/3/uttsets", "{\"ids\":[21,22]}");
		assertTrue(model.getResponse().getData().isSuccess());
	}

	@Test
	void activateLoggingException() throws Exception {
		reply(200, OK_SUCCESS);
		ChatListActivateLoggingException model = create(ChatList.CHAT_LIST_ACTIVATE_LOGGING_EXCEPTION);
		ChatListActivateLoggingException.RequestAdd request = model.getRequest();
		request.setUttsetId(21);
		request.setContentsId(9);
		request.setDomainId(3);
		request.setSessionId(99);
		request.setContentType_value("HTML");
		request.getChatContent().setChat("Hello");
		var tag = request.getChatContent().new ChatTags();
		tag.setKey("sale");
		// Here the tag value is the string "1" and is sent quoted, unlike the number in the answer
		// test.
		tag.setValue("1");
		request.getChatContent().getChatTags().add(tag);
		// domainId travels both in the query and in the body.
		call(model, "PUT", "/api/chatlist/uttsets/21/contents/9/logging-exception?domainId=3",
				"{\"domainId\":3,\"contentType_value\":\"HTML\",\"sessionId\":99,\"chatContent\":{\"chat\":\"Hello\","
				+ "\"chatTags\":[{\"key\":\"sale\",\"value\":\"1\"}],\"originChatContentId\":0}}");
		assertEquals("true", model.getResponse().getData().getIsSuccess());
	}

	@Test
	void deactivateLoggingException() throws Exception {
		reply(200, OK_ID);
		ChatListDeactivateLoggingException model = create(ChatList.CHAT_LIST_DEACTIVATE_LOGGING_EXCEPTION);
		ChatListDeactivateLoggingException.RequestAdd request = model.getRequest();
		request.setUttsetId(21);
		request.setContentsId(9);
		request.setDomainId(3);
		request.setContentType_value("HTML");
		request.getChatContent().setChat("Hello");
		// sessionId is never set yet is sent as 0, and the untouched chatTags list is sent as an
		// empty array.
		call(model, "PUT", "/api/chatlist/uttsets/21/contents/9/logging", "{\"domainId\":3,\"contentType_value\":\"HTML\","
				+ "\"sessionId\":0,\"chatContent\":{\"chat\":\"Hello\",\"chatTags\":[],\"originChatContentId\":0}}");
		assertEquals(21, model.getResponse().getData().getId());
	}

	@Test
	void deleteTag() throws Exception {
		reply(200, "{\"code\":\"EN200\",\"message\":\"Success\",\"data\":true}");
		ChatListDeleteTag model = create(ChatList.CHAT_LIST_DELETE_TAG);
		model.getRequest().setStateId(5);
		model.getRequest().setDomainId(3);
		call(model, "DELETE", "/api/chatlist/states/5?domainId=3", "{}");
		// data is a bare boolean here, read through isData rather than from a nested object.
		assertTrue(model.getResponse().isData());
		assertEquals("EN200", model.getResponse().getCode());
	}
}
