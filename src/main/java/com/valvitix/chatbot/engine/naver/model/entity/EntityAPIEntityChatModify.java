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

/**
 * Pairs the request and parsed response for the API entity chat modify call.
 */
@ToString
@NoArgsConstructor
public class EntityAPIEntityChatModify implements IModel {

	final private static Logger log = LoggerFactory.getLogger(EntityAPIEntityChatModify.class);
	
	@Getter
	@Setter
	private RequestAdd request = new RequestAdd();
	
	@Getter
	private ResponseAdd response = new ResponseAdd();
	
	@Override
	public void setResponse(IModelResponse response) {
		// The cast throws ClassCastException for any response type other than ResponseAdd.
		this.response = (ResponseAdd) response;
	}
	
	@ToString(callSuper = true)
	public static class RequestAdd extends CommonRequest implements IModelRequest {
		
		@Getter private String rootName = "ENTITY";
		@Getter private String subName = "ENTITY_API_ENTITY_CHAT_MODIFY";
		
		/**
		 * chatId is never serialized and is not used in the URL or in validation.
		 */
		@Setter @Getter private int chatId;
		
		/**
		 * domainId and name form the JSON body, but isValid checks only domainId.
		 */
		@Expose @Setter @Getter private int domainId;
		@Expose @Setter @Getter private String name;
		
		/* URL의 Path Variable */
		@Setter @Getter private int apiEntityId;
		
		public enum eValueType {
			TEXT, 
			NUMBER, 
			JSON
		};
		
		public RequestAdd() {
			this.generateDefaultValue();
			
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
			
			reqMetaInfo.ifPresent(r -> {
				/* 필요시 프로퍼티에서 필요한 정보를 채워주도록 코드를 작성한다. */
				HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
				this.setProvider(provider.orElse(""));
				this.setHttpMethodType(type);
				
				this.setModelRootName(r.getRoot_name());
				this.setModelSubName(r.getSub_name());
				
				this.setRequestURL(r.getUri());
				
				this.setContentType(r.getContent_type());
			});
		}

		@Override
		public boolean isValid() {
			/* 필요시 필수 항목을 충분히 검증할 수 있도록 코드를 작성한다. */
			if (!super.isValid()) {
				return false;
			}
			
			/* 필수 항목의 검증이 충분히 가능하도록 Method를 작성한다. */
			if (!(domainId > 0)) {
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
			
			// apiEntityId is the only format argument and is not validated, so an unset value puts
			// 0 in the path. For example, "%d" becomes "0".
			String generateUrl = String.format(this.getRequestURL(), this.apiEntityId);
			
			log.debug("getRequestURL: {}", this.getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			
			return Optional.ofNullable(generateUrl);
		}
		
		private void generateDefaultValue() {
		}
		
		private void generateNameField() {

		}
		
		@Override
		public Optional<String> generateBody() {
			/* Gson을 생성한다. 특정 @Expose만 데이터 mapping이 가능하도록 한다. */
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
	
	/* 응답 객체 : @Expose 항목으로 JSON String을 매핑한다. */
	@Setter
	@Getter
	@ToString(callSuper = true)
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ResponseAdd extends CommonResponse implements IModelResponse {
		@Expose private boolean data;
		@Expose private String code;
		@Expose private String message;						/* 응답 메시지 */
		
		@Override
		public ResponseAdd parse(int code, String strJson) {
			/* Gson을 생성한다. 특정 @Expose만 데이터 mapping이 가능하도록 한다. */
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			
			// Gson returns null for an empty body, and then this instance is reused. Otherwise a
			// new instance is returned, so callers must use the return value rather than the
			// object parse was called on. Malformed JSON with a 2xx code throws JsonSyntaxException.
			ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
			if (response == null) {
				response = this;
			}
			// Status and raw body are set after deserialization so they land on whichever instance
			// is returned.
			response.setResponseCode(code);
			response.setResponseMessage(strJson);
			
			return response;
		}
	}
}
