/*
 * Represents the chat history download call. The request loads its HTTP method, content type,
 * model names and URI from the metadata keyed CHAT_HISTORY and CHAT_HISTORY_GET_DOWNLOAD. It
 * counts as valid only with a positive domainId and both date-times set. Its body carries the
 * start and end converted to UTC text, plus the exposed search fields. The response records the
 * status code and raw text, and decodes a 200 or 403 body into its own member.
 */
package com.valvitix.chatbot.engine.naver.model.chathistory.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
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
public class ChatHistoryGetDownload  implements IModel {
	private static final Logger log = LoggerFactory.getLogger(ChatHistoryGetDownload.class);
	
	/**
	 * The cast throws ClassCastException if any other IModelResponse type is passed in.
	 */
	@Override
	public void setResponse(IModelResponse response) {
		this.response = (ResponseGetDownload)response;
	}
	
	private RequestGetDownload request;
	private ResponseGetDownload response;
	
	public ChatHistoryGetDownload() {
		request = new RequestGetDownload();
		response = new ResponseGetDownload();
	}

	@Override
	public RequestGetDownload getRequest() {
		return request;
	}

	@Override
	public ResponseGetDownload getResponse() {
		return response;
	}

	public void setRequest(RequestGetDownload request) {
		this.request = request;
	}

	@NoArgsConstructor
	@AllArgsConstructor
	@ToString(callSuper=true)	
    @Getter
    @Setter
	public static class ResponseGetDownload extends CommonResponseUserVariable implements IModelResponse {;
	    private Response200 response200;
	    private Response403 response403;
	    
	    @Override
	    public ResponseGetDownload parse(int respCode, String strJson) {
	    	Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        	this.setResponseCode(respCode);
        	this.setResponseMessage(strJson);
        	
        	// Any status other than 200 or 403 leaves both members null.
        	if(respCode == 200)      this.response200 = _gson.fromJson(strJson, Response200.class);
            else if(respCode == 403) this.response403 = _gson.fromJson(strJson, Response403.class);
            
            return this;
	    }
	    
	    @Getter
	    @Setter
	    @ToString
        public class Response200 {
	    	@Expose private String code;
	        @Expose private String message;
	        @Expose private Data data;
	    }

	    @Getter
	    @Setter
	    @ToString
        public class Data {
	        /**
	         * A successful reply carries only this numeric id inside data.
	         */
	        @Expose private int id;
	    }
	}
	
	@ToString(callSuper=true)
	public static class RequestGetDownload extends CommonRequest implements IModelRequest {
		@Getter private String rootName = "CHAT_HISTORY";
		@Getter private String subName = "CHAT_HISTORY_GET_DOWNLOAD";
		
		public RequestGetDownload() {
			// Defaults are set before the metadata lookup. A missing provider becomes the empty
			// string, and without an entry the method, content type, model names and URL stay
			// unset.
			this.generateDefaultValue();
			
			Optional<String> provider = RequestMetaInfo.getInstance().getProvider();            
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);            
            reqMetaInfo.ifPresent(r -> {            	
            	HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());   
            	this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
            });			
		}
        
        /**
         * Both bounds default to the construction moment via two separate now() calls. searchType
         * is the plain string form of a ChatHistorySearchType constant name.
         */
        private void generateDefaultValue() {
        	this.startDateTime = LocalDateTime.now();
        	this.endDateTime = LocalDateTime.now();
        	this.searchType = "SCENARIO_TITLE";
        }
	    
    	private void generateTime() {
    		// The local clock time is converted to UTC, which the trailing 'Z' marks.
    		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    		// For example, a local 09:00:00 in a +09:00 system zone is written as 00:00:00
    		// followed by Z.
    		this.startTime = this.startDateTime.atZone(ZoneId.systemDefault()).format(dtf);
    		this.endTime = this.endDateTime.atZone(ZoneId.systemDefault()).format(dtf);    		
    	}
        
        @Override
        public boolean isValid() {
        	// Unlike the URL, the body's time strings are produced from these date-time fields, so
        	// both must be non-null.
        	if(super.isValid() && 
        	   this.domainId > 0 && 
        	   this.startDateTime != null  && 
        	   this.endDateTime != null ) return true; 
        	return false;
        }
        
        @Override
        public Optional<String> generateUrl() {
        	log.debug("generateUrl");    		
    		if(!this.isValid()) return Optional.empty();
    		
    		// Called with no arguments, so the URI comes back unchanged unless it contains %
    		// sequences, which are still interpreted as format codes.
    		String generateUrl = String.format(this.getRequestURL());
    		
    		log.debug("this.getRequestURL(): {}", this.getRequestURL());
    		log.debug("this.generateUrl: {}", generateUrl);
    		
    		return Optional.ofNullable(generateUrl);
        }
        
        // request json body 
        @Override
        public Optional<String> generateBody() {
        	// The time strings are rebuilt on every call from the current date-time fields. This
        	// needs both fields to be non-null, since the validity check is not run here.
        	this.generateTime();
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
        
	    @Getter @Setter @Expose private int domainId;
	    @Getter @Setter private LocalDateTime startDateTime;
	    @Getter @Setter private LocalDateTime endDateTime;	    
	    /**
	     * By default Gson leaves out null fields, so any of these that is still null is absent
	     * from the body.
	     */
	    @Expose private List<String> conditions;
	    @Expose private String sortBy;
	    @Expose private String orderBy;
	    @Expose private String startTime;
	    @Expose private String endTime;
	    @Expose private String searchType;
	}

}
