/*
 * Models one request and response pair for fetching a single action method item, with names
 * resolved only for items whose derived type is V1_GET. The request constructor reads the HTTP
 * method, content type and URL template from the shared RequestMetaInfo singleton. isValid
 * requires domainId and id above zero, and generateUrl formats both into the template without a
 * body. parse keeps the status and raw JSON, then decodes the body into the nested class for that
 * status. Data turns the decoded internal type and pass flags into an export method type and uses
 * it to decide whether to parse a name.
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
 * Action Method Get Item v1 model for action methods of the V1 GET type.
 */
public class ActionMethodGetItemV1TypeOfGet implements IModel {
	private static final Logger log = LoggerFactory
			.getLogger(ActionMethodGetItemV1TypeOfGet.class);

	private RequestGetItemV1TypeOfGet request;
	private ResponseGetItemV1TypeOfGet response;


	/**
	 * Both halves are built up front, so a caller has a usable pair right after construction;
	 * building the request already performs the meta info lookup.
	 */
	public ActionMethodGetItemV1TypeOfGet() {
		request = new RequestGetItemV1TypeOfGet();
		response = new ResponseGetItemV1TypeOfGet();
	}


	@Override
	public void setResponse(IModelResponse response) {
		// The cast throws ClassCastException for any IModelResponse other than
		// ResponseGetItemV1TypeOfGet, so only this model's response type may be passed in.
		this.response = (ResponseGetItemV1TypeOfGet) response;
	}


	@Override
	public RequestGetItemV1TypeOfGet getRequest() {
		return request;
	}


	@Override
	public ResponseGetItemV1TypeOfGet getResponse() {
		return response;
	}


	public void setRequest(RequestGetItemV1TypeOfGet request) {
		this.request = request;
	}


	@Override
	public String toString() {
		return "ActionMethodGetItemV1TypeOfGet(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
	}


	@Getter
	public static class RequestGetItemV1TypeOfGet extends CommonRequest implements IModelRequest {
		/**
		 * rootName and subName are the keys for the meta info lookup; field initializers run
		 * before the constructor body, so the lookup already sees these values.
		 */
		private String rootName = "ACTION_METHOD";
		/*
		* API : Action Method Get Item v1(GET)
		* */
		private String subName = "ACTION_METHOD_GET_ITEM_V1_TYPE_OF_GET";

		/**
		 * Both ids start at 0, which isValid rejects, so each must be set through its setter
		 * before generateUrl yields a URL.
		 */
		@Setter
		private int domainId;
		// action method id
		@Setter
		private int id;


		/**
		 * 요청 메타 정보(메소드, 컨텐츠 타입, URL 등)를 설정한다.
		 */
		public RequestGetItemV1TypeOfGet() {
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			// When no entry matches these keys, the block below is skipped, and provider, method
			// type, content type, model names and URL stay as CommonRequest leaves them.
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);

			reqMetaInfo.ifPresent(r -> {
				// valueOf throws IllegalArgumentException when the configured method string is not
				// exactly the name of an HTTP_METHOD_TYPE constant.
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

				// A missing provider is stored as an empty string rather than left unset.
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

			// The template takes id as its first format argument and domainId as its second; with
			// id 12 and domainId 5, a template holding two %d specifiers gets 12 in the first and
			// 5 in the second.
			String generateUrl = String.format(this.getRequestURL(), this.id, this.domainId);
			log.debug("this.getRequestURL(): {}", this.getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}


		@Override
		public Optional<String> generateBody() {
			// No request body is produced; the ids travel only in the URL.
			return Optional.empty();
		}


		@Override
		public Optional<String> method() {
			// The name comes from the HTTP method type that the constructor copied from the meta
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
			return "ActionMethodGetItemV1TypeOfGet.RequestGetItemV1TypeOfGet(super=" + super.toString() + ", rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", domainId=" + this.getDomainId() + ", id=" + this.getId() + ")";
		}
	}


	@Getter
	@Setter
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ResponseGetItemV1TypeOfGet extends CommonResponseActionMethod implements IModelResponse {

		private Response200 response200;
		private Response400 response400;
		private Response403 response403;


		@Override
		public void setResponseCode(int responseCode) {
			super.setResponseCode(responseCode);
		}

		@Override
		public ResponseGetItemV1TypeOfGet parse(int respCode, String strJson) {
			// The Gson instance skips fields without @Expose, so only annotated fields of the
			// nested classes are filled from the JSON.
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// fromJson is inherited; when it gives null, this object is filled and returned
			// instead, so parse never returns null.
			ResponseGetItemV1TypeOfGet response = fromJson(_gson, respCode, strJson, this.getClass());
			if (response == null) {
				// response 객체가 생성되지 않으면 ( 파싱 하기에도 그러면 )
				response = this;
			}
			response.setResponseCode(respCode);

			// The raw JSON text is stored as the message whatever the status.
			response.setResponseMessage(strJson);


			// 객체 자체를 생성하는 부분 것만
			if (respCode == 200) {
				// At most one per-status field is decoded; for a status other than 200, 400 or 403
				// none of the three is touched, so callers must check the response code before
				// reading them.
				response.response200 = _gson.fromJson(strJson, Response200.class);
			} else if (respCode == 400) {
				response.response400 = _gson.fromJson(strJson, Response400.class);
			} else if (respCode == 403) {
				response.response403 = _gson.fromJson(strJson, Response403.class);
			}

			// The returned object may be a new instance rather than this, so callers should use
			// the return value.
			return response;
		}


		@Override
		public String toString() {
			return "ActionMethodGetItemV1TypeOfGet.ResponseGetItemV1TypeOfGet(super=" + super.toString() + ", response200=" + this.getResponse200() + ", response400=" + this.getResponse400() + ", response403=" + this.getResponse403() + ")";
		}


		/**
		 * 200
		 **/
		@Getter
		@Setter
		public class Response200 {
			@Expose
			private String code;

			@Expose
			private String message;

			@Expose
			private Data data;


			@Override
			public String
			toString() {
				return "ActionMethodGetItemV1TypeOfGet.ResponseGetItemV1TypeOfGet.Response200(code=" + this.getCode() + ", message=" + this.getMessage() + ", data=" + this.getData() + ")";
			}

		}


		@Setter
		public class Data extends CommonGetItemField {

			@Getter
			@Expose
			protected String url;

			@Getter
			@Expose
			protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;


			@Getter
			@Expose
			protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;


			@Expose
			protected ActionMethodTypeInternel methodType;


			@Expose
			protected String data;


			@Override
			public String getName() {
				String name = "";

				// A name is parsed only when the derived type is V1_GET; any other derived type
				// yields an empty string.
				if (ActionMethodType.V1_GET == this.getMethodType()) {
					name = ParserUtility.parseNameV1(this.name);
				}

				return name;
			}


			public ActionMethodType getMethodType() {

				// The export type depends on the internal type and on whether either pass flag
				// appeared in the JSON: a JSON item with both flags null maps with the arguments
				// false, true, and every other case, including a null methodType, maps with true,
				// false.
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
				// methodType is printed through getMethodType, so it shows the derived export
				// type, while data is printed straight from the field.
				return "ActionMethodGetItemV1TypeOfGet.ResponseGetItemV1TypeOfGet.Data(super=" + super.toString() + ", url=" + this.getUrl() + ", clovaOauthAccessTokenPassYn=" + this.getClovaOauthAccessTokenPassYn() + ", sessionAttributesValuePassYn=" + this.getSessionAttributesValuePassYn() + ", methodType=" + this.getMethodType() + ", data=" + this.data + ")";
			}

		}

	}
}
