/*
 * Sends an edited entity definition, with its name, code, type and dictionary entries, to a
 * configured endpoint and reads back a boolean result. RequestAdd's constructor looks up the HTTP
 * method, URI and content type under the ENTITY / ENTITY_EDIT_DOMAIN_ENTITY key. The URL is
 * formatted with entityId, while the body carries domainId and the other exposed fields.
 * ResponseAdd.parse turns the reply into a ResponseAdd that is stored through setResponse. isValid
 * checks domainId, but the URL is formatted with entityId, so both need setting.
 */
package com.valvitix.chatbot.engine.naver.model.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityEditDomainEntity implements IModel {
	private static final Logger log = LoggerFactory.getLogger(EntityEditDomainEntity.class);
	
	/**
	 * Created with the model, so building the model already triggers the configuration lookup.
	 */
	private RequestAdd  request = new RequestAdd();
	private ResponseAdd response = new ResponseAdd();

	/**
	 * Casts to this file's ResponseAdd; any other IModelResponse throws ClassCastException.
	 */
	@Override
	public void setResponse(IModelResponse response) {
		this.response = (ResponseAdd) response;		
	}
	
	@Override
	public RequestAdd  getRequest() {
		return this.request;
	}

	@Override
	public ResponseAdd getResponse() {
		return this.response;
	}

	public void setRequest(RequestAdd request) {
		this.request = request;
	}

	@Override
	public String toString() {
		return "EntityEditDomainEntity(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
	}
	
	@Getter
	@Setter
	@ToString(callSuper=true)
	@NoArgsConstructor
	@AllArgsConstructor	
	public static class ResponseAdd extends CommonResponse implements IModelResponse {		
		@Expose
		private String code;
		@Expose
		private String message;
		/**
		 * Here the reply's data is a single boolean, not an object.
		 */
		@Expose
		private boolean data;
		
		/**
		 * The class passed to fromJson is this.getClass(), so a new ResponseAdd is produced, with
		 * the receiver used only when fromJson returns null. The given code and raw JSON are
		 * stored on the result, which callers must keep.
		 */
		@Override
		public ResponseAdd parse(int code, String strJson) {
			Gson         _gson    = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
			if(response == null)
				 response = this;
			response.setResponseCode(code);
			response.setResponseMessage(strJson);
			return response;
		}		
	}	
	
	@Getter
	@ToString(callSuper=true)
	public static class RequestAdd extends CommonRequest implements IModelRequest {

		/**
		 * The pair rootName/subName is the RequestMetaInfo key; initializers run before the
		 * constructor body, so the lookup sees them set.
		 */
		private String rootName  = "ENTITY";
		private String subName   = "ENTITY_EDIT_DOMAIN_ENTITY";

		/**
		 * Exposed here, unlike entityId, so it is sent in the body as well as checked by isValid.
		 */
		@Expose
		@Setter
		private int    domainId;		
		@Expose
		@Setter
		private String name;
		@Expose
		@Setter
		private String code;
		/**
		 * Defaults to a fixed-size list holding one blank entry, serialized with listId 0 and
		 * false flags, with null strings omitted. Adding to it throws
		 * UnsupportedOperationException, so replace it through the setter instead.
		 */
		@Expose
		@Setter
		private List<UserDictionaries> userDictionaries = Arrays.asList(new UserDictionaries());
		@Expose
		@Setter
		private String typ;
		@Expose
		@Setter
		private String sensitiveInformationType;
		
		// used only for the request URL, not serialized into the body
		@Setter
		private int    entityId;
		
		public enum eValueType {TEXT, NUMBER, JSON}

		/**
		 * Non-static, so instances belong to a RequestAdd; the field initializer above creates its
		 * default entry in that way.
		 */
		public class UserDictionaries {		
			@Expose
			private int listId;
			@Expose
			private String dicTag; 
			@Expose
			private String keyword;
			@Expose
			private String additional;
			@Expose
			private String thesaurusType;
			@Expose
			private boolean validRegExp;
			@Expose
			private boolean isDuplicateWords;
			@Expose
			private boolean isFirstRender;
			
			public void setListId(int listId) { this.listId = listId; }		
			public void setDicTag(String dicTag) { this.dicTag = dicTag; }
			public void setKeyword(String keyword) { this.keyword = keyword; }
			public void setAdditional(String additional) { this.additional = additional; }
			public void setThesaurusType(String thesaurusType) { this.thesaurusType = thesaurusType; }
			public void setValidRegExp(boolean validRegExp) { this.validRegExp = validRegExp; }
			public void setDuplicateWords(boolean isDuplicateWords) { this.isDuplicateWords = isDuplicateWords; }
			public void setFirstRender(boolean isFirstRender) { this.isFirstRender = isFirstRender; }
		}

		/**
		 * Without metadata the method, URL and content type keep CommonRequest's values. With
		 * metadata, a method string that is no HTTP_METHOD_TYPE name makes valueOf throw
		 * IllegalArgumentException, and a missing provider becomes an empty string.
		 */
		public RequestAdd() {			
			this.generateDefaultValue();
			
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
			reqMetaInfo.ifPresent(r -> {
				CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
				this.setProvider(provider.orElse(""));
				this.setHttpMethodType(type);
				this.setModelRootName(r.getRoot_name());
				this.setModelSubName(r.getSub_name());
				this.setRequestURL(r.getUri());
				this.setContentType(r.getContent_type());
				});
		}

		/**
		 * Only domainId is checked here; entityId, which fills the URL, is not, so an unset
		 * entityId of 0 still yields a URL.
		 */
		@Override
		public boolean isValid() {
			if(super.isValid() 
					&& this.domainId > 0
					) {
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			if(! isValid()) { 
				return Optional.empty();
			}
			// The URI is used as a format pattern: a %d with entityId 15 becomes 15, and surplus
			// or absent placeholders leave the URI unchanged.
			String generateUrl = String.format(getRequestURL(), this.entityId);
			
			log.debug("getRequestURL: {}", getRequestURL());
			log.debug("generateUrl: {}", generateUrl);

			return Optional.ofNullable(generateUrl);
		}
		
		private void generateDefaultValue() {
		}
		
		private void generateNameField() {			
		}
		
		/**
		 * Writes the exposed fields domainId, name, code, userDictionaries, typ and
		 * sensitiveInformationType; entityId stays out. Null strings are dropped by Gson's default
		 * settings.
		 */
		@Override
		public Optional<String> generateBody() {
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			return Optional.ofNullable(_gson.toJson(this));
		}

		/**
		 * name() runs without a null check, so an unset method type throws NullPointerException.
		 */
		@Override
		public Optional<String> method() {
			return Optional.ofNullable(this.getHttpMethodType().name());
		}

		@Override
		public Optional<String> cookie() {
			return Optional.ofNullable(this.getCookie());
		}

		@Override
		public Optional<String> contentType() {
			return Optional.ofNullable(this.getContentType());
		}
	}
}
