/*
 * Checks the bot's lifecycle against the harness's mock server. A stopped bot sends nothing and
 * leaves the response code at 0. Listeners get one status per start, process and stop call. Models
 * can still be created after the request info is unloaded.
 */
package com.valvitix.chatbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.api.define.TypeOfCreateObject;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;
import com.valvitix.chatbot.engine.naver.model.chatlist.ChatListGetList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class LifecycleTest extends ServiceHarness {

	private ChatListGetList chatList() {
		ChatListGetList model = create(TypeOfCreateObject.Naver.ChatList.CHAT_LIST_GET);
		model.getRequest().setDomainId(3);
		return model;
	}

	@Test
	void stopKeepsRequestsFromBeingSentUntilTheNextStart() throws Exception {
		ChatListGetList model = chatList();
		// The harness has already started the bot, so this stop is what turns the next process
		// into a no-op.
		bot.stop();
		bot.process(model);
		assertEquals(0, server.getRequestCount());
		assertEquals(0, model.getResponse().getResponseCode());

		assertEquals(StatusOfChatbot.SUCCESS, bot.start());
		// The reply is queued only after the restart, so the single request that follows consumes
		// it.
		reply(200, "{\"totalPage\":1,\"data\":[]}");
		bot.process(model);
		assertEquals("/api/chatlist/list", taken().getPath());
		assertEquals(200, model.getResponse().getResponseCode());
	}

	@Test
	void listenersHearStartProcessAndStop() throws Exception {
		List<StatusOfChatbot> statuses = new ArrayList<>();
		List<CommonResponse> data = new ArrayList<>();
		bot.addListener((status, response) -> {
			statuses.add(status);
			data.add(response);
		});
		bot.start();
		reply(200, "{\"totalPage\":1,\"data\":[]}");
		ChatListGetList model = chatList();
		bot.process(model);
		reply(403, "{\"code\":\"403\"}");
		bot.process(model);
		bot.stop();
		bot.process(model);

		// One status per call, in order: the start, the 200 process, the 403 process as FAIL, the
		// stop, and the process after stop as NOT_START.
		assertEquals(List.of(StatusOfChatbot.SUCCESS, StatusOfChatbot.SUCCESS, StatusOfChatbot.FAIL,
				StatusOfChatbot.STOP, StatusOfChatbot.NOT_START), statuses);
		assertNull(data.get(0));
		assertEquals(200, data.get(1).getResponseCode());
		// The process after stop did not replace the response, so the object reported for the 403
		// call is still the model's response.
		assertSame(model.getResponse(), data.get(2));
		assertNull(data.get(3));
	}

	@Test
	void modelsAreStillCreatedOnceTheRequestInfoIsUnloaded() {
		RequestMetaInfo.getInstance().unload();
		assertEquals(Optional.empty(), RequestMetaInfo.getInstance().getProvider());
		assertTrue(bot.createRequestObject(TypeOfCreateObject.Naver.UserVariable.USER_VARIABLE_GET_ITEM_LIST).isPresent());
	}
}
