/*
 * Pairs the request and response for a call that sends a domainId and a url as JSON and gets back
 * a code, a message and a nested id. RequestAdd takes its method, URL and content type from
 * RequestMetaInfo under ENTITY and its action name during construction. generateUrl returns that
 * configured URL only when the base checks pass and domainId is positive. ResponseAdd.parse fills
 * code, message and data.id from the reply and also keeps the status code and the raw text.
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

import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class EntityCreateAPIEntity implements IModel {
	/**
	 * Built at once, so every holder starts with a request already configured from the metadata.
	 */
	private RequestAdd request = new RequestAdd();
	private ResponseAdd response = new ResponseAdd();

	@Override
	public void setResponse(IModelResponse res) {
		// The cast rejects any response of another class with a ClassCastException.
		response = (ResponseAdd) res;
	}

	@Override
	public RequestAdd getRequest() {
		return request;
	}

	@Override
	public ResponseAdd getResponse() {
		return response;
	}

	public void setRequest(RequestAdd request) {
		this.request = request;
	}

	@Override
	public String toString() {
		return "EntityCreateAPIEntity(request=" + getRequest() + ", response=" + getResponse() + ")";
	}

	@Getter
	@Setter
	@ToString(callSuper = true)
	@NoArgsConstructor
	@AllArgsConstructor
	public static class ResponseAdd extends CommonResponse implements IModelResponse {
		@Expose
		private Data data;
		@Expose
		private String code;
		@Expose
		private String message;


		@Override
		public ResponseAdd parse(int responseCode, String strJson) {
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// The Gson instance ignores fields without @Expose, so only data, code and message
			// come from the JSON.
			ResponseAdd response = fromJson(_gson, responseCode, strJson, this.getClass());

			// A null result falls back to this instance, so the status code and the raw text are
			// always recorded on the returned object.
			if (response == null)
				response = this;
			response.setResponseCode(responseCode);
			response.setResponseMessage(strJson);
			return response;
		}

		@Getter
		@Setter
		public class Data {
			@Expose
			private int id;
		}
	}

	@Getter
	@Setter
	@ToString(callSuper = true)
	public static class RequestAdd extends CommonRequest implements IModelRequest {
		@Setter(AccessLevel.NONE)
		private String rootName = "ENTITY";
		@Setter(AccessLevel.NONE)
		private String subName  = "ENTITY_CREATE_API_ENTITY";  // = action

		@Expose	private int domainId;
		@Expose private String url;


		public RequestAdd() {
			this.generateDefaultValue();

			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			// rootName and subName are read here; they are already assigned because field
			// initializers run before this body.
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

			reqMetaInfo.ifPresent(r->{
				// A method name that matches no enum constant throws here, so the whole model
				// cannot be created.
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
			// domainId must be positive even though the URL built below does not contain it.
			if (super.isValid() && domainId > 0)
				return true;
			else return false;
		}


		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");

			if (!isValid()) return Optional.empty();

			// With no arguments, the configured URL comes back as it is, except that "%%" turns
			// into "%"; a specifier that needs an argument, such as "%d", throws
			// MissingFormatArgumentException.
			String generateUrl = String.format(this.getRequestURL());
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
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// Writes domainId and url; a null url is dropped, because Gson leaves out null fields
			// by default.
			return Optional.ofNullable(_gson.toJson(this));
		}


		@Override
		public Optional<String> method() { return Optional.ofNullable(this.getHttpMethodType().name()); }
		@Override
		public Optional<String> cookie() {
			return Optional.ofNullable(this.getCookie());
		}
		@Override
		public Optional<String> contentType() {
			return Optional.ofNullable(this.getContentType());
		}
		public static enum eValueType { TEXT,NUMBER,JSON }
	}
}
