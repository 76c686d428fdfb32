/*
 * Models one request and response pair for fetching a single action method item, with names
 * resolved only for items whose derived type is V1_POST. Construction of the request copies the
 * HTTP method, content type and URL template from the shared RequestMetaInfo singleton under this
 * file's own sub name. A URL is formatted from id and domainId only when both are positive, and no
 * body is sent. parse stores the status and raw JSON, then decodes the body into the nested class
 * matching 200, 400 or 403. Data derives an export method type from the decoded internal type and
 * pass flags and uses it to gate name parsing.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.get;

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
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodType;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodTypeInternel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonGetItemField;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ParserUtility;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action Method Get Item v1 model for action methods of the V1 POST type.
 */
public class ActionMethodGetItemV1TypeOfPost implements IModel {
	private static final Logger log = LoggerFactory
			.getLogger(ActionMethodGetItemV1TypeOfPost.class);

	private RequestGetItemV1TypeOfPost request;
	private ResponseGetItemV1TypeOfPost response;


	/**
	 * Both halves exist from construction on; creating the request runs the meta info lookup
	 * immediately.
	 */
	public ActionMethodGetItemV1TypeOfPost() {
		request = new RequestGetItemV1TypeOfPost();
		response = new ResponseGetItemV1TypeOfPost();
	}


	@Override
	public void setResponse(IModelResponse response) {
		// Any IModelResponse that is not a ResponseGetItemV1TypeOfPost makes this cast throw
		// ClassCastException.
		this.response = (ResponseGetItemV1TypeOfPost) response;
	}


	@Override
	public RequestGetItemV1TypeOfPost getRequest() {
		return request;
	}


	@Override
	public ResponseGetItemV1TypeOfPost getResponse() {
		return response;
	}


	public void setRequest(RequestGetItemV1TypeOfPost request) {
		this.request = request;
	}


	@Override
	public String
	toString() {
		return "ActionMethodGetItemV1TypeOfPost(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
	}


	@Getter
	public static class RequestGetItemV1TypeOfPost extends CommonRequest implements IModelRequest {
		/**
		 * These two values select the meta info entry; they are assigned by field initializers
		 * before the constructor body reads them, and subName differs from the GET variant's.
		 */
		private String rootName = "ACTION_METHOD";
		private String subName = "ACTION_METHOD_GET_ITEM_V1_TYPE_OF_POST";

		/**
		 * Left at the default 0, either id makes isValid false and generateUrl empty, so both
		 * setters must be called first.
		 */
		@Setter
		private int domainId;
		// action method id
		@Setter
		private int id;


		/**
		 * 요청 메타 정보(메소드, 컨텐츠 타입, URL 등)를 설정한다.
		 */
		public RequestGetItemV1TypeOfPost() {
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			// If the lookup finds nothing, the lambda never runs and the inherited request fields
			// keep their CommonRequest defaults.
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);

			reqMetaInfo.ifPresent(r -> {
				// A method string that does not exactly match an HTTP_METHOD_TYPE constant name
				// makes valueOf throw IllegalArgumentException here.
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

				// An absent provider becomes an empty string.
				this.setProvider(provider.orElse(""));
				this.setHttpMethodType(type);
				this.setContentType(r.getContent_type());
				this.setModelRootName(r.getRoot_name());
				this.setModelSubName(r.getSub_name());
				this.setRequestURL(r.getUri());
			});
		}


		@Override
		public boolean isValid() {

			// ActionMethodId 나 DomainId 가 누락되면 is valid 에서 false를 뱉어 주는 것이 좋다.
			if (super.isValid() && this.domainId > 0 && this.id > 0) {
				return true;
			}
			return false;
		}


		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");

			if (!this.isValid()) {
				return Optional.empty();
			}

			// Argument order is id first, domainId second; for id 3 and domainId 40 with a
			// template holding two %d specifiers, the first receives 3 and the second 40.
			String generateUrl = String.format(this.getRequestURL(), this.id, this.domainId);
			log.debug("this.getRequestURL(): {}", this.getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}


		@Override
		public Optional<String> generateBody() {
			// This request has no body; both ids are carried in the URL alone.
			return Optional.empty();
		}


		@Override
		public Optional<String> method() {
			// Returns the name of the HTTP method type that the constructor took from the meta
			// info.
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


		@Override
		public String toString() {
			return "ActionMethodGetItemV1TypeOfPost.RequestGetItemV1TypeOfPost(super=" + super.toString() + ", rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", domainId=" + this.getDomainId() + ", id=" + this.getId() + ")";
		}
	}


	@Getter
	@Setter
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ResponseGetItemV1TypeOfPost extends CommonResponseActionMethod implements IModelResponse {

		private ResponseGetItemV1TypeOfPost.Response200 response200;
		private ResponseGetItemV1TypeOfPost.Response400 response400;
		private ResponseGetItemV1TypeOfPost.Response403 response403;


		@Override
		public void setResponseCode(int responseCode) {
			super.setResponseCode(responseCode);
		}

		@Override
		public ResponseGetItemV1TypeOfPost parse(int respCode, String strJson) {
			// Only @Expose fields are read or written by this Gson instance.
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// When the inherited fromJson returns null, this object is reused, so the method
			// always returns a non-null response.
			ResponseGetItemV1TypeOfPost response = fromJson(_gson, respCode, strJson, this.getClass());
			if (response == null) {
				// response 객체가 생성되지 않으면 ( 파싱 하기에도 그러면 )
				response = this;
			}
			response.setResponseCode(respCode);

			// The unparsed JSON is kept as the message for every status.
			response.setResponseMessage(strJson);


			// 객체 자체를 생성하는 부분 것만
			if (respCode == 200) {
				// Only statuses 200, 400 and 403 decode a body; any other code leaves all three
				// per-status fields unchanged, so callers should check the response code first.
				response.response200 = _gson.fromJson(strJson, Response200.class);
			} else if (respCode == 400) {
				response.response400 = _gson.fromJson(strJson, Response400.class);
			} else if (respCode == 403) {
				response.response403 = _gson.fromJson(strJson, Response403.class);
			}

			// This can be a freshly decoded instance rather than this, so the return value must be
			// used.
			return response;
		}


		@Override
		public String
		toString() {
			return "ActionMethodGetItemV1TypeOfPost.ResponseGetItemV1TypeOfPost(super=" + super.toString() + ", response200=" + this.getResponse200() + ", response400=" + this.getResponse400() + ", response403=" + this.getResponse403() + ")";
		}


		/**
		 * 200
		 **/
		@lombok.Setter
		@lombok.Getter
		public class Response200 {
			@Expose
			private String code;

			@Expose
			private String message;

			@Expose
			private ResponseGetItemV1TypeOfPost.Data data;


			@Override
			public String
			toString() {
				return "ActionMethodGetItemV1TypeOfPost.ResponseGetItemV1TypeOfPost.Response200(code=" + this.getCode() + ", message=" + this.getMessage() + ", data=" + this.getData() + ")";
			}

		}


		/**
		 * The class-level Getter does not replace getName or getMethodType, because both are
		 * written out by hand below.
		 */
		@lombok.Getter
		@lombok.Setter
		public class Data extends CommonGetItemField {

			@Expose
			protected String url;

			@Expose
			protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;

			@Expose
			protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;


			@Expose
			protected ActionMethodTypeInternel methodType;

			@Expose
			protected String data;


			@Override
			public String getName() {
				String name = "";

				// Only an item whose derived type is V1_POST gets a parsed name; every other
				// derived type returns an empty string.
				if (ActionMethodType.V1_POST == this.getMethodType()) {
					name = ParserUtility.parseNameV1(this.name);
				}

				return name;
			}


			public ActionMethodType getMethodType() {


				// An internal JSON type with neither pass flag present maps with the arguments
				// false, true; if at least one flag is present, or the type is anything else,
				// including null, it maps with true, false.
				if (ActionMethodTypeInternel.JSON == this.methodType) {

					if (null == this.clovaOauthAccessTokenPassYn && null == this.sessionAttributesValuePassYn) {
						return ActionMethodType.toExportType(this.methodType, false, true);
					}

					// 둘중에 하나 이상은 값이 있다.
					else {
						return ActionMethodType.toExportType(this.methodType, true, false);
					}
				}

				else {
					return ActionMethodType.toExportType(this.methodType, true, false);
				}
			}


			@Override
			public String toString() {
				// getMethodType prints the derived export type here instead of the raw internal
				// methodType field.
				return "ActionMethodGetItemV1TypeOfPost.ResponseGetItemV1TypeOfPost.Data(super=" + super.toString() + ", url=" + this.getUrl() + ", clovaOauthAccessTokenPassYn=" + this.getClovaOauthAccessTokenPassYn() + ", sessionAttributesValuePassYn=" + this.getSessionAttributesValuePassYn() + ", methodType=" + this.getMethodType() + ", data=" + this.getData() + ")";
			}

		}

	}
}
