/*
 * Represents one update call for an action method. The outer object pairs a request with a
 * response. The request's constructor applies defaults and then copies the HTTP method, content
 * type, model names and URI from the RequestMetaInfo entry keyed by rootName and subName, if one
 * exists. Before it yields anything, the request checks for positive domainId and id; it then
 * formats the URI with id, wraps the name in the template and serializes only @Expose fields. The
 * response's parse records the status code and raw text, and decodes the body into the member for
 * 200, 400, 403 or 409.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.update;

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
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodTypeInternel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ActionMethodUpdateItemV2TypeOfPost implements IModel {
	private static final Logger log = LoggerFactory.getLogger(ActionMethodUpdateItemV2TypeOfPost.class);
	
	/**
	 * The cast throws ClassCastException if any other IModelResponse type is passed in.
	 */
	@Override
	public void setResponse(IModelResponse response) {
		this.response = (ResponseUpdateItemV2TypeOfPost)response;
	}
	
	private RequestUpdateItemV2TypeOfPost request;
    private ResponseUpdateItemV2TypeOfPost response;
	
    /**
     * Building the request triggers its metadata lookup right here.
     */
    public ActionMethodUpdateItemV2TypeOfPost() {
    	request = new RequestUpdateItemV2TypeOfPost();
    	response = new ResponseUpdateItemV2TypeOfPost();
	}
    
    @ToString(callSuper=true)
    public static class RequestUpdateItemV2TypeOfPost extends CommonRequest implements IModelRequest {
    	
    	/**
    	 * rootName and subName are field initializers, so they are already set when the
    	 * constructor body uses them as lookup keys.
    	 */
    	@Getter private String rootName = "ACTION_METHOD";
    	@Getter private String subName = "ACTION_METHOD_UPDATE_ITEM_V2_TYPE_OF_POST";	
    	/**
    	 * With "%s" filled in, a name "abc" becomes "$2{abc}". nameRegex matches an already
    	 * wrapped name, so the wrapping is applied only once.
    	 */
    	@Getter private String templateNameField = "$2{%s}";
    	private String nameRegex = "^[$]2\\{(.*)\\}$";	
    		
    	public RequestUpdateItemV2TypeOfPost() {
    		generateDefaultValue();  // 기본값을 제일 먼저 설정
        	// A missing provider becomes the empty string. Without a metadata entry, the method,
        	// content type, model names and URL are left unset.
        	Optional<String> provider = RequestMetaInfo.getInstance().getProvider();            
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);            
            reqMetaInfo.ifPresent(r -> {            	
            	// valueOf throws IllegalArgumentException unless the stored method text equals a
            	// constant name exactly.
            	HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());  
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
    		// id defaults to 0, so a caller must set a positive id (and domainId) before a URL can
    		// be built.
    		if(super.isValid() &&
    		   this.domainId > 0              &&
    		   this.id  > 0 ) return true;
    		return false;
        }
    	
    	@Override
        public Optional<String> generateUrl() {
    		log.debug("generateUrl");    		
    		if(!this.isValid()) return Optional.empty();
    		
    		// The configured URI is used as a format string with id as its only argument. For
    		// example, "/x/%d" with id 7 gives "/x/7".
    		String generateUrl = String.format(this.getRequestURL(),
                                               this.id);
    		
    		log.debug("this.getRequestURL(): {}", this.getRequestURL());
    		log.debug("generateUrl: {}", generateUrl);
    		
    		// String.format never returns null, so a valid request always yields a present URL.
    		return Optional.ofNullable(generateUrl);
        }
    	
    	@Getter @Setter @Expose private int domainId;
	    @Getter @Setter @Expose private int agentId;
    	@Getter @Setter @Expose private String name;
    	@Getter @Setter @Expose private String url;
    	@Getter @Expose ActionMethodTypeInternel methodType;
	    @Getter @Expose private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
	    @Getter @Expose private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
    	@Getter @Setter @Expose private int id;
    	
    	/**
    	 * domainId, agentId and name are not touched here, so they keep their Java defaults of 0,
    	 * 0 and null.
    	 */
    	private void generateDefaultValue() {    		
        	this.url = "";
        	this.methodType = ActionMethodTypeInternel.JSON;
        	this.clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
        	this.sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
        	this.id = 0;
        }
    	
    	/**
    	 * A null name does not match the regex and formats to "$2{null}".
    	 */
    	private void generateNameField() {    		
    		if(this.name != null && this.name.matches(nameRegex)) return;     		
    		this.name = String.format(this.templateNameField, this.name);
    	}
    	
    	@Override
        public Optional<String> generateBody() {    		
    		// This mutates name in place. A second call leaves it alone because the wrapped form
    		// then matches nameRegex.
    		this.generateNameField();    		
    		Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }
    	
    	@Override
        public Optional<String> method() {
            // Depends on the HTTP method type having been set from the metadata entry in the
            // constructor.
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

    @NoArgsConstructor
    @AllArgsConstructor
    @ToString(callSuper=true)
    @Getter
    @Setter
    public static class ResponseUpdateItemV2TypeOfPost 
    extends CommonResponseActionMethod implements IModelResponse {
    	 	
    	/**
    	 * parse fills at most one of these, the one whose status matches the reply; the others
    	 * stay null.
    	 */
    	private ResponseUpdateItemV2TypeOfPost.Response200 response200;
        private Response409 response409;
        private Response400 response400;
        private Response403 response403;
        
        @Override
    	public void setResponseCode(int responseCode) {
    		super.setResponseCode(responseCode);
    	}
        
        @Override
        public ResponseUpdateItemV2TypeOfPost parse(int respCode, String strJson) {
        	Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        	ResponseUpdateItemV2TypeOfPost response = fromJson(_gson, respCode, strJson, this.getClass());
        	
        	if(response == null) response = this;
        	
        	response.setResponseCode(respCode);
        	response.setResponseMessage(strJson);
        	
        	// For example, a 409 reply fills only response409. Any status other than 200, 400, 403
        	// and 409 leaves all four members unchanged.
        	if(respCode == 200)      response.response200 = _gson.fromJson(strJson, ResponseUpdateItemV2TypeOfPost.Response200.class);
        	else if(respCode == 400) response.response400 = _gson.fromJson(strJson, Response400.class);
            else if(respCode == 403) response.response403 = _gson.fromJson(strJson, Response403.class);
            else if(respCode == 409) response.response409 = _gson.fromJson(strJson, Response409.class);
            
            return response;
        }
    	
    	@Getter
    	@Setter
    	@ToString
        public class Response200 {
    		@Expose private String code;
            @Expose private String message;
            /**
             * The success body's data is a Boolean object, so it is null when the field is absent
             * from the reply.
             */
            @Expose private Boolean data;
    	}
        
    }
    
    @Override
	public RequestUpdateItemV2TypeOfPost getRequest() {
		return request;
	}
    
    @Override
	public ResponseUpdateItemV2TypeOfPost getResponse() {
		return response;
	}

	/**
	 * Replaces the request built in the constructor, together with the metadata it loaded.
	 */
	public void setRequest(RequestUpdateItemV2TypeOfPost request) {
		this.request = request;
	}
}
