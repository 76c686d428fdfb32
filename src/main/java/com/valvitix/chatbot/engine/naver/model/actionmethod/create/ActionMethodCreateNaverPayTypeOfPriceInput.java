/*
 * Builds the request that registers a priced Naver Pay payment method as an action method, and
 * turns the HTTP reply into typed parts. The flow matches the API-integration model. The request
 * constructor sets defaults and then reads the HTTP method, content type, model names and URI from
 * the RequestMetaInfo singleton. generateUrl and generateBody produce the call, and the response's
 * parse keeps the raw JSON and fills one payload chosen by the status code. Price and product name
 * are not sent as fields of their own. They are folded into the name expression, so they must be
 * set before the first generateBody.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.create;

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
 * @Class Name : ActionMethodCreateNaverPayTypeOfPriceInput.java
 * @Description : Naver Pay를 통하여 애플리케이션을 사용하기 위한 결제 수단을 등록하는 Action Method.
 * 결제 등록 수단은 애플리케이션 사용시 결제 등록 과정이 있을 경우 구매자가 대화방에서 바로 결제 수단을 등록할 수 있도록 하는 기능이다.
 *
 */
@Getter
@ToString
@NoArgsConstructor
@Slf4j
public class ActionMethodCreateNaverPayTypeOfPriceInput implements IModel{

	@Override
	public void setResponse(IModelResponse response) {
		// Casts to the concrete response type, so any other IModelResponse implementation throws
		// ClassCastException.
		this.response = (ResponseCreateNaverPayTypeOfPriceInput)response;
	}

	@ToString(callSuper = true)
	public static class RequestCreateNaverPayTypeOfPriceInput extends CommonRequest implements IModelRequest {
		@Getter
		private String rootName = "ACTION_METHOD";
		@Getter
		private String subName  = "ACTION_METHOD_CREATE_NAVER_PAY_TYPE_OF_PRICE_INPUT";
		/**
		 * Example: price 1000 and productName coffee give ${`naverPay(1000, coffee)}.
		 */
		@Getter
		private String templateNameField = "${`naverPay(%d, %s)}";
		/**
		 * Accepts both the linePay and naverPay forms, so a name already in either shape is never
		 * rewritten.
		 */
		private String nameRegex = "^[$]\\{`(linePay|naverPay)\\((.*)\\)\\}$";

		@Expose @Getter @Setter
		private int domainId;
		@Expose @Getter @Setter
		private int agentId;
		@Expose @Getter
		private String url;
		@Expose @Getter
		private ActionMethodTypeInternel methodType;
		@Expose @Getter
		private String name;
		@Expose @Getter
		private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
		@Expose @Getter
		private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
		@Getter @Setter
		private int price;
		@Getter @Setter
		private String productName;

		@Override
		public boolean isValid() {
			if (super.isValid()) {
				// Requires the base checks to pass and a positive domainId; the default 0 fails,
				// so generateUrl returns empty.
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

			// String.format with no arguments returns the URI unchanged unless it holds %
			// sequences.
			String generateUrl = String.format(getRequestURL());
			log.debug("getRequestURL: {}", getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}

		private void generateDefaultValue() {
			// Setting default value
			url = "";
			methodType = ActionMethodTypeInternel.NPAYMETHOD;
			clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
			sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
		}

		private void generateNameField() {
			// Setting Name field
			if (name == null || (! name.matches(nameRegex))) {
				name = String.format(templateNameField, price, productName);
			}
		}

		@Override
		public Optional<String> generateBody() {
			generateNameField();
			// 필드에 NonNull 가져야 하는 경우 null-check 어풀리케이션 별로 진행해줘야 함. Json에서 null을 가져서는 안됨.
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// Gson omits null fields by default, so unset exposed fields are dropped from the
			// body.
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

		public RequestCreateNaverPayTypeOfPriceInput () {
			generateDefaultValue();
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
			reqMetaInfo.ifPresent(r -> {
				// valueOf throws IllegalArgumentException if the configured method name matches no
				// HTTP_METHOD_TYPE constant.
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
				setProvider(provider.orElse(""));
				setHttpMethodType(type);
				setContentType(r.getContent_type());
				setModelRootName(r.getRoot_name());
				setModelSubName(r.getSub_name());
				setRequestURL(r.getUri());
			});
		}
	}

	@Getter
	@ToString(callSuper = true)
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ResponseCreateNaverPayTypeOfPriceInput extends CommonResponse implements IModelResponse {
		@Setter
		private Response201 response201;
		@Setter
		private CommonResponseActionMethod.Response409 response409;
		@Setter
		private CommonResponseActionMethod.Response400 response400;
		@Setter
		private CommonResponseActionMethod.Response403 response403;

		@Override
		public void setResponseCode(int responseCode) {
			super.setResponseCode(responseCode);
		}

		@Override
		public ResponseCreateNaverPayTypeOfPriceInput parse(int respCode, String strJson) {
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// When the inherited fromJson yields null, this instance is filled in and returned
			// instead.
			ResponseCreateNaverPayTypeOfPriceInput response = fromJson(_gson, respCode, strJson, getClass());

			if(response == null) {
				response = this;
			}
			response.setResponseCode(respCode);
			response.setResponseMessage(strJson);

			// Only 201, 400, 403 and 409 fill a typed field; other statuses leave all four null,
			// with the raw JSON still in the message.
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
	private RequestCreateNaverPayTypeOfPriceInput request = new RequestCreateNaverPayTypeOfPriceInput();
	private ResponseCreateNaverPayTypeOfPriceInput response = new ResponseCreateNaverPayTypeOfPriceInput();
}
