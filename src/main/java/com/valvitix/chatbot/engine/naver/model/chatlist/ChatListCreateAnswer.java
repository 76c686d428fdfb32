/*
 * Describes the remote operation stored in RequestMetaInfo under "CHAT_LIST" and
 * "CHAT_LIST_CREATE_ANSWER" as a request/response pair. RequestAdd takes its method, URI template
 * and content type from that entry at construction. generateUrl puts uttsetId into the template,
 * and generateBody sends domainId, sessionId, contentType_value and a ChatContent tree built from
 * hand-written accessors. ResponseAdd.parse turns the reply into code, message and a data object
 * carrying an id. All ids and content have to be filled in before the URL and body are generated,
 * because both read the current field values.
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
 * The request and response are created eagerly, so the holder is usable before any call is made.
 */
@Getter
@Setter
@ToString
public class ChatListCreateAnswer implements IModel {

    private static final Logger log = LoggerFactory.getLogger(ChatListCreateAnswer.class);

    private RequestAdd request = new RequestAdd();

    private ResponseAdd response = new ResponseAdd();

    /**
     * Casts without a check; any other IModelResponse implementation throws ClassCastException.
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

        /**
         * Holds the reply's data object; id is a primitive, so it reads 0 when the body has no id.
         */
        @NoArgsConstructor
        @AllArgsConstructor
        @Getter
        @Setter
        @ToString
        public class Data {

            @Expose
            private int id;

        }

        @Override
        public ResponseAdd parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            if (response == null)
                response = this;

            // Status code and raw body come from the transport; responseMessage keeps the whole
            // JSON text, distinct from the parsed message field.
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
         * No setters: rootName and subName are the fixed keys used for the meta-info lookup.
         */
        @Setter(AccessLevel.NONE)
        private String rootName;
        @Setter(AccessLevel.NONE)
        private String subName;
        private int uttsetId;

        @Expose
        private ChatContent chatContent = new ChatContent();

        @Expose
        private String contentType_value;

        /**
         * Required by isValid to be positive, yet it is sent only in the body and takes no part in
         * the URL.
         */
        @Expose
        private int domainId;

        @Expose
        private int sessionId;

        /**
         * When an entry exists, its method, names, URI and content type are copied, with an empty
         * provider if none is configured. Otherwise those fields stay at the CommonRequest values.
         * valueOf throws IllegalArgumentException on a method name that matches no constant.
         */
        public RequestAdd() {
            this.rootName = "CHAT_LIST";
            this.subName = "CHAT_LIST_CREATE_ANSWER";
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
            // A domainId still at 0 makes the request invalid, and then generateUrl returns empty.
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
            // Only uttsetId is supplied. A template "/uttsets/%d" with 12 gives "/uttsets/12",
            // while a template with a second specifier throws MissingFormatArgumentException.
            String generateUrl = String.format(this.getRequestURL(),
                    this.uttsetId);

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Writes only @Expose fields under their Java names, so the key is
            // "contentType_value". Gson drops null fields by default, so unset subsequent* values
            // are absent from the JSON.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Throws NullPointerException if the method type was never set, as happens when no
            // meta info was found.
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
         * Non-static inner class with plain accessors. New content defaults to type "TEXT", status
         * "ENABLED" and empty tag and variable lists, so those keys are present in the body even
         * if never set.
         */
        public class ChatContent {
            @Expose
            private String chat;

            @Expose
            private String chatType = "TEXT";

            @Expose
            private String chatStatusCode = "ENABLED";

            @Expose
            private List<ChatTags> chatTags = new ArrayList<>();

            /**
             * Primitive, so it is sent as 0 unless set.
             */
            @Expose
            private int originChatContentId;

            @Expose
            private List<ChatUserVariables> chatUserVariables = new ArrayList<>();

            @Expose
            private String subsequentAction;

            @Expose
            private String subsequentUttsetId;

            @Expose
            private String subsequentName;

            //set

            public void setChat(String chat) {
                this.chat = chat;
            }

            public void setChatType(String chatType) {
                this.chatType = chatType;
            }

            public void setChatStatusCode(String chatStatusCode) {
                this.chatStatusCode = chatStatusCode;
            }

            /**
             * Stores the caller's list itself; passing null drops the key from the body, while an
             * empty list is sent as [].
             */
            public void setChatTags(List<ChatTags> chatTags) {
                this.chatTags = chatTags;
            }

            public void setOriginChatContentId(int originChatContentId) {
                this.originChatContentId = originChatContentId;
            }

            /**
             * Replaces the default empty list with the caller's list itself, so later changes to
             * that list show up in the body.
             */
            public void setChatUserVariables(List<ChatUserVariables> chatUserVariables) {
                this.chatUserVariables = chatUserVariables;
            }

            public void setSubsequentAction(String subsequentAction) {
                this.subsequentAction = subsequentAction;
            }

            public void setSubsequentUttsetId(String subsequentUttsetId) {
                this.subsequentUttsetId = subsequentUttsetId;
            }

            public void setSubsequentName(String subsequentName) {
                this.subsequentName = subsequentName;
            }

            //get

            public String getChat() {
                return chat;
            }

            public String getChatType() {
                return chatType;
            }

            public String getChatStatusCode() {
                return chatStatusCode;
            }

            public List<ChatTags> getChatTags() {
                return chatTags;
            }

            public int getOriginChatContentId() {
                return originChatContentId;
            }

            public List<ChatUserVariables> getChatUserVariables() {
                return chatUserVariables;
            }

            public String getSubsequentAction() {
                return subsequentAction;
            }

            public String getSubsequentUttsetId() {
                return subsequentUttsetId;
            }

            public String getSubsequentName() {
                return subsequentName;
            }

            /**
             * Inner class of ChatContent with setters only, so values can be written but not read
             * back except through serialization. Creating one needs an enclosing ChatContent, as
             * in chatContent.new ChatUserVariables().
             */
            public class ChatUserVariables {

                /**
                 * Primitive id, sent as 0 when not set; the string fields are omitted while null.
                 */
                @Expose
                private int uservariableId;

                @Expose
                private String type;

                @Expose
                private String action;

                @Expose
                private String value;

                @Expose
                private String name;

                @Expose
                private String valueType;

                //Set

                public void setUservariableId(int uservariableId) {
                    this.uservariableId = uservariableId;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setAction(String action) {
                    this.action = action;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setValueType(String valueType) {
                    this.valueType = valueType;
                }
            }

            /**
             * Inner class of ChatContent, so it is created through a ChatContent instance.
             */
            public class ChatTags {

                @Expose
                private String key;

                /**
                 * Held as an int, so each tag's value is serialized as a JSON number rather than a
                 * string.
                 */
                @Expose
                private int value;

                //get
                public String getKey() {
                    return key;
                }

                public int getValue() {
                    return value;
                }

                //set

                public void setKey(String key) {
                    this.key = key;
                }

                public void setValue(int value) {
                    this.value = value;
                }

            }

        }
    }
}
