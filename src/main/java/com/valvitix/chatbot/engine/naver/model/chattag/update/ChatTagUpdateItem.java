/*
 * Models one chat-tag update call as a request/response pair held by the outer class. The request
 * reads its HTTP method, content type, URL template and provider from RequestMetaInfo under the
 * keys "CHAT_TAG"/"CHAT_TAG_UPDATE_ITEM" when it is constructed. It must pass isValid before
 * generateUrl fills the template with id and domainId. generateBody serializes only the @Expose
 * fields, code and name, after wrapping name as ${...}. ResponseUpdateItem.parse records the
 * status and raw body, then maps the body into the class for that status; setResponse stores the
 * parsed result.
 */
package com.valvitix.chatbot.engine.naver.model.chattag.update;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;
import com.valvitix.chatbot.engine.naver.model.chattag.common.CommonResponseChatTag;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
@NoArgsConstructor
public class ChatTagUpdateItem implements IModel {
	final private static Logger log = LoggerFactory.getLogger(ChatTagUpdateItem.class);
	
	@Getter
	@Setter
	private RequestUpdateItem request = new RequestUpdateItem();
	@Getter
	private ResponseUpdateItem response = new ResponseUpdateItem();
	
	@Override
	public void setResponse(IModelResponse response) {
		// The cast throws ClassCastException if any IModelResponse other than a ResponseUpdateItem
		// is passed in.
		this.response = (ResponseUpdateItem) response;
	}
	
	@Setter
	@Getter
	@ToString(callSuper = true)
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ResponseUpdateItem extends CommonResponseActionMethod implements IModelResponse {
		/* 파싱된 응답결과가 담긴다. 아래 3개의 클래스가 모든 응답결과를 품을수 있어야 한다. */
		private Response200 response200;
		/**
		 * parse sets only the field that matches the status code and never clears the other two,
		 * so a reused instance can still hold a result from an earlier call.
		 */
		private Response403 response403;
		private CommonResponseChatTag.Response404 response404;
		
		@Override
		public ResponseUpdateItem parse(int code, String strJson) {
			/* Gson을 생성한다. 특정 @Expose만 데이터 mapping이 가능하도록 한다. */
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			
			// Code and raw body are recorded before the status check, so they are kept even for
			// unsupported codes.
			setResponseCode(code);
			setResponseMessage(strJson);

			if (code == 200) {
				response200 = _gson.fromJson(strJson, Response200.class);
			} else if (code == 403) {
				response403 = _gson.fromJson(strJson, Response403.class);
			} else if (code == 404) {
				response404 = _gson.fromJson(strJson, CommonResponseChatTag.Response404.class);
			} else {
				// For any other status, such as 500, none of the three typed fields is set;
				// callers have only the response code and raw message.
				log.warn("Not support type: {}, strJson: {}", code, strJson);
			}
			return this;
		}
		
		/* HTTP 200 : 성공 응답이 담기는 클래스 */
		@Setter
		@Getter
		@ToString
		public class Response200 {
			@Expose private String code;
			@Expose private String message;
			/**
			 * Boxed Boolean, so it stays null when the JSON has no data member.
			 */
			@Expose private Boolean data;
		}
	}
	
	@ToString(callSuper = true)
	public static class RequestUpdateItem extends CommonRequest implements IModelRequest {

		@Getter
		private String rootName = "CHAT_TAG";
		@Getter
		private String subName = "CHAT_TAG_UPDATE_ITEM";
		
		/**
		 * Applied by generateNameField, so "greeting" becomes "${greeting}".
		 */
		@Getter
		private String templateNameField = "${%s}";
		/**
		 * Matches a whole name that starts with "${" and ends with "}", which lets
		 * generateNameField skip names that are already wrapped.
		 */
		private String nameRegex = "^[$]\\{(.*)\\}$";
		
		@Setter
		@Getter
		private int domainId;
		@Setter
		@Getter
		private int id;
		@Expose
		@Setter
		@Getter
		private String code;
		@Expose
		@Setter
		@Getter
		private String name;

		public RequestUpdateItem() {
			this.generateDefaultValue();

			Optional<String> provider = RequestMetaInfo.getInstance()
					.getProvider();
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance()
					.getRequestMetaInfo(rootName, subName);

			reqMetaInfo.ifPresent(r -> {
				/* 필요시 프로퍼티에서 필요한 정보를 채워주도록 코드를 작성한다. */
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
				// A missing provider is stored as an empty string.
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
			/* 필요시 필수 항목을 충분히 검증할 수 있도록 코드를 작성한다. */
			if (!super.isValid()) {
				return false;
			}

			/* 필수 항목의 검증이 충분히 가능하도록 Method를 작성한다. */
			if (!(domainId > 0) ||
					!(id > 0) ||
					!(code != null && code.length() > 0) ||
					!(name != null && name.length() > 0)) {
				// Requires both ids to be positive and code and name to be non-empty, on top of
				// the base checks.
				return false;
			}

			return true;
		}

		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			if (!this.isValid()) {
				return Optional.empty();
			}

			// The template needs two placeholders, filled in order: id, then domainId. For
			// example, "/tag/%d/domain/%d" with id 7 and domainId 3 gives "/tag/7/domain/3".
			String generateUrl = String.format(this.getRequestURL(), this.id, this.domainId);

			log.debug("this.getRequestURL(): {}", this.getRequestURL());
			log.debug("generateUrl: {}", generateUrl);

			return Optional.ofNullable(generateUrl);
		}

		private void generateDefaultValue() {
		}

		/* name이 ${...} 형식이 아니면 템플릿으로 감싼다. */
		private void generateNameField() {
			if (name != null && name.matches(nameRegex)) {
				return;
			}
			name = String.format(templateNameField, name);
		}

		@Override
		public Optional<String> generateBody() {
			// This changes name in place. The regex check makes repeated calls stable, so a second
			// call does not wrap the name again.
			this.generateNameField();

			/* Gson을 생성한다. 특정 @Expose만 데이터 mapping이 가능하도록 한다. */
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

			// The output holds only code and name, for example {"code":"c1","name":"${greeting}"}.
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
}
