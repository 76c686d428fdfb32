/*
 * Builds one configured HTTP call that updates an action method of the API-integration kind and
 * turns the server's reply into typed fields. The outer model owns one request and one response
 * object and exposes them through IModel. At construction the request reads its HTTP method,
 * content type, model names and URI template from the RequestMetaInfo singleton, keyed by its
 * fixed root and sub names. Callers then set the ids, url and name, and generateUrl and
 * generateBody produce the target address and a JSON body made only of @Expose fields. parse on
 * the response maps a status code and raw body onto one of four payload fields.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.update;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodClovaOauthAccessTokenPass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodSessionAttributesValuePass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodTypeInternel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both fields start as fresh instances, so getRequest and getResponse return non-null objects
 * until a setter replaces them.
 */
public class ActionMethodUpdateItemNaverPayTypeOfApiIntegration implements IModel {
	private static final Logger log = LoggerFactory.getLogger(ActionMethodUpdateItemNaverPayTypeOfApiIntegration.class);
	
	private RequestUpdateNaverPayTypeOfApiIntegration	request;
	private ResponseUpdateNaverPayTypeOfApiIntegration 	response;
	
	public ActionMethodUpdateItemNaverPayTypeOfApiIntegration() {
		this.request  = new RequestUpdateNaverPayTypeOfApiIntegration();
		this.response = new ResponseUpdateNaverPayTypeOfApiIntegration();
	}

	@Override
	public void setResponse(IModelResponse response) {
		// The cast throws ClassCastException if a response belonging to any other model type is
		// passed in.
		this.response = (ResponseUpdateNaverPayTypeOfApiIntegration)response;
	}
	
	@Override
	public RequestUpdateNaverPayTypeOfApiIntegration getRequest() {
		return this.request;
	}

	@Override
	public ResponseUpdateNaverPayTypeOfApiIntegration getResponse() {
		return this.response;
	}
	
	public void setRequest(RequestUpdateNaverPayTypeOfApiIntegration request) {
		this.request = request;
	}
	
	/**
	 * Request
	 */
	public static class RequestUpdateNaverPayTypeOfApiIntegration extends CommonRequest implements IModelRequest {

		/**
		 * rootName and subName form the key the constructor passes to RequestMetaInfo; field
		 * initializers run before the constructor body, so both are already set when the lookup
		 * reads them.
		 */
		private String rootName 			= "ACTION_METHOD";
		private String subName 				= "ACTION_METHOD_UPDATE_NAVER_PAY_TYPE_OF_API_INTEGRATION";
		private String templateNameField 	= "${%s}";
		private String nameRegex			= "^[$]\\{(.*)\\}$";
		
		@Expose 
		private int domainId;
		
		@Expose 
		private int agentId;
		
		@Expose 
		private String url;
		
		@Expose 
		ActionMethodTypeInternel methodType;
		
		@Expose 
		private String name;
		
		@Expose 
		private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
		
		@Expose 
		private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

		@Expose 
		private int id;
		
		public RequestUpdateNaverPayTypeOfApiIntegration()  {
			
			generateDefaultValue();

			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
			// If there is no entry for the key, provider, HTTP method, content type, model names
			// and request URL keep whatever CommonRequest set. HTTP_METHOD_TYPE.valueOf throws
			// IllegalArgumentException when the configured method text matches no constant.
			reqMetaInfo.ifPresent( r -> {
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
				// A missing provider is stored as an empty string, not null.
				setProvider(provider.orElse(""));
				setHttpMethodType(type);
				setContentType(r.getContent_type());
				setModelRootName(r.getRoot_name());
				setModelSubName(r.getSub_name());
				setRequestURL(r.getUri());
			});
		}

		
		/**
		 * On top of CommonRequest's own checks, domainId and id must both be positive and url must
		 * be non-empty. agentId is not checked, so 0 passes. For example, domainId 3 with id 0
		 * fails even when a url is set.
		 */
		public boolean isValid() {
			if( super.isValid() ) {
				if( this.domainId > 0 && 
					this.id       > 0) {
					if( this.url != null && 
						this.url.isEmpty() == false )
					return true;
				}
			}
			return false;
		}
		
		
		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			
			// An invalid request gives an empty Optional, so no URL is built from a zero id or a
			// missing url.
			if( this.isValid() == false ) {
				return Optional.empty();
			}
			
			// The configured URI is used as a format template filled with id. A template ending in
			// /%d with id 42 ends in /42, and a template with no placeholder comes back unchanged.
			String generateUrl = String.format(this.getRequestURL(), this.id);
			
			log.debug("getRequestURL: {}", this.getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}
		
		private void generateDefaultValue() {
			this.methodType = ActionMethodTypeInternel.NPAYPOST;
			this.clovaOauthAccessTokenPassYn 	= ActionMethodClovaOauthAccessTokenPass.N;
			this.sessionAttributesValuePassYn 	= ActionMethodSessionAttributesValuePass.N;
		}
		
		private void generateNameField() {
			
			// The early return stops repeated generateBody calls from nesting the wrapper. "abc"
			// becomes "${abc}" once and then matches nameRegex, so later calls leave it alone.
			if( this.name != null &&
				this.name.matches(this.nameRegex) == true ) {
				return;
			}
			
			//이름은 ${네이버} 형태로 서버에 전달해야 함.
			this.name = String.format(this.templateNameField, this.name);
		}
		

		@Override
		public Optional<String> generateBody() {
			
			// Wrapping has to happen before serialising because toJson reads the field as it
			// stands. This step changes the request itself, not a copy.
			this.generateNameField();
			
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			return Optional.ofNullable(_gson.toJson(this));
		}
		
		@Override
		public Optional<String> method() {
			return Optional.ofNullable( this.getHttpMethodType().name() );
		}
		
		@Override
		public Optional<String> cookie() {
			return Optional.ofNullable(this.getCookie());
		}
		
		@Override
		public Optional<String> contentType() {
			return Optional.ofNullable(this.getContentType());
		}	
		
		public String getRootName() {
			return this.rootName;
		}
		public String getSubName() {
			return this.subName;
		}
		public String getTemplateNameField() {
			return this.templateNameField;
		}
		public int getDomainId() {
			return this.domainId;
		}
		public int getAgentId() {
			return this.agentId;
		}
		public String getUrl() {
			return this.url;
		}
		public ActionMethodTypeInternel getMethodType() {
			return this.methodType;
		}
		public String getName() {
			return this.name;
		}
		public ActionMethodClovaOauthAccessTokenPass getClovaOauthAccessTokenPassYn() {
			return this.clovaOauthAccessTokenPassYn;
		}
		public ActionMethodSessionAttributesValuePass getSessionAttributesValuePassYn() {
			return this.sessionAttributesValuePassYn;
		}
		public int getId() {
			return this.id;
		}
		public void setDomainId(int domainId) {
			this.domainId = domainId;
		}
		public void setAgentId(int agentId) {
			this.agentId = agentId;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setId(int id) {
			this.id = id;
		}
		
		@Override
		public String toString() {
			return "ActionMethodUpdateItemNaverPayTypeOfApiIntegration.RequestUpdateNaverPayTypeOfApiIntegration(super="
					+ super.toString() + ", rootName=" + getRootName() + ", subName=" + getSubName()
					+ ", templateNameField=" + getTemplateNameField() + ", nameRegex=" + nameRegex + ", domainId="
					+ getDomainId() + ", agentId=" + getAgentId() + ", url=" + getUrl() + ", methodType="
					+ getMethodType() + ", name=" + getName() + ", clovaOauthAccessTokenPassYn="
					+ getClovaOauthAccessTokenPassYn() + ", sessionAttributesValuePassYn="
					+ getSessionAttributesValuePassYn() + ", id=" + getId() + ")";
		}
	}
	
	
	
	/**
	 * Response
	 */
	public static class ResponseUpdateNaverPayTypeOfApiIntegration extends CommonResponseActionMethod implements IModelResponse {
		
		private Response200 response200;
		private Response409 response409;
		private Response400 response400;
		private Response403 response403;
		
		public ResponseUpdateNaverPayTypeOfApiIntegration() {}
		
		public ResponseUpdateNaverPayTypeOfApiIntegration(Response200 response200, Response409 response409,
				Response400 response400, Response403 response403) {
			this.response200 = response200;
			this.response409 = response409;
			this.response400 = response400;
			this.response403 = response403;
		}
		
		@Override
		public void setResponseCode(int responseCode) {
			super.setResponseCode(responseCode);
		}

		/**
		 * Gson returns null for empty input, and then this instance is filled instead of a new
		 * one. Malformed JSON with a 2xx code throws JsonSyntaxException. The raw body is always kept as
		 * the response message, whatever the code.
		 */
		@Override
		public ResponseUpdateNaverPayTypeOfApiIntegration parse(int respCode, String strJson) {
			
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// The outer fromJson fills only @Expose fields, and the four payload fields below have
			// none, so they are set only by the status-code branches that follow.
			ResponseUpdateNaverPayTypeOfApiIntegration response = fromJson(_gson, respCode, strJson, this.getClass());
			
			if( response == null ) { 
				response = this;
			}
			
			response.setResponseCode(respCode);
			response.setResponseMessage(strJson);
			
			
			// Each listed code fills exactly one payload field. Any other status, such as 500,
			// leaves all four as they were, and a reused instance keeps whatever an earlier parse
			// stored in them.
			if( respCode == 200 ) {
				response.response200 = _gson.fromJson(strJson, Response200.class);
			}
			else if( respCode == 400 ) {
				response.response400 = _gson.fromJson(strJson, Response400.class);
			}
			else if( respCode == 403 ) {  
				response.response403 = _gson.fromJson(strJson, Response403.class);
			}
			else if( respCode == 409 ) {
				response.response409 = _gson.fromJson(strJson, Response409.class);
			}
			
			return response;
		}
		
		public Response200 getResponse200() {
			return this.response200;
		}
		public Response409 getResponse409() {
			return this.response409;
		}
		public Response400 getResponse400() {
			return this.response400;
		}
		public Response403 getResponse403() {
			return this.response403;
		}
		public void setResponse200(Response200 response200) {
			this.response200 = response200;
		}
		public void setResponse409(Response409 response409) {
			this.response409 = response409;
		}
		public void setResponse400(Response400 response400) {
			this.response400 = response400;
		}
		public void setResponse403(Response403 response403) {
			this.response403 = response403;
		}
		
		/**
		 * Success payload, decoded only from a 200 body. data is a Boolean wrapper, so it stays
		 * null when the body has no such key.
		 */
		public class Response200 {
			@Expose 
			private String 	code;
			
			@Expose 
			private String 	message;
			
			@Expose 
			private Boolean data;

			public String getCode() {
				return this.code;
			}
			public String getMessage() {
				return this.message;
			}
			public Boolean getData() {
				return this.data;
			}
			public void setCode(String code) {
				this.code = code;
			}
			public void setMessage(String message) {
				this.message = message;
			}
			public void setData(Boolean data) {
				this.data = data;
			}
			
			@Override
			public String toString() {
				return "ActionMethodUpdateItemNaverPayTypeOfApiIntegration.ResponseUpdateNaverPayTypeOfApiIntegration.Response200(code="
						+ getCode() + ", message=" + getMessage() + ", data=" + getData() + ")";
			}
		}			
		
		@Override
		public String toString() {
			return "ActionMethodUpdateItemNaverPayTypeOfApiIntegration.ResponseUpdateNaverPayTypeOfApiIntegration(super="
					+ super.toString() + ", response200=" + getResponse200() + ", response409=" + getResponse409()
					+ ", response400=" + getResponse400() + ", response403=" + getResponse403() + ")";
		}
			
	}

	@Override
	public String toString() {
		return "ActionMethodUpdateItemNaverPayTypeOfApiIntegration(request=" + getRequest() + ", response="
				+ getResponse() + ")";
	}

}
