/*
 * Models one call that adds a chat entry to a chat list. A request object turns its fields into a
 * URL, an HTTP method and a JSON body, and a response object reads the reply back. Building the
 * outer object builds a RequestAdd, whose constructor loads the method, URI template and content
 * type from the RequestMetaInfo singleton under the CHAT_LIST / CHAT_LIST_CREATE_CHAT key. A
 * caller fills the exposed fields and asks for the URL, which is produced only when isValid
 * passes, and for the body. After the call the reply goes through ResponseAdd.parse and then
 * setResponse.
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

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 대화 추가
*/
@Getter
@Setter
@ToString
public class ChatListCreateChat implements IModel {

    private static final Logger log = LoggerFactory.getLogger(ChatListCreateChat.class);
    /**
     * Both halves are created eagerly, so constructing this class already runs the meta info
     * lookup in RequestAdd's constructor.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

        
    @Override
    public void setResponse(IModelResponse response) {
        // The cast accepts only this file's ResponseAdd; any other IModelResponse type throws
        // ClassCastException.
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
        private String subName = "CHAT_LIST_CREATE_CHAT";
        
        @Expose private ChatContent chatContent = new ChatContent();
        @Expose private String contentType_value;                                                      // HTML
        @Expose private int domainId;                                                                       // 1
        @Expose private int sessionId;                                                                      // 1464253103
        private int uttsetId;
        
        @Getter
        @Setter
        public class ChatContent {
            @Expose private String Chat;                                                                    // 답변입니다.
            @Expose private String chatStatusCode;                                                          // CORRECT
            @Expose private String chatType;                                                                // KNOWLEDGE
            @Expose private int originChatContentId;                                                       // 1
            /**
             * Because chatPosTagging starts as an empty object, it serializes as {} rather than
             * being dropped when none of its fields are set.
             */
            @Expose private ChatPosTagging chatPosTagging = new ChatPosTagging();    

                @Getter
                @Setter
                public class ChatPosTagging {
                    @Expose private String options;
                    @Expose public String posTag;   
                }
        }

        public RequestAdd() {
            generateDefaultValue();

            // If no meta info matches the key pair, the lambda below never runs, and the method,
            // URL and content type stay unset.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            log.debug("reqMetaInfo: {}", reqMetaInfo.map(Object::toString).orElse(null));
            reqMetaInfo.ifPresent(r -> {
               
                // valueOf needs the configured method text to match a HTTP_METHOD_TYPE constant
                // name exactly, case included; any other text throws IllegalArgumentException out
                // of this constructor.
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
            log.debug("isValid");
            // domainId stays 0 until it is set, so a request fails here until it is given a
            // positive domain, in addition to the base class checks.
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
            
            // The URI template goes through String.format with uttsetId as its only argument, so a
            // "%d" in the template with uttsetId 12 becomes "12".
            String generateUrl = String.format(getRequestURL(), 
                                               uttsetId);
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        private void generateNameField() {
        }

        @Override
        public Optional<String> generateBody()  {
            // Fields without @Expose are dropped, and Gson's default settings skip null fields, so
            // an unset contentType_value is absent. The int fields always appear, so with only
            // domainId 1 and sessionId 5 set, the body still carries chatContent with
            // originChatContentId 0 and an empty chatPosTagging.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }
        
        @Override
        public Optional<String> method() {
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie() {
            // An unset cookie, or an unset content type below, gives an empty Optional.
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
         * code and message come from the reply body and are separate from responseCode, which
         * parse fills with the HTTP status.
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
            // When fromJson yields null, this instance is reused, so the caller still gets an
            // object that carries the status and the raw text.
            if(response == null) response = this;

            response.setResponseCode(code);
            // responseMessage receives the whole raw reply text, not the parsed message field.
            response.setResponseMessage(strJson);

            return response;
        }
    }
}
