/*
 * Describes one call that creates an action method and then parses its reply. The outer object
 * builds one request and one response when it is constructed. The request fills in defaults and
 * loads its HTTP method, content type, model names and URI from RequestMetaInfo under fixed root
 * and sub names. generateUrl returns empty unless the request is valid. generateBody rewrites name
 * into the $2{...} form before it serializes the exposed fields, so calling it changes the object.
 * The response sorts the reply body into a typed holder chosen by status code.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.create;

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

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/**
 * 액션 메서드 관련 입력 json 데이터를 구조화한 객체이다. <br>
 * <br>
 * 
 * 액션 메서드 > 일반 > 액션 메서드 생성 (v2-type-of-post) 기능 <br>
 */
@Slf4j
@Getter
@Setter
@ToString
public class ActionMethodCreateV2TypeOfPost implements IModel {
	private RequestCreateV2TypeOfPost request;
	private ResponseCreateV2TypeOfPost response;

	{
		request = new RequestCreateV2TypeOfPost();
		response = new ResponseCreateV2TypeOfPost();
	}

	@Override
	public void setResponse(IModelResponse response) {
		// The cast throws ClassCastException if any other IModelResponse implementation is passed
		// in.
		this.response = (ResponseCreateV2TypeOfPost) response;
	}

	@NoArgsConstructor
	@Getter
	@ToString(callSuper = true)
	public static class RequestCreateV2TypeOfPost extends CommonRequest implements IModelRequest {
		/**
		 * Field initializers run in the order they appear, so rootName and subName are already set
		 * when the instance initializer below uses them for the meta lookup.
		 */
		private String rootName = "ACTION_METHOD";
		private String subName = "ACTION_METHOD_CREATE_V2_TYPE_OF_POST";
		/**
		 * %s is replaced by the name, so "greet" becomes "$2{greet}".
		 */
		private String templateNameField = "$2{%s}";
		@Getter(AccessLevel.NONE)
		private String nameRegex = "^[$]2\\{(.*)\\}$";

		@Expose
		@Setter
		private int domainId;
		@Expose
		@Setter
		private int agentId;
		@Expose
		private ActionMethodTypeInternel methodType;
		@Expose
		@Setter
		private String name;
		@Expose
		@Setter
		private String url;
		@Expose
		private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
		@Expose
		private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

		{
			// Defaults are set first: an empty url, JSON as the method type, and N for both pass
			// flags.
			generateDefaultValue();
			
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

			// If no meta info exists for these names, none of these setters run.
			reqMetaInfo.ifPresent(r -> {
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

				// A missing provider is stored as an empty string.
				setProvider(provider.orElse(""));
				setHttpMethodType(type);
				setContentType(r.getContent_type());
				setModelRootName(r.getRoot_name());
				setModelSubName(r.getSub_name());
				setRequestURL(r.getUri());
			});
		}
		
		@Override
		public boolean isValid() {
			// domainId defaults to 0, so it must be set to a positive value before the request
			// counts as valid.
			if (super.isValid() && domainId > 0) {
				return true;
			}
			return false;
		}
		
		private void generateDefaultValue() {
			this.url = "";
			this.methodType = ActionMethodTypeInternel.JSON;
			this.clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
			this.sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
		}
		
		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			if (!this.isValid()) {
				return Optional.empty();
			}
			// No value is put into the URI here, while the upload request puts domainId into its
			// URI.
			String generateUrl = String.format(this.getRequestURL());
			log.debug("getRequestURL: {}", this.getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}

		// name 을 $2{...} 형식으로 감싼다. 이미 그 형식이면 그대로 둔다.
		private void generateNameField() {
			// An already wrapped "$2{greet}" is left as it is, so repeated generateBody calls
			// never wrap it twice, while a null name becomes "$2{null}".
			if (this.name != null && this.name.matches(nameRegex)) {
				return;
			}
			this.name = String.format(this.templateNameField, this.name);
		}
		
		@Override
		public Optional<String> generateBody() {
			// This must run before serialization so that the body carries the wrapped name.
			generateNameField();
			
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			return Optional.ofNullable(_gson.toJson(this));
		}
		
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

	@NoArgsConstructor
	@AllArgsConstructor
	@Getter
	@Setter
	@ToString(callSuper = true)
	public static class ResponseCreateV2TypeOfPost extends CommonResponseActionMethod implements IModelResponse {
		private Response201 response201;
		private Response400 response400;
		private Response403 response403;
		private Response409 response409;

		@Override
		public void setResponseCode(int responseCode) {
			super.setResponseCode(responseCode);
		}

		@Override
		public ResponseCreateV2TypeOfPost parse(int respCode, String strJson) {
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// If fromJson returns null, this object is reused, so the fields below are set on
			// whichever instance is returned.
			ResponseCreateV2TypeOfPost response = fromJson(_gson, respCode, strJson, this.getClass());
			response = (response == null) ? this : response;

			response.setResponseCode(respCode);
			response.setResponseMessage(strJson);
			// The body is parsed again into the holder that matches the status, and any other code
			// fills none of the four holders.
			if (respCode == 201) {
				response.response201 = _gson.fromJson(strJson, Response201.class);
			} else if (respCode == 400) {
				response.response400 = _gson.fromJson(strJson, Response400.class);
			} else if (respCode == 403) {
				response.response403 = _gson.fromJson(strJson, Response403.class);
			} else if (respCode == 409) {
				response.response409 = _gson.fromJson(strJson, Response409.class);
			}
			return response;
		}

		@ToString
		@NoArgsConstructor
		@Getter
		@Setter
		public class Response201 {
			/**
			 * The code, message and data fields of the 201 reply body.
			 */
			@Expose
			private String code;
			@Expose
			private String message;
			@Expose
			private Data data;
		}

		@Getter
		@Setter
		@ToString
		@NoArgsConstructor
		public class Data {
			/**
			 * The id carried in the data object of the 201 reply.
			 */
			@Expose
			private int id;
		}
	}
}
