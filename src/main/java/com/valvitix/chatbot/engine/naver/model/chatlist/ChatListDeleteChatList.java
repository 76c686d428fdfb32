/*
 * Models the call that deletes chat list entries, with a request and response pair looked up by
 * the CHAT_LIST root and the chat-list-delete sub name. The request constructor copies the
 * provider, HTTP method, URL template and content type from the shared request metadata. The URL
 * carries only domainId, and the ids to delete travel in the JSON body. After the call, parse
 * fills the response from the reply status and text. setResponse replaces the response held next
 * to the request.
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

@Slf4j
@ToString
@Getter
@Setter
public class ChatListDeleteChatList implements IModel {

	@Getter
	@ToString(callSuper=true)
	public static class RequestGetList extends CommonRequest implements IModelRequest{
		/**
		 * These names are set by field initializers before the constructor body uses them as the
		 * metadata lookup key.
		 */
		private String rootName = "CHAT_LIST";
		private String subName = "CHAT_LIST_DELETE_CHAT_LIST";
		
		@Setter
		private int domainId;
		@Setter
		@Expose
		private int[] ids;
		
		
		public RequestGetList() {
			generateDefaultValue();
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
			Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
			// Logs null when no metadata entry matches the key.
			log.debug("reqMetaInfo: {}" , reqMetaInfo.map(Object::toString).orElse(null));
			// With no match, method type, URL and content type stay unset, and method() then has
			// no type to name.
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
			log.debug("isValid");
			// Only domainId is checked; an empty or null ids array still counts as valid.
			if(super.isValid() && domainId > 0 ){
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
			
			// The template takes just domainId, so "/d/%d" with 12 becomes "/d/12".
			String generateUrl = String.format(getRequestURL(), domainId);
			log.debug("getRequestURL: {}", getRequestURL());
			log.debug("generateUrl: {}", generateUrl);
			return Optional.ofNullable(generateUrl);
		}
		
		private void generateDefaultValue() {
			
		}
		
		private void generateNameField() {
			
		}

		@Override
		public Optional<String> generateBody() {
			// Because ids is marked @Expose, ids 4 and 9 are written as "ids":[4,9]; a null ids is
			// left out by Gson's default.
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
	public static class ResponseGetList extends CommonResponse implements IModelResponse{
		@Expose
		private String code;
		@Expose
		private String message;
		
		@Expose
		private ResponseGetList.Data data;
		
		@Getter
		@Setter
		@AllArgsConstructor
		@NoArgsConstructor
		@ToString
		public class Data {
			@Expose
			private boolean success;
		}
		

		@Override
		public ResponseGetList parse(int code, String strJson) {
			ResponseGetList response;
			
			Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			// A null result from fromJson falls back to this instance, so status and raw text are
			// always recorded.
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
		// Passing any other response type makes this cast throw ClassCastException.
		this.response = (ResponseGetList) response;
	}
	
	private RequestGetList request = new RequestGetList();
	private ResponseGetList response = new ResponseGetList();
	
	
}
