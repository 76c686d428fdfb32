/*
 * Builds one configured HTTP call that updates an action method whose name is generated from a
 * price and a product name, and parses the reply. The outer model owns one request and one
 * response and exposes them through IModel. At construction the request fills in defaults and then
 * reads its HTTP settings and URI template from the RequestMetaInfo singleton. Callers set the
 * ids, price and productName; generateBody first derives name from price and productName, then
 * serialises the @Expose fields, and generateUrl fills the template with id. parse on the response
 * maps the status code onto one of four payload fields.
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
 * Request and response are created in the constructor, so the getters return non-null objects
 * unless a setter later passes null.
 */
public class ActionMethodUpdateItemNaverPayTypeOfPriceInput implements IModel {
	private static final Logger log = LoggerFactory.getLogger(ActionMethodUpdateItemNaverPayTypeOfPriceInput.class);
	
	private RequestUpdateNaverPayTypeOfApiPriceInput	request;
	private ResponseUpdateNaverPayTypeOfApiPriceInput 	response;
	
	public ActionMethodUpdateItemNaverPayTypeOfPriceInput() {
		this.request  = new RequestUpdateNaverPayTypeOfApiPriceInput();
		this.response = new ResponseUpdateNaverPayTypeOfApiPriceInput();
	}

	@Override
	public void setResponse(IModelResponse response) {
		// The cast throws ClassCastException when a response from a different model type is
		// supplied.
		this.response = (ResponseUpdateNaverPayTypeOfApiPriceInput)response;
	}
	
	@Override
	public RequestUpdateNaverPayTypeOfApiPriceInput getRequest() {
		return this.request;
	}

	@Override
	public ResponseUpdateNaverPayTypeOfApiPriceInput getResponse() {
		return this.response;
	}
	
	public void setRequest(RequestUpdateNaverPayTypeOfApiPriceInput request) {
		this.request = request;
	}
	
	/**
	 * Request
	 */
	public static class RequestUpdateNaverPayTypeOfApiPriceInput extends CommonRequest implements IModelRequest {

		/**
		 * These names are the key passed to RequestMetaInfo in the constructor; initializers run
		 * before the constructor body, so the key is ready when it is read.
		 */
		private String rootName 			= "ACTION_METHOD";
		private String subName 				= "ACTION_METHOD_UPDATE_NAVER_PAY_TYPE_OF_API_INTEGRATION";
		/**
		 * The template puts price in place of %d and productName in place of %s. nameRegex accepts
		 * the naverPay form this template produces and also a linePay form, with any text inside
		 * the parentheses.
		 */
		private String templateNameField 	= "${`naverPay(%d, %s)}";
		private String nameRegex			= "^[$]\\{`(linePay|naverPay)\\((.*)\\)\\}$";
		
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
		
		private int price;
		private String productName;
		
		public RequestUpdateNaverPayTypeOfApiPriceInput()  {
			
			generateDefaultValue();

			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
			reqMetaInfo.ifPresent( r -> {
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
				setProvider(provider.orElse(""));
				setHttpMethodType(type);
				setContentType(r.getContent_type());
				setModelRootName(r.getRoot_name());
				setModelSubName(r.getSub_name());
				setRequestURL(r.getUri());
			});
		}

		
		/**
		 * url is not checked here, unlike in the API-integration request, so the empty default
		 * from generateDefaultValue passes. domainId and id must be positive; agentId may be 0.
		 */
		public boolean isValid() {
			if( super.isValid() ) {
				if( this.domainId > 0 && 
					this.id       > 0) {
					return true;
				}
			}
			return false;
		}
		
		
		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			
			if( this.isValid() == false ) {
				return Optional.empty();
			}
			
			// The URI template is filled with id. A template ending in /%d with id 7 ends in /7.
			String generateUrl = String.format(this.getRequestURL(), this.id);
			
			log.debug("getRequestURL: {}", this.getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}
		
		private void generateDefaultValue() {
			// url starts as an empty string rather than null, so the body always has a url key; by
			// default Gson leaves out fields that are null.
			this.url = "";
			this.methodType = ActionMethodTypeInternel.NPAYMETHOD;
			this.clovaOauthAccessTokenPassYn 	= ActionMethodClovaOauthAccessTokenPass.N;
			this.sessionAttributesValuePassYn 	= ActionMethodSessionAttributesValuePass.N;
		}
		
		private void generateNameField() {
			
			// A name that already matches is kept. After a first generateBody call, changing price
			// or productName no longer changes name.
			if( this.name != null &&
				this.name.matches(this.nameRegex) == true ) {
				return;
			}
			
			//이름은 ${`naverPay(가격, 상품명)} 형태로 서버에 전달해야 함.
			this.name = String.format(this.templateNameField, this.price, this.productName);
		}
		

		@Override
		public Optional<String> generateBody() {
			
			// name has to be built before toJson reads it; otherwise the body would carry a null
			// name, which Gson omits.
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
		public int getPrice() {
			return this.price;
		}
		public String getProductName() {
			return this.productName;
		}
		public void setDomainId(int domainId) {
			this.domainId = domainId;
		}
		public void setAgentId(int agentId) {
			this.agentId = agentId;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setPrice(int price) {
			this.price = price;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		
		@Override
		public String toString() {
			return "ActionMethodUpdateItemNaverPayTypeOfPriceInput.RequestUpdateNaverPayTypeOfApiPriceInput(super="
					+ super.toString() + ", rootName=" + getRootName() + ", subName=" + getSubName()
					+ ", templateNameField=" + getTemplateNameField() + ", nameRegex=" + nameRegex + ", domainId="
					+ getDomainId() + ", agentId=" + getAgentId() + ", url=" + getUrl() + ", methodType="
					+ getMethodType() + ", name=" + getName() + ", clovaOauthAccessTokenPassYn="
					+ getClovaOauthAccessTokenPassYn() + ", sessionAttributesValuePassYn="
					+ getSessionAttributesValuePassYn() + ", id=" + getId() + ", price=" + getPrice() + ", productName="
					+ getProductName() + ")";
		}
	}
	
	
	
	/**
	 * Response
	 */
	public static class ResponseUpdateNaverPayTypeOfApiPriceInput extends CommonResponseActionMethod implements IModelResponse {
		
		private Response200 response200;
		private Response409 response409;
		private Response400 response400;
		private Response403 response403;
		
		public ResponseUpdateNaverPayTypeOfApiPriceInput() {}
		
		public ResponseUpdateNaverPayTypeOfApiPriceInput(Response200 response200, Response409 response409,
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
		 * Gson returns null for empty input, and then this instance is filled in place. Malformed
		 * JSON throws JsonSyntaxException with a 2xx code. The raw body is always stored as the response message.
		 */
		@Override
		public ResponseUpdateNaverPayTypeOfApiPriceInput parse(int respCode, String strJson) {
			
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// Only @Expose fields come from this fromJson. The four payload fields have no
			// @Expose, so only the status-code branches below fill them.
			ResponseUpdateNaverPayTypeOfApiPriceInput response = fromJson(_gson, respCode, strJson, this.getClass());
			
			if( response == null ) { 
				response = this;
			}
			
			response.setResponseCode(respCode);
			response.setResponseMessage(strJson);
			
			
			// Each of 200, 400, 403 and 409 fills its own payload field. Other codes fill none,
			// and when this instance is reused, values stored by an earlier parse remain.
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
		 * Payload decoded from a 200 body only. The Boolean data stays null if the key is absent.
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
				return "ActionMethodUpdateItemNaverPayTypeOfPriceInput.ResponseUpdateNaverPayTypeOfApiPriceInput.Response200(code="
						+ getCode() + ", message=" + getMessage() + ", data=" + getData() + ")";
			}
		}			
		
		@Override
		public String toString() {
			return "ActionMethodUpdateItemNaverPayTypeOfPriceInput.ResponseUpdateNaverPayTypeOfApiPriceInput(super="
					+ super.toString() + ", response200=" + getResponse200() + ", response409=" + getResponse409()
					+ ", response400=" + getResponse400() + ", response403=" + getResponse403() + ")";
		}
			
	}

	@Override
	public String toString() {
		return "ActionMethodUpdateItemNaverPayTypeOfPriceInput(request=" + getRequest() + ", response=" + getResponse()
				+ ")";
	}

}
