/*
 * Models the system-entity activation call as a request/response pair. At construction the request
 * reads its HTTP method, URL, content type and provider from RequestMetaInfo under
 * "ENTITY"/"ENTITY_ACTIVATE_SYSTEM_ENTITY". isValid requires the base checks plus a positive
 * domainId. The URL is used with no path variables. The body carries the @Expose fields domainId,
 * name, code and userDictionaries. ResponseAdd.parse maps the body through the inherited fromJson
 * and stamps the status code and raw body onto whichever instance it returns.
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

import java.util.List;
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
public class EntityActivateSystemEntity implements IModel {

	final private static Logger log = LoggerFactory.getLogger(EntityActivateSystemEntity.class);
	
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
		@Getter private String subName = "ENTITY_ACTIVATE_SYSTEM_ENTITY";
		
		/**
		 * domainId is the only request field that isValid checks. It is a primitive int, so it is
		 * always serialized, even as 0.
		 */
		@Expose @Setter @Getter private int domainId;
		@Expose @Setter @Getter private String name;
		@Expose @Setter @Getter private String code;
		
		/* TODO: Dictionary 항목의 정보를 만들어야 함 */
		@Expose @Getter @Setter private List<UserDictionaries> userDictionaries;
		
		/**
		 * This class declares no fields, so under excludeFieldsWithoutExposeAnnotation each list
		 * element serializes as {}.
		 */
		public class UserDictionaries {
			
		}
		
		public enum eValueType {
			TEXT, 
			NUMBER, 
			JSON
		};
		
		public RequestAdd() {
			this.generateDefaultValue();
			
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			// Both keys come from the instance fields above, which are initialized before this
			// constructor body runs.
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
			
			// If no metadata entry exists, the method, URL and content type stay unset.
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
			
			/* Entity 활성화 API 에서는 PathVariable 정보가 필요가 없다. */
			String generateUrl = String.format(this.getRequestURL());
			
			// Formatting with no arguments still parses the template, so a "%" conversion in the
			// URL throws MissingFormatArgumentException and "%%" collapses to "%".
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
			// With default Gson settings, null fields such as an unset name or userDictionaries
			// are left out. For example, domainId 5 with code "c" gives {"domainId":5,"code":"c"}.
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
	
	@Setter
	@Getter
	@ToString(callSuper = true)
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ResponseAdd extends CommonResponse implements IModelResponse {
		@Expose private String code;
		@Expose private String message;						/* 응답 메시지 */
		@Expose private Data data;
		
		@Setter
		@Getter
		@ToString
		@NoArgsConstructor
		@AllArgsConstructor
		public class Data {
			/**
			 * The id returned by the service for this activation, read as
			 * response.getData().getId().
			 */
			@Expose private int id;
		}
		
		@Override
		public ResponseAdd parse(int code, String strJson) {
			/* Gson을 생성한다. 특정 @Expose만 데이터 mapping이 가능하도록 한다. */
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			
			// Gson returns null for an empty body, and then this instance is reused. Otherwise a
			// new instance is returned, so callers must use the return value. Malformed JSON
			// with a 2xx code throws JsonSyntaxException.
			ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
			if (response == null) {
				response = this;
			}
			// Status and raw body are set on the returned object, so callers that keep the return
			// value see the latest call's values.
			response.setResponseCode(code);
			response.setResponseMessage(strJson);
			
			return response;
		}
	}
}
