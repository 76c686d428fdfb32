/*
 * Describes one remote operation looked up in RequestMetaInfo under "CHAT_LIST" and
 * "CHAT_LIST_ACTIVATE_LOGGING_EXCEPTION" as a request/response pair. The RequestAdd constructor
 * loads method, URI template and content type. generateUrl fills the template with three ids, and
 * generateBody writes the @Expose fields as JSON. ResponseAdd.parse maps the reply body back
 * through Gson and records the status code and the raw text, so ids and chatContent must be set
 * before the URL and body are generated.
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
 * Both halves are built eagerly, so the holder starts with a request and an empty response before
 * any exchange happens.
 */
@Getter
@Setter
@ToString
public class ChatListActivateLoggingException implements IModel {

    private static final Logger log = LoggerFactory.getLogger(ChatListActivateLoggingException.class);

    private RequestAdd request = new RequestAdd();

    private ResponseAdd response = new ResponseAdd();

    /**
     * Narrows by cast, so passing any other IModelResponse implementation throws
     * ClassCastException.
     */
    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseAdd) response;
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {

        @Expose
        private String code;

        @Expose
        private String message;

        @Expose
        private Data data;

        @NoArgsConstructor
        @AllArgsConstructor
        @Getter
        @Setter
        @ToString
        public class Data {

            /**
             * Kept as a String, so the flag is compared as text rather than as a boolean.
             */
            @Expose
            private String isSuccess;

        }

        @Override
        public ResponseAdd parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            if (response == null)
                response = this;

            // These two come from the transport, not the body: responseMessage holds the whole
            // JSON text, separate from the parsed message field.
            response.setResponseCode(code);
            response.setResponseMessage(strJson);
            return response;
        }
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {

        /**
         * No setter: these are the lookup keys fixed by the constructor.
         */
        @Setter(AccessLevel.NONE)
        private String rootName;
        @Setter(AccessLevel.NONE)
        private String subName;
        private int uttsetId;
        private int contentsId;

        @Expose
        private int domainId;

        @Expose
        private String contentType_value;

        @Expose
        private int sessionId;

        @Expose
        private ChatContent chatContent = new ChatContent();

        /**
         * When meta info exists, it copies method, names, URI and content type, and the provider
         * falls back to an empty string. Without meta info these fields stay at whatever
         * CommonRequest sets. valueOf throws IllegalArgumentException when the configured method
         * matches no constant exactly.
         */
        public RequestAdd() {
            this.rootName = "CHAT_LIST";
            this.subName = "CHAT_LIST_ACTIVATE_LOGGING_EXCEPTION";
            generateDefaultValue();
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            reqMetaInfo.ifPresent((RequestMetaInfoMapper.ReqInfo r) -> {
                CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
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
            // A domainId left at its default 0 fails validation.
            if (!super.isValid() || domainId <= 0) {
                return false;
            }
            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid()) {
                return Optional.empty();
            }
            // Arguments fill the template's specifiers in order: uttsetId, contentsId, domainId.
            // For example, "/u/%d/c/%d/d/%d" with 4, 9, 2 gives "/u/4/c/9/d/2".
            String generateUrl = String.format(this.getRequestURL(),
                    this.uttsetId, this.contentsId, this.domainId);

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Of the fields declared here, only domainId, contentType_value, sessionId and
            // chatContent are written, under their Java names. Null values such as an unset
            // chatUserVariables are skipped by Gson by default.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            return Optional.ofNullable(_gson.toJson(this));
        }

        /**
         * Depends on the method type set in the constructor; a null type throws
         * NullPointerException here.
         */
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

        private void generateDefaultValue() {
        }

        /**
         * Inner (non-static) class, so outside code needs an enclosing request, as in request.new
         * ChatContent().
         */
        @NoArgsConstructor
        @AllArgsConstructor
        @Getter
        @Setter
        @ToString
        public class ChatContent {
            @Expose
            private String chat;

            @Expose
            private String chatType;

            @Expose
            private String chatStatusCode;

            @Expose
            private List<ChatTags> chatTags = new ArrayList<>();

            @Expose
            private int originChatContentId;

            @Expose
            private ChatContent.ChatUserVariables chatUserVariables;

            /**
             * No fields, so an instance serializes as an empty JSON object.
             */
            public class ChatUserVariables {

            }

            @Getter
            @Setter
            public class ChatTags {

                @Expose
                private String key;

                @Expose
                private String value;
            }
        }
    }
}
