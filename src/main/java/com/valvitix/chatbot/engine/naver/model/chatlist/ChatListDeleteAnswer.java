/*
 * Models one delete call with a request and response pair looked up by the CHAT_LIST root and the
 * answer-delete sub name. Building the request copies the provider, HTTP method, URL template and
 * content type from the shared request metadata. generateUrl then fills three ids into that
 * template. After the call, the reply status and text go to parse on the response, which fills
 * code, message and data. The outer object holds one request and one response, and setResponse
 * replaces the response.
 */
package com.valvitix.chatbot.engine.naver.model.chatlist;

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
import lombok.extern.slf4j.Slf4j;

@Getter
@Setter
@ToString
@Slf4j
public class ChatListDeleteAnswer implements IModel {
	
	@Getter
	@ToString(callSuper=true)
	public static class RequestAdd extends CommonRequest implements IModelRequest{
		private String rootName = "CHAT_LIST";
		private String subName = "CHAT_LIST_DElETE_ANSWER";
		
		@Setter
		private int uttsetId;
		@Setter
		private int contentsId;
		@Setter
		private int domainId;
		
		public RequestAdd() {
			generateDefaultValue();
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
			// If no metadata matches the key, nothing here is set, and method() would then have no
			// method type to name.
			reqMetaInfo.ifPresent(r -> {
				// The stored method string must match a HTTP_METHOD_TYPE constant name, or valueOf
				// throws.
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
			// Only domainId is checked; a zero uttsetId or contentsId still passes.
			if(super.isValid() && domainId > 0 ) {
				return true;
			}
			return false;
		}
		
		@Override
		public Optional<String> generateUrl() {
			log.debug("generateUrl");
			if(isValid() == false){
				return Optional.empty();
			}
			
			// The template is filled by position as uttsetId, contentsId, domainId, so with
			// "/u/%d/c/%d/d/%d" and 3, 7, 12 it gives "/u/3/c/7/d/12".
			String generateUrl = String.format(getRequestURL(), uttsetId, contentsId, domainId);
			log.debug("getRequestURL: {}", getRequestURL());
			log.debug("generateUrl: {}", generateUrl);

			return Optional.ofNullable(generateUrl);
		}

		private void generateDefaultValue() {
		}

		@Override
		public Optional<String> generateBody() {
			// Only fields marked @Expose are written, and no field declared in this class is
			// marked.
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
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
	}
	
	@Getter
	@Setter
	@AllArgsConstructor
	@NoArgsConstructor
	@ToString(callSuper=true)
	public static class ResponseAdd extends CommonResponse implements IModelResponse{
		@Expose
		private String code;
		@Expose
		private String message;
		@Expose
		private Data data;
		
		@Getter
		@Setter
		@AllArgsConstructor
		@NoArgsConstructor
		@ToString
		public class Data {
			@Expose 
			private String isSuccess;
		}
		
		@Override
		public ResponseAdd parse(int code, String strJson) {
			ResponseAdd response;
			
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// If fromJson gives null, this instance is used so the caller still gets the status
			// and raw text.
			response = fromJson(_gson, code, strJson, this.getClass());
			if(response == null) {
				response = this;
			}
			response.setResponseCode(code);
			response.setResponseMessage(strJson);
			return response;
		}
	}
	
	@Override
	public void setResponse(IModelResponse response) {
		// Any response that is not a ResponseAdd makes this cast throw ClassCastException.
		this.response = (ResponseAdd) response;
	}
	
	private RequestAdd request = new RequestAdd();
	private ResponseAdd response = new ResponseAdd();
}
