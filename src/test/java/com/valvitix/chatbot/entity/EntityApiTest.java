/*
 * Covers the NAVER API entity calls and the chats under them. Each test fills a request model,
 * sends it through bot.process, compares the recorded request, and then reads the parsed reply.
 * Expected JSON is written with single quotes and passed through q from EntityListTest, the same
 * conversion the replies go through, so both sides are compared in one form.
 */
package com.valvitix.chatbot.entity;

import static com.valvitix.chatbot.entity.EntityListTest.q;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.Entity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityAPIEntityChatModify;
import com.valvitix.chatbot.engine.naver.model.entity.EntityCreateAPIEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityCreateAPIEntityChat;
import com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteAPIEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteAPIEntityChat;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** API entities and their chat entities: create, modify, delete. */
class EntityApiTest extends ServiceHarness {

	/**
	 * Compares the method with the path, query included, and the whole body after q, so any extra
	 * or reordered field fails.
	 */
	void expect(String method, String path, String body) throws InterruptedException {
		RecordedRequest sent = taken();
		assertEquals(method + " " + path, sent.getMethod() + " " + sent.getPath());
		assertEquals(q(body), sent.getBody().readUtf8());
	}

	@Test
	void createApiEntityPostsTheUrlAndReadsTheNewId() throws Exception {
		reply(201, q("{'code':'201','message':'Created','data':{'id':4}}"));
		EntityCreateAPIEntity model = create(Entity.ENTITY_CREATE_API_ENTITY);
		model.getRequest().setDomainId(7);
		// The URL is sent as a plain JSON string.
		model.getRequest().setUrl("https://api.example.com/menu");
		bot.process(model);

		expect("POST", "/api/entities/api", "{'domainId':7,'url':'https://api.example.com/menu'}");
		assertEquals(4, model.getResponse().getData().getId());
	}

	@Test
	void deleteApiEntityDeletesItByIdAndDomain() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':true}"));
		EntityDeleteAPIEntity model = create(Entity.ENTITY_DELETE_API_ENTITY);
		model.getRequest().setApiEntityId(4);
		model.getRequest().setDomainId(7);
		bot.process(model);

		// The entity id goes in the path, the domain in the query, and the body is an empty
		// object.
		expect("DELETE", "/api/entities/api/4?domainId=7", "{}");
		assertTrue(model.getResponse().isData());
	}

	@Test
	void createApiEntityChatPostsItAndReadsTheNewId() throws Exception {
		reply(201, q("{'code':'201','message':'Created','data':{'id':55}}"));
		EntityCreateAPIEntityChat model = create(Entity.ENTITY_CREATE_API_ENTITY_CHAT);
		model.getRequest().setDomainId(7);
		model.getRequest().setName("menu");
		model.getRequest().setTyp("API");
		bot.process(model);

		// typ is sent under that exact key.
		expect("POST", "/api/entities/api/chats", "{'domainId':7,'name':'menu','typ':'API'}");
		assertEquals(55, model.getResponse().getData().getId());
	}

	@Test
	void modifyApiEntityChatPutsToTheApiEntity() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':true}"));
		EntityAPIEntityChatModify model = create(Entity.ENTITY_API_ENTITY_CHAT_MODIFY);
		model.getRequest().setApiEntityId(4);
		model.getRequest().setDomainId(7);
		model.getRequest().setName("menus");
		bot.process(model);

		// apiEntityId 4 moves into the path and is left out of the body.
		expect("PUT", "/api/entities/api/4/chats", "{'domainId':7,'name':'menus'}");
		assertTrue(model.getResponse().isData());
	}

	@Test
	void deleteApiEntityChatsSendsTheIdsAndReadsTheOutcome() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':{'success':true,'failedItems':[]}}"));
		EntityDeleteAPIEntityChat model = create(Entity.ENTITY_DELETE_API_ENTITY_CHAT);
		model.getRequest().setDomainId(7);
		model.getRequest().setIds(new int[] {55, 56});
		bot.process(model);

		// The ids form the whole body, while domainId goes in the query.
		expect("DELETE", "/api/entities/api/chats?domainId=7", "{'ids':[55,56]}");
		assertTrue(model.getResponse().getData().isSuccess());
		// An empty failedItems array is read as a zero-length array.
		assertEquals(0, model.getResponse().getData().getFailedItems().length);
	}
}
