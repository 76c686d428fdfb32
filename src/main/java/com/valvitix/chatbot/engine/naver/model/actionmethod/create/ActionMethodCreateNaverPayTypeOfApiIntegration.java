/*
 * Builds the request for registering a Naver Pay action method of the API-integration kind, and
 * turns the HTTP reply into typed parts. Creating the outer model builds a request and an empty
 * response at once. The request constructor sets default enum values, then copies the HTTP method,
 * content type, model names and URI from the RequestMetaInfo singleton, looked up by rootName and
 * subName. A caller sets domainId and the other fields before calling generateUrl and
 * generateBody. The response's parse keeps the raw JSON and fills one typed payload chosen by the
 * status code.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/**
 * @Class Name : ActionMethodCreateNaverPayTypeOfApiIntegration.java
 * @Description : Naver Pay 인증 과정 및 결제 수단을 등록하는 Action Method
 *
 */
@Getter
@ToString
@NoArgsConstructor
@Slf4j
public class ActionMethodCreateNaverPayTypeOfApiIntegration implements IModel {

	/**
	 * Casts to the concrete response type, so passing any other IModelResponse implementation
	 * throws ClassCastException.
	 */
	@Override
	public void setResponse(IModelResponse response) {
		this.response = (ResponseCreateNaverPayTypeOfApiIntegration)response;
	}

	@ToString(callSuper = true)
	public static class RequestCreateNaverPayTypeOfApiIntegration extends CommonRequest implements IModelRequest {
		@Getter
		private String rootName = "ACTION_METHOD";
		@Getter
		private String subName = "ACTION_METHOD_CREATE_NAVER_PAY_TYPE_OF_API_INTEGRATION";
		@Getter
		private String templateNameField = "${%s}";
		/**
		 * Matches a name already wrapped as ${...}; generateNameField leaves such names unchanged.
		 */
		private String nameRegex = "^[$]\\{(.*)\\}$";

		@Expose @Getter
		private int domainId;
		@Expose @Getter
		private int agentId;
		@Expose @Getter
		private String url;
		@Expose @Getter
		private ActionMethodTypeInternel methodType;
		@Expose @Getter @Setter
		private String name;
		@Expose @Getter
		private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
		@Expose @Getter
		private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

		@Override
		public boolean isValid() {
			// Valid only when the base checks pass and domainId is positive, so the default 0
			// makes the request invalid and generateUrl return empty.
			if (super.isValid()) {
				if (domainId > 0) {
					return true;
				}
			}
			return false;
		}

		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			if (! isValid()) {
				return Optional.empty();
			}

			// The stored URI goes through String.format with no arguments, so it comes back as is
			// unless it holds % sequences, which format would interpret.
			String generateUrl = String.format(getRequestURL());
			log.debug("getRequestURL: {}", getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}

		private void generateDefaultValue() {
			// Setting default value
			methodType = ActionMethodTypeInternel.NPAYPOST;
			clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
			sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
		}

		private void generateNameField() {
			// Setting Name field
			if (name == null || (! name.matches(nameRegex))) {
				name = String.format(templateNameField, name);
			}
		}

		@Override
		public Optional<String> generateBody() {
			generateNameField();
			// 필드에 NonNull 가져야 하는 경우 null-check 어풀리케이션 별로 진행해줘야 함. Json에서 null을 가져서는 안됨.
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// Gson skips null fields by default, so an exposed field still null here, such as url
			// when it was never set, is left out of the body rather than written as null.
			return Optional.ofNullable(_gson.toJson(this));
		}

		@Override
		public Optional<String> method() {
			return Optional.ofNullable(getHttpMethodType().name());
		}

		@Override
		public Optional<String> cookie() {
			return Optional.ofNullable(getCookie());
		}

		@Override
		public Optional<String> contentType() {
			return Optional.ofNullable(getContentType());
		}

		/**
		 * Field initializers have already set rootName and subName when this body runs, so the
		 * lookup can use them; with no matching entry, the HTTP method, content type and URI stay
		 * unset.
		 */
		public RequestCreateNaverPayTypeOfApiIntegration () {
			generateDefaultValue();
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
			reqMetaInfo.ifPresent(r -> {
				// valueOf throws IllegalArgumentException when the configured method name matches
				// no HTTP_METHOD_TYPE constant.
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
				setProvider(provider.orElse(""));
				setHttpMethodType(type);
				setContentType(r.getContent_type());
				setModelRootName(r.getRoot_name());
				setModelSubName(r.getSub_name());
				setRequestURL(r.getUri());
			});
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
	}

	@Getter
	@ToString(callSuper = true)
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ResponseCreateNaverPayTypeOfApiIntegration extends CommonResponseActionMethod implements IModelResponse {
		@Setter
		private Response201 response201;
		@Setter
		private CommonResponseActionMethod.Response400 response400;
		@Setter
		private CommonResponseActionMethod.Response403 response403;
		@Setter
		private CommonResponseActionMethod.Response409 response409;

		@Override
		public void setResponseCode(int responseCode) {
			super.setResponseCode(responseCode);
		}

		@Override
		public ResponseCreateNaverPayTypeOfApiIntegration parse(int respCode, String strJson) {
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// When the inherited fromJson yields null, this instance is filled in and returned
			// instead.
			ResponseCreateNaverPayTypeOfApiIntegration response = fromJson(_gson, respCode, strJson, getClass());

			if(response == null) {
				response = this;
			}
			response.setResponseCode(respCode);
			// The raw JSON is kept as the message for every status, so bodies for codes without a
			// typed field can still be read.
			response.setResponseMessage(strJson);

			// Each listed status fills only its own field from the same JSON; any other status,
			// such as 500, leaves all four null.
			if (respCode == 201 ) {
				response.response201 = _gson.fromJson(strJson, Response201.class);
			} else  if	(respCode == 400 ) {
				response.response400 = _gson.fromJson(strJson, CommonResponseActionMethod.Response400.class);
			} else  if	(respCode == 403 ) {
				response.response403 = _gson.fromJson(strJson, CommonResponseActionMethod.Response403.class);
			} else  if	(respCode == 409 ) {
				response.response409 = _gson.fromJson(strJson, CommonResponseActionMethod.Response409.class);
			}

			return response;
		}

		@ToString
		@Getter
		@Setter
		public class Response201 {
			@Expose
			private String code;

			@Expose
			private String message;

			@Expose
			private Data data;
		}

		@ToString
		public class Data {
			@Expose @Getter @Setter
			private int id;
		}
	}

	@Setter
	private RequestCreateNaverPayTypeOfApiIntegration request = new RequestCreateNaverPayTypeOfApiIntegration();
	private ResponseCreateNaverPayTypeOfApiIntegration response = new ResponseCreateNaverPayTypeOfApiIntegration();
}
