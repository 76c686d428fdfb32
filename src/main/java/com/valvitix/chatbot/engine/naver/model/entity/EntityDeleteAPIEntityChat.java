/*
 * Carries a list of entity ids to an endpoint whose HTTP method, URI and content type come from
 * configuration, and reads the JSON reply. Building the model builds a RequestAdd, whose
 * constructor looks up those settings in the RequestMetaInfo singleton under the ENTITY /
 * ENTITY_DELETE_API_ENTITY_CHAT key. The URL is then formatted with domainId, and the body is
 * serialized from the exposed fields. ResponseAdd.parse turns the reply into a ResponseAdd, which
 * is stored back through setResponse.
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

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityDeleteAPIEntityChat implements IModel {
private static final Logger log = LoggerFactory.getLogger(EntityDeleteAPIEntityChat.class);
	
	/**
	 * Built eagerly, so constructing the model already runs the metadata lookup in RequestAdd's
	 * constructor.
	 */
	private RequestAdd  request = new RequestAdd();
	private ResponseAdd response = new ResponseAdd();

	/**
	 * The cast throws ClassCastException for any IModelResponse other than this file's
	 * ResponseAdd.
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
		return "EntityDeleteAPIEntityChat(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
	}

	@Getter
	@Setter
	@ToString(callSuper=true)
	@NoArgsConstructor
	@AllArgsConstructor	
	public static class ResponseAdd extends CommonResponse implements IModelResponse {
		@Getter
		@Setter
		public class Data {
			@Expose
			private boolean success;
			@Expose
			private String[] failedItems;
		}
		@Expose
		 private Data data;

	    @Expose
	    private String code;

	    @Expose
	    private String message;

		/**
		 * fromJson receives this.getClass(), so it yields a new ResponseAdd, and the receiver is
		 * used only when that result is null. Because the returned object may not be this one,
		 * callers must keep the return value.
		 */
		@Override
		public ResponseAdd parse(int code, String strJson) {
			Gson       _gson    = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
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
		 * Together with subName this forms the RequestMetaInfo lookup key; field initializers run
		 * before the constructor body, so both are set when the lookup reads them.
		 */
		private String rootName  = "ENTITY";
		private String subName   = "ENTITY_DELETE_API_ENTITY_CHAT";
		
		/**
		 * Not exposed, so it never reaches the body; it only fills the URL and gates isValid.
		 */
		@Setter
		private int domainId;
		@Expose
		@Setter
		private int[] ids;		
		
		public enum eValueType {TEXT, NUMBER, JSON}

		/**
		 * With no matching metadata, the method, URL and content type keep CommonRequest's values.
		 * With a match, valueOf throws IllegalArgumentException if the configured method is not an
		 * HTTP_METHOD_TYPE name, and an absent provider becomes an empty string.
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
		 * domainId starts at 0, so it must be set to 1 or more or this returns false and
		 * generateUrl yields empty.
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
			// The configured URI acts as a format pattern: a %d in it with domainId 7 becomes 7,
			// and a URI without a placeholder comes back unchanged because surplus format
			// arguments are ignored.
			String generateUrl = String.format(getRequestURL(), this.domainId);
			
			log.debug("getRequestURL: {}", getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			
			return Optional.ofNullable(generateUrl);
		}

		private void generateDefaultValue() {
		}
		
		private void generateNameField() {			
		}
		
		/**
		 * Of the fields declared here only ids is exposed, so ids {3, 5} appears as "ids":[3,5];
		 * Gson skips null fields by default, so unset ids adds nothing.
		 */
		@Override
		public Optional<String> generateBody() {
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();		
			return Optional.ofNullable(_gson.toJson(this));
		}

		/**
		 * name() is called directly, so a null method type throws NullPointerException instead of
		 * giving an empty Optional.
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
