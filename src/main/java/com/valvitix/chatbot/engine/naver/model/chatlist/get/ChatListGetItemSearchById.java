/*
 * Pairs a request and a response for looking up chat list entries by id. The request's constructor
 * fills its HTTP method, content type, URL and model names from shared request metadata, keyed by
 * a fixed root name and sub name. It then hands the URL, JSON body, method, cookie and content
 * type to a caller as Optionals. The response's parse records the status code and raw body. It
 * then fills only the nested structure that matches 200, 400 or 403, using Gson limited to @Expose
 * fields.
 */
package com.valvitix.chatbot.engine.naver.model.chatlist.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.chatlist.common.CommonResponseChatList;

import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ChatListGetItemSearchById implements IModel {
    /**
     * Used only for debug output in generateUrl.
     */
    private static final Logger log = LoggerFactory.getLogger(ChatListGetItemSearchById.class);

    /**
     * Built eagerly, so getRequest and getResponse return an object before any setter is called;
     * building this request already runs the metadata lookup in its constructor.
     */
    private RequestGetItemSearchById request = new RequestGetItemSearchById();
    private ResponseGetItemSearchById response = new ResponseGetItemSearchById();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if any other IModelResponse implementation is passed
        // in.
        this.response = (ResponseGetItemSearchById) response;
    }

    public void setRequest(RequestGetItemSearchById request) {
        this.request = request;
    }
    
    
    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItemSearchById extends CommonResponseChatList implements IModelResponse {
        private Response200 response200;
        private Response400 response400;
        private Response403 response403;

        
        @Override
        public ResponseGetItemSearchById parse(int respCode, String strJson) {
            // Only @Expose fields are read, and JSON keys with no matching field are ignored.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The code and raw body are stored before branching, so a status such as 500 still
            // keeps its text even though no typed field is filled.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            // At most one of the three typed fields is set per call, and the other two keep
            // whatever they held. On a fresh object, parse(404, body) leaves all three null and
            // sets only the code and message.
            if (respCode == 200) {
                this.response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 400) {
                response400 = _gson.fromJson(strJson, Response400.class);
            } else if (respCode == 403) {
                response403 = _gson.fromJson(strJson, Response403.class);
            }
            
            return this;
        }
        
        
        
        @Getter
        @Setter
        @ToString
        public class Response200 {
            /**
             * Paging information for the result list, followed by the matched items in data.
             */
            @Expose private int pageNo;
            @Expose private int pageSize;
            @Expose private boolean pager;
            @Expose private int count;
            @Expose private int totalPage;
            @Expose private List<Data> data;
            @Expose private List<UtteranceStates> utteranceStates;
            

            @Getter
            @Setter
            @ToString
            public class Data {
                /**
                 * Numeric here, while the request sends id as a String.
                 */
                @Expose private int id; 
                @Expose private String createdAt;
                @Expose private String updatedAt;
                @Expose private int domainId;
                @Expose private int chatQSessionId;
                @Expose private int chatQCount;
                @Expose private int chatASessionId;
                @Expose private String name;
                @Expose private String code;
                @Expose private String edgeLabel;
                @Expose private String type;
                @Expose private QuestionSession questionSession;
                @Expose private List<UtteranceStates> utteranceStates;
                @Expose private String learningStatus;
                @Expose private int groupInfoId;
                @Expose private AnswerSession answerSession;

                
                public int getId(int dataid) {
                    return id;
                }

                public int getId() {
                    return id;
                }
            }
            
            @Getter
            @Setter
            @ToString
            public class QuestionSession {
                @Expose private int id;
                @Expose private String createdAt;
                @Expose private String updatedAt;
                @Expose private int domainId;
                @Expose private int guestId;
                @Expose private int lastChatContentId;
                @Expose private String platform;
                @Expose private String sessionType;
                @Expose private LastChatContent lastChatContent;

                
                /**
                 * Unlike the answer session's LastChatContent, this one has no Lombok annotations
                 * and adds the chatPosTaggings list.
                 */
                public class LastChatContent {
                    @Expose private int id;
                    @Expose private String createdAt;
                    @Expose private String updatedAt;
                    @Expose private int domainId;
                    @Expose private int chatSessionId;
                    @Expose private int originChatContentId;
                    @Expose private String chatType;
                    @Expose private String answerType;
                    @Expose private int agentId;
                    @Expose private String chatStatusCode;
                    @Expose private String chat;
                    @Expose private List<ChatPosTaggings> chatPosTaggings;

                    
                    @Getter
                    @Setter
                    @ToString
                    public class ChatPosTaggings {
                        @Expose private int id;
                        @Expose private String createdAt;
                        @Expose private String updatedAt;
                        @Expose private int domainId;
                        @Expose private int chatContentId;
                        @Expose private int chatSessionId;
                        @Expose private int agentId;
                    }
                }


            }
            
            @Getter
            @Setter
            @ToString
            public class AnswerSession {
                @Expose private int id;
                @Expose private String createdAt;
                @Expose private String updatedAt;
                @Expose private int domainId;
                @Expose private int guestId;
                @Expose private int lastChatContentId;
                @Expose private String platform;
                @Expose private String sessionType;
                @Expose private LastChatContent lastChatContent;

                @Getter
                @Setter
                @ToString
                public class LastChatContent {
                    @Expose private int id;
                    @Expose private String createdAt;
                    @Expose private String updatedAt;
                    @Expose private int domainId;
                    @Expose private int chatSessionId;
                    @Expose private int originChatContentId;
                    @Expose private String chatType;
                    @Expose private String answerType;
                    @Expose private int agentId;
                    @Expose private String chatStatusCode;
                    @Expose private String chat;
                }
            }
            

            /**
             * The same shape is used for the page-level utteranceStates list and for each item's
             * own list.
             */
            @Getter
            @Setter
            @ToString
            public class UtteranceStates {
                @Expose private int domainId;
                @Expose private int chatUtteranceSetId;
                @Expose private String name;
                @Expose private String code;
            }
        }        
    }


    // getItemById : by ID 조회
    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class RequestGetItemSearchById extends CommonRequest implements IModelRequest {

        @Setter(AccessLevel.NONE)
        private String rootName = "CHAT_LIST";
        @Setter(AccessLevel.NONE)
        private String subName = "CHAT_LIST_GET_ITEM_SEARCH_BY_ID";

        @Expose private int domainId;
        @Expose private int pageSize;
        @Expose private int pageNo;
        @Expose private String id;
        @Expose private String chatType;


        /**
         * Field initializers run before this body, so rootName and subName are already set when
         * the lookup uses them.
         */
        public RequestGetItemSearchById() {
            // 메타정보로 데이터 설정
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            
            // If no metadata entry exists for the key, nothing here is set and the request keeps
            // the defaults from CommonRequest.
            reqMetaInfo.ifPresent( r -> {
                // valueOf needs the configured method string to match a constant name exactly,
                // including case, or it throws IllegalArgumentException.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                
                // An empty string stands in when no provider is configured.
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });            
        }


        @Override
        public boolean isValid() {
            // Validity needs the common checks to pass plus a positive domainId. The int default
            // of 0 fails, so domainId must be set before a URL is built.
            if(!super.isValid()) {
                return false;
            }

            if (!(this.domainId > 0)) {
                return false;
            }
    
            return true;
        }
    
        
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // A caller gets an empty Optional instead of a URL whenever validation fails.
            if(!isValid()) {
                return Optional.empty();
            }
            
            // String.format with no arguments returns the URL unchanged unless it contains a
            // percent sign: "%%" becomes "%", and a specifier such as "%s" throws
            // MissingFormatArgumentException.
            String generateUrl = String.format(this.getRequestURL());
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("this.generateUrl: {}", generateUrl);
    
            return Optional.ofNullable(generateUrl);
        }


        @Override
        public Optional<String> generateBody() {
            // Given domainId 5, pageSize 10, pageNo 1, id "7" and a null chatType, the body is
            // {"domainId":5,"pageSize":10,"pageNo":1,"id":"7"}, because Gson omits null fields by
            // default.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }

        
        @Override
        public Optional<String> method() {
            // If getHttpMethodType() returns null, name() throws NullPointerException; the
            // Optional only covers a null name.
            return Optional.ofNullable(this.getHttpMethodType().name());
        }


        @Override
        public Optional<String> cookie() {
            // Nothing in this class sets the cookie, so its value comes from CommonRequest.
            return Optional.ofNullable(this.getCookie());
        }


        @Override
        public Optional<String> contentType() {
           // Holds the content type copied from the metadata entry in the constructor, if one was
           // found.
           return Optional.ofNullable(this.getContentType());
        }
    }


	/**
	 * Returns the held instance itself, so changes made by the caller show up in this model.
	 */
	@Override
	public RequestGetItemSearchById getRequest() {
		return request;
	}


	/**
	 * Returns the instance last passed to setResponse, or the empty default if none was set.
	 */
	@Override
	public ResponseGetItemSearchById getResponse() {
		return response;
	}
}
