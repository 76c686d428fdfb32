/*
 * Drives each domain-entity and system-entity model through the harness's bot against a recorded
 * HTTP server and checks both directions of the exchange. Each test queues a canned JSON reply
 * first, builds the model from its Entity type and fills its request, and only then calls
 * bot.process, so the reply is waiting when the request goes out. The expect helper takes the
 * recorded request and compares method, path with query, and body as exact strings, which makes
 * JSON key order part of what is checked. The parsed response is then read back from the same
 * model object.
 */
package com.valvitix.chatbot.entity;

import static com.valvitix.chatbot.entity.EntityListTest.q;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvitix.chatbot.ServiceHarness;
import com.valvitix.chatbot.api.define.TypeOfCreateObject.Naver.Entity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityActivateSystemEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityChangeSystemInformationLevel;
import com.valvitix.chatbot.engine.naver.model.entity.EntityCreateDomainEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityDeactivateSystemEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityDeleteDomainEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityEditDomainEntity;
import com.valvitix.chatbot.engine.naver.model.entity.EntityUploadFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.jupiter.api.Test;

/** Domain entities (create, edit, delete, upload) and system entities (activate, deactivate, level). */
class EntityDomainTest extends ServiceHarness {

	/**
	 * Method and path are joined into one string so a failure shows both in one diff; the body
	 * goes through q, so expected JSON is written with single quotes and must match the sent text
	 * character for character, key order included.
	 */
	void expect(String method, String path, String body) throws InterruptedException {
		RecordedRequest sent = taken();
		assertEquals(method + " " + path, sent.getMethod() + " " + sent.getPath());
		assertEquals(q(body), sent.getBody().readUtf8());
	}

	/**
	 * UserDictionaries is an inner class, hence req.new; the five constructor arguments come out
	 * in the body as listId 1, dicTag red, keyword crimson, additional as an empty string and
	 * thesaurusType 1. The create test and the 409 test both build from this request.
	 */
	EntityCreateDomainEntity newColor() {
		EntityCreateDomainEntity model = create(Entity.ENTITY_CREATE_DOMAIN_ENTITY);
		EntityCreateDomainEntity.RequestAdd req = model.getRequest();
		req.setDomainId(7);
		req.setName("Color");
		req.setCode("color");
		req.setTyp("DOMAIN");
		req.setSensitiveInformationType("NONE");
		req.getUserDictionaries().add(req.new UserDictionaries(1, "red", "crimson", "", 1));
		return model;
	}

	@Test
	void createDomainEntitySendsItsDictionaryAndReadsTheNewId() throws Exception {
		// A 201 reply whose data.id is 31 must surface as responseCode 201 and getData().getId()
		// 31.
		reply(201, q("{'code':'201','message':'Created','data':{'id':31}}"));
		EntityCreateDomainEntity model = newColor();
		bot.process(model);

		// typ and sensitiveInformationType are serialized after userDictionaries even though they
		// were set before it, and the empty additional value is still sent as ''.
		expect("POST", "/api/entities/domain", "{'domainId':7,'name':'Color','code':'color','userDictionaries':[{'listId':1,"
				+ "'dicTag':'red','keyword':'crimson','additional':'','thesaurusType':1}],'typ':'DOMAIN','sensitiveInformationType':'NONE'}");
		assertEquals(201, model.getResponse().getResponseCode());
		assertEquals(31, model.getResponse().getData().getId());
	}

	@Test
	void anErrorReplyKeepsItsStatusCodeAndMessage() throws Exception {
		// This error body has no data key at all, so getData stays null while the HTTP status and
		// the body's own code and message are kept.
		reply(409, q("{'code':'ENTITY_DUPLICATED','message':'The entity name already exists.'}"));
		EntityCreateDomainEntity model = newColor();
		bot.process(model);

		// The request is taken but not checked; only the mapping of the error reply matters here.
		taken();
		assertEquals(409, model.getResponse().getResponseCode());
		assertEquals("ENTITY_DUPLICATED", model.getResponse().getCode());
		assertEquals("The entity name already exists.", model.getResponse().getMessage());
		assertNull(model.getResponse().getData());
	}

	@Test
	void editDomainEntityPutsToTheEntityAndSendsTheDictionary() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':true}"));
		EntityEditDomainEntity model = create(Entity.ENTITY_EDIT_DOMAIN_ENTITY);
		EntityEditDomainEntity.RequestAdd req = model.getRequest();
		// entityId 31 ends up only in the PUT path, never in the body.
		req.setEntityId(31);
		req.setDomainId(7);
		req.setName("Colour");
		req.setCode("color");
		req.setTyp("DOMAIN");
		req.setSensitiveInformationType("NONE");
		EntityEditDomainEntity.RequestAdd.UserDictionaries dic = req.new UserDictionaries();
		dic.setListId(1);
		dic.setDicTag("red");
		dic.setKeyword("crimson");
		// Unlike the create model, this dictionary carries thesaurusType as a string.
		dic.setThesaurusType("SYNONYM");
		dic.setValidRegExp(true);
		dic.setDuplicateWords(true);
		req.setUserDictionaries(List.of(dic));
		bot.process(model);

		// setDuplicateWords comes out as isDuplicateWords, isFirstRender is sent as false without
		// being set, and no additional key appears in this body.
		expect("PUT", "/api/entities/domain/31", "{'domainId':7,'name':'Colour','code':'color','userDictionaries':[{'listId':1,"
				+ "'dicTag':'red','keyword':'crimson','thesaurusType':'SYNONYM','validRegExp':true,'isDuplicateWords':true,"
				+ "'isFirstRender':false}],'typ':'DOMAIN','sensitiveInformationType':'NONE'}");
		assertTrue(model.getResponse().isData());
	}

	@Test
	void deleteDomainEntitiesSendsTheIdsAndReadsTheFailures() throws Exception {
		// success is false with one failed item, id 32, out of the two ids sent.
		reply(200, q("{'code':'200','message':'OK','data':{'success':false,'failedItems':[{'id':32}]}}"));
		EntityDeleteDomainEntity model = create(Entity.ENTITY_DELETE_DOMAIN_ENTITY);
		model.getRequest().setDomainId(7);
		model.getRequest().setIds(new int[] {31, 32});
		bot.process(model);

		// domainId travels in the query string while the ids go in the JSON body of the DELETE.
		expect("DELETE", "/api/entities/domain?domainId=7", "{'ids':[31,32]}");
		assertFalse(model.getResponse().getData().isSuccess());
		assertEquals(1, model.getResponse().getData().getFailedItems().size());
	}

	@Test
	void uploadFileSendsTheSheetAndReadsEachRow() throws Exception {
		// The sheet lives in the harness's tempDir; its CSV text is what the multipart body must
		// contain, whatever the extension says.
		Path sheet = Files.writeString(tempDir.resolve("entities.xls"), "name,code\nColor,color\n");
		reply(200, q("{'code':'200','message':'OK','data':{'successNum':1,'failNum':1,'rows':["
				+ "{'name':'Color','success':true,'message':''},{'name':'Size','success':false,'message':'duplicated'}]}}"));
		EntityUploadFile model = create(Entity.ENTITY_UPLOAD_FILE);
		model.getRequest().setDomainId(7);
		model.getRequest().setFileFullPath(sheet.toString());
		bot.process(model);

		RecordedRequest sent = taken();
		// Here domainId 7 is part of the path, not the query.
		assertEquals("POST /api/entities/domains/7/upload", sent.getMethod() + " " + sent.getPath());
		String body = sent.getBody().readUtf8();
		// The part is named file with filename file.xls although the local file is entities.xls,
		// so the name on disk is not what gets sent.
		assertTrue(body.contains("name=\"file\"; filename=\"file.xls\""), body);
		assertTrue(body.contains("Color,color"), body);
		EntityUploadFile.ResponseUploadFile.Data data = model.getResponse().getData();
		assertEquals(1, data.getFailNum());
		// Rows keep reply order: index 1 is the failing Size row, in line with failNum 1.
		assertEquals("Size", data.getRows()[1].getName());
		assertFalse(data.getRows()[1].isSuccess());
		assertEquals("duplicated", data.getRows()[1].getMessage());
	}

	@Test
	void activateSystemEntityPostsItAndReadsTheId() throws Exception {
		reply(201, q("{'code':'201','message':'Created','data':{'id':40}}"));
		EntityActivateSystemEntity model = create(Entity.ENTITY_ACTIVATE_SYSTEM_ENTITY);
		model.getRequest().setDomainId(7);
		model.getRequest().setName("Date");
		model.getRequest().setCode("sys.date");
		bot.process(model);

		expect("POST", "/api/entities/system", "{'domainId':7,'name':'Date','code':'sys.date'}");
		assertEquals(40, model.getResponse().getData().getId());
	}

	@Test
	void deactivateSystemEntityDeletesItByIdAndDomain() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':{'success':true,'failedItems':[]}}"));
		EntityDeactivateSystemEntity model = create(Entity.ENTITY_DEACTIVATE_SYSTEM_ENTITY);
		model.getRequest().setEntityId(40);
		model.getRequest().setDomainId(7);
		bot.process(model);

		// The system entity id 40 is in the path, domainId in the query, and the body is an empty
		// JSON object rather than no body.
		expect("DELETE", "/api/entities/system/40?domainId=7", "{}");
		assertTrue(model.getResponse().getData().isSuccess());
	}

	@Test
	void changeSystemInformationLevelPutsTheLevel() throws Exception {
		reply(200, q("{'code':'200','message':'OK','data':true}"));
		EntityChangeSystemInformationLevel model = create(Entity.ENTITY_CHANGE_SYSTEM_INFORMATION_LEVEL);
		model.getRequest().setDomainId(7);
		model.getRequest().setChatEntityId(40);
		model.getRequest().setSensitiveInformationType("PERSONAL");
		bot.process(model);

		// domainId 7 is sent twice, in the query and in the body, alongside chatEntityId 40.
		expect("PUT", "/api/entities/system/information-level?domainId=7",
				"{'domainId':7,'chatEntityId':40,'sensitiveInformationType':'PERSONAL'}");
		// data here is a bare boolean, read through isData rather than a nested object.
		assertTrue(model.getResponse().isData());
	}
}
