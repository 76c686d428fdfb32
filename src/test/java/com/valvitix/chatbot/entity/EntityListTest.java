/*
 * Checks the read-side entity calls: list, domain search, system list, API entity and API entity
 * chats. Each test queues a reply assembled from shared JSON fragments, processes a model created
 * from its Entity type, compares the recorded request's method, path and exact body, and then
 * reads nested reply fields. q is also imported statically by EntityDomainTest.
 */
package com.valvitix.chatbot.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.Entity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityGetAPIEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityGetAPIEntityChat;
import com.valvitix.chatbot.engine.naver.model.entity.EntityGetList;
import com.valvitix.chatbot.engine.naver.model.entity.EntityGetSystemEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntitySearchDomainEntity;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** The entity list, search and get calls: request sent, reply read back. */
class EntityListTest extends ServiceHarness {
	/**
	 * Not a complete JSON value but a key with its object, to be spliced inside a data element;
	 * written with single quotes for q.
	 */
	static final String CHAT_ENTITY = "'chatEntity':{'domainId':7,'code':'color','name':'Color','typ':'DOMAIN',"
			+ "'sensitiveInformationType':'NONE','id':31,'createdAt':'2024-03-01T09:00:00Z','updatedAt':'2024-03-02T09:00:00Z',"
			+ "'learningStatus':'DONE'}";
	/**
	 * Ends with the closing brace of the whole reply, so it must come last when a reply is
	 * assembled; pager true, count 1 and totalPage 1 are what the tests read back.
	 */
	static final String PAGE = "'pageNo':1,'pageSize':10,'pager':true,'count':1,'totalPage':1}";
	/**
	 * One page holding one entity, id 31, with one dictionary row, id 501; the key entiityId is
	 * spelled to match the model's getter getEntiityId.
	 */
	static final String DOMAIN_PAGE = "{'data':[{" + CHAT_ENTITY + ",'userDicList':[{'domainId':7,'entiityId':31,'agentId':2,'use':1,"
			+ "'dicTag':'red','thesaurusType':'SYNONYM','keyword':'crimson','id':501,'createdAt':'2024-03-01T09:00:00Z',"
			+ "'updatedAt':'2024-03-01T09:00:00Z'}],'countUserDics':1}]," + PAGE;

	/**
	 * Swaps every single quote for a double quote so test JSON needs no escapes; as a result no
	 * expected value can contain an apostrophe.
	 */
	static String q(String json) {
		return json.replace('\'', '"');
	}

	/**
	 * Same check as in EntityDomainTest: one method-plus-path string, then the exact body after q.
	 */
	void expect(String method, String path, String body) throws InterruptedException {
		RecordedRequest sent = taken();
		assertEquals(method + " " + path, sent.getMethod() + " " + sent.getPath());
		assertEquals(q(body), sent.getBody().readUtf8());
	}

	@Test
	void getListSendsTheFilterAndReadsEntitiesWithTheirDictionary() throws Exception {
		reply(200, q(DOMAIN_PAGE));
		EntityGetList model = create(Entity.ENTITY_GET_LIST);
		EntityGetList.RequestAdd req = model.getRequest();
		req.setDomainId(7);
		req.setName("col");
		req.setPager(true);
		req.setExcludeBuiltin(true);
		req.setPageNo(1);
		req.setPageSize(10);
		req.setEntityTagTypes(new String[] {"DOMAIN"});
		bot.process(model);

		// Keys arrive in the model's field order, name before domainId, not in setter order, and
		// entityTagTypes goes out as a JSON array.
		expect("POST", "/api/entities/list", "{'name':'col','domainId':7,'pager':true,'excludeBuiltin':true,"
				+ "'pageNo':1,'pageSize':10,'entityTagTypes':['DOMAIN']}");
		EntityGetList.ResponseAdd res = model.getResponse();
		assertEquals(200, res.getResponseCode());
		assertEquals(1, res.getTotalPage());
		EntityGetList.ResponseAdd.Data data = res.getData().get(0);
		assertEquals("Color", data.getChatEntity().getName());
		assertEquals(31, data.getChatEntity().getId());
		EntityGetList.ResponseAdd.Data.UserDicList dic = data.getUserDicList().get(0);
		assertEquals("crimson", dic.getKeyword());
		// The row's entiityId 31 is the id of its parent chat entity.
		assertEquals(31, dic.getEntiityId());
		assertEquals(501, dic.getId());
	}

	@Test
	void searchDomainEntitySendsTheKeywordAndReadsTheDictionary() throws Exception {
		reply(200, q(DOMAIN_PAGE));
		EntitySearchDomainEntity model = create(Entity.ENTITY_SEARCH_DOMAIN);
		EntitySearchDomainEntity.RequestAdd req = model.getRequest();
		req.setDomainId(7);
		req.setKeyword("crim");
		req.setPageNo(1);
		req.setPageSize(10);
		bot.process(model);

		// pager and excludeBuiltin were never set here yet are sent as false, and no name key
		// appears.
		expect("POST", "/api/entities/domain/search", "{'keyword':'crim','domainId':7,'pager':false,"
				+ "'excludeBuiltin':false,'pageNo':1,'pageSize':10}");
		EntitySearchDomainEntity.ResponseAdd.Data data = model.getResponse().getData().get(0);
		assertEquals("color", data.getChatEntity().getCode());
		assertEquals("SYNONYM", data.getUserDicList().get(0).getThesaurusType());
		assertEquals("red", data.getUserDicList().get(0).getDicTag());
		// count 1 comes from the shared PAGE fragment.
		assertEquals(1, model.getResponse().getCount());
	}

	@Test
	void getSystemEntityReadsTheSystemEntities() throws Exception {
		reply(200, q("{'data':[{'chatEntity':{'code':'sys.date','name':'Date','sensitiveInformationType':'NONE',"
				+ "'id':3,'learningStatus':'DONE'},'userDicList':[],'countUserDics':0}]," + PAGE));
		EntityGetSystemEntity model = create(Entity.ENTITY_GET_SYSTEM_ENTITY);
		model.getRequest().setDomainId(7);
		model.getRequest().setName("sys");
		bot.process(model);

		// No pageNo or pageSize keys appear, and they were not set, while pager and excludeBuiltin
		// still go out as false.
		expect("POST", "/api/entities/system/list", "{'domainId':7,'pager':false,'excludeBuiltin':false,'name':'sys'}");
		EntityGetSystemEntity.ResponseAdd.Data.ChatEntity entity = model.getResponse().getData().get(0).getChatEntity();
		assertEquals("sys.date", entity.getCode());
		assertEquals(3, entity.getId());
		assertEquals("DONE", entity.getLearningStatus());
	}

	@Test
	void getApiEntityPutsTheDomainInTheQueryAndReadsTheUrl() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':{'id':4,'createdAt':'2024-03-01T09:00:00Z',"
				+ "'updatedAt':'2024-03-01T09:00:00Z','domainId':7,'url':'https://api.example.com/menu'}}"));
		EntityGetAPIEntity model = create(Entity.ENTITY_GET_API_ENTITY);
		model.getRequest().setDomainId(7);
		bot.process(model);

		// A GET with an empty body; domainId goes only in the query.
		expect("GET", "/api/entities/api?domainId=7", "");
		assertEquals(4, model.getResponse().getData().getId());
		assertEquals("https://api.example.com/menu", model.getResponse().getData().getUrl());
	}

	@Test
	void getApiEntityChatReadsTheChatEntities() throws Exception {
		// The replace turns the fragment's typ from DOMAIN to API; userDicList holds two empty
		// objects and userDicListSize is given separately as 2.
		reply(200, q("{'data':[{" + CHAT_ENTITY.replace("DOMAIN", "API") + ",'userDicList':[{},{}],'userDicListSize':2}]," + PAGE));
		EntityGetAPIEntityChat model = create(Entity.ENTITY_GET_API_ENTITY_CHAT);
		EntityGetAPIEntityChat.RequestAdd req = model.getRequest();
		req.setDomainId(7);
		req.setEntityTagTypes(new String[] {"API"});
		req.setExcludeBuiltin(true);
		req.setPageNo(1);
		req.setPageSize(10);
		bot.process(model);

		expect("POST", "/api/entities/api/chats/list", "{'domainId':7,'entityTagTypes':['API'],'excludeBuiltin':true,"
				+ "'pageNo':1,'pageSize':10}");
		EntityGetAPIEntityChat.ResponseAdd.Data data = model.getResponse().getData().get(0);
		assertEquals("API", data.getChatEntity().getTyp());
		assertEquals(31, data.getChatEntity().getId());
		// userDicListSize is read from the reply as given; it equals the list length here only
		// because the reply says so.
		assertEquals(2, data.getUserDicListSize());
		assertEquals(2, data.getUserDicList().size());
		assertTrue(model.getResponse().isPager());
	}
}
