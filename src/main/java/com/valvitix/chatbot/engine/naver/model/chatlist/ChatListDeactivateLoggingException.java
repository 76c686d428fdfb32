/*
 * Models a call that sends a chat entry, with its tags, type and status, to a chat list endpoint
 * whose URL is built from two ids. The RequestAdd constructor fills the HTTP method, URI template
 * and content type from the RequestMetaInfo singleton under the CHAT_LIST /
 * CHAT_LIST_DEACTIVATE_LOGGING_EXCEPTION key. The caller sets domainId, the URL ids and the body
 * fields, then takes the URL, which isValid gates, the method and the JSON body. The reply is
 * mapped by ResponseAdd.parse and handed to setResponse.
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

import java.util.ArrayList;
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

/**
* 로깅 예외 처리 해제
*/
@Getter
@Setter
@ToString
public class ChatListDeactivateLoggingException implements IModel {

    private static final Logger log = LoggerFactory.getLogger(ChatListDeactivateLoggingException.class);
    /**
     * Both request and response exist from construction on, so creating this class performs the
     * meta info lookup at once.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

        
    @Override
    public void setResponse(IModelResponse response) {
        // Casting to this file's ResponseAdd means a response of any other IModelResponse type
        // throws ClassCastException.
        this.response = (ResponseAdd)response;
    }


    /**
    * 요청
    */
    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {

        @Setter(AccessLevel.NONE)
        private String rootName = "CHAT_LIST";
        @Setter(AccessLevel.NONE)
        private String subName = "CHAT_LIST_DEACTIVATE_LOGGING_EXCEPTION";
        
        private int uttsetId;
        private int contentsId;
        @Expose private int domainId;                                                                       // 1
        @Expose private String contentType_value;                                                      // HTML
        @Expose private int sessionId;
        @Expose private ChatContent chatContent = new ChatContent();

        @Getter
        @Setter
        public class ChatContent {
            @Expose private String chat;                                                                    // 답변입니다.
            @Expose private String chatType;                                                                // KNOWLEDGE
            @Expose private String chatStatusCode;                                                          // CORRECT
            /**
             * chatTags starts as an empty list, so it serializes as [] when no tags are added.
             * chatUserVariables starts null and is left out of the body unless assigned.
             */
            @Expose private List<ChatTags> chatTags = new ArrayList<>();    
            @Expose private int originChatContentId;
            @Expose private List<ChatUserVariables> chatUserVariables;
            @Expose private String subsequentAction;
            
            @Getter
            @Setter
            public class ChatTags {
                @Expose private String key;
                @Expose private String value;   
            }
            /**
             * ChatUserVariables declares no fields, so any instance placed in chatUserVariables
             * serializes as {}.
             */
            public class ChatUserVariables {
                
            }
        }

        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // With no matching meta info, the lambda is skipped, and method, URL and content type
            // stay unset.
            reqMetaInfo.ifPresent(r -> {
               
                // The method text from configuration must equal a HTTP_METHOD_TYPE constant name,
                // or valueOf throws IllegalArgumentException out of the constructor.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());   
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
                setContentType(r.getContent_type());
            });
        }

        @Override
        public boolean isValid() {
            // A positive domainId is required in addition to the base class checks; the default of
            // 0 makes this return false.
            if ( super.isValid() &&
                 domainId > 0
            ) { return true; }

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(isValid() == false){
                return Optional.empty();
            }
            
            // Arguments fill the template's specifiers in order, so with two "%d" specifiers,
            // uttsetId 3 and contentsId 9 yield "3" then "9"; swapping them in the template swaps
            // the ids in the URL.
            String generateUrl = String.format(getRequestURL(), 
                                               uttsetId,
                                               contentsId);
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        @Override
        public Optional<String> generateBody()  {
            // Only @Expose fields are written, and nulls are skipped by default, so unset strings
            // such as subsequentAction drop out, while ints such as sessionId always appear.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }
        
        @Override
        public Optional<String> method() {
            // Returns the constant name stored from the meta info, for use as the request verb.
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie() {
            // An unset cookie, or an unset content type below, yields an empty Optional.
            return Optional.ofNullable(this.getCookie());
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }
    }

    /**
    * 결과
    */
    @Getter
    @Setter
    @ToString(callSuper = true)
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {
        /**
         * These hold the code and message from the reply body, apart from the HTTP status kept in
         * responseCode.
         */
        @Expose private String code;                                                                        // EN200
        @Expose private String message;                                                                     // Success
        @Expose private Data data;

        @Getter
        @Setter
        @ToString
        @AllArgsConstructor
        @NoArgsConstructor
        public class Data{
            @Expose private int id;                                                                         // 2
        }

        @Override
        public ResponseAdd parse(int code, String strJson) {

            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // getClass() parses into the runtime class. Malformed JSON with a 2xx code throws JsonSyntaxException.
            ResponseAdd response = fromJson(_gson, code, strJson, getClass());
            // If fromJson returns null, this instance stands in, so the caller always gets back an
            // object with the status and raw text set.
            if(response == null) response = this;

            response.setResponseCode(code);
            // responseMessage holds the entire raw reply, not the parsed message field.
            response.setResponseMessage(strJson);

            return response;
        }
    }
}
