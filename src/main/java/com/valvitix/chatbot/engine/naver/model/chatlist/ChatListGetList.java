/*
 * Describes the paged chat-list call. The request reads method, URL and content type from shared
 * request metadata keyed by CHAT_LIST and CHAT_LIST_GET, and the response is a Gson-built tree of
 * page counters and chat records, each with question and answer sessions. A caller constructs the
 * wrapper, sets domainId and optionally pageNo and pageSize on the request, then takes URL, method
 * and JSON body from it; the parsed reply comes back through setResponse. Unlike the chat-info
 * call, the query values travel in the body, not in the URL.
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

import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Setter
@Getter
@ToString
public class ChatListGetList implements IModel {
    private RequestGetList request;
    private ResponseGetList response;

    public ChatListGetList() {
        this.request = new RequestGetList();
        this.response = new ResponseGetList();
    }

    @Override
    public void setResponse(IModelResponse response) {
        // The cast means only this class's ResponseGetList is accepted; any other IModelResponse
        // throws ClassCastException.
        this.response = (ResponseGetList) response;
    }

    @Setter
    @Getter
    @ToString(callSuper = true)
    public static class RequestGetList extends CommonRequest implements IModelRequest {
        /**
         * Field initializers run before the constructor body, so these names are in place for the
         * metadata lookup, and with no setters the lookup key is fixed for this class.
         */
        @Setter(AccessLevel.NONE)
        private String rootName = "CHAT_LIST";
        @Setter(AccessLevel.NONE)
        private String subName = "CHAT_LIST_GET";

        @Expose
        private int domainId;
        /**
         * pageSize and pageNo default to 10 and 1, so a caller that sets only domainId sends
         * pageNo 1 and pageSize 10 in the body.
         */
        @Expose
        private int pageSize = 10;
        @Expose
        private int pageNo = 1;

        public RequestGetList() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            log.debug("reqMetaInfo: {}", reqMetaInfo.orElse(null));

            // Without a matching metadata entry, the constructor leaves method, URL and content
            // type as CommonRequest set them; with one, an unknown method string makes
            // HTTP_METHOD_TYPE.valueOf throw IllegalArgumentException.
            reqMetaInfo.ifPresent(r -> {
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

            // Validity needs the inherited checks plus a positive domainId, so the int default of
            // 0 fails until a caller sets it; pageNo and pageSize are not checked.
            if (super.isValid() && this.domainId > 0) {
                return true;
            }

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (!isValid()) {
                return Optional.empty();
            }

            // String.format gets no arguments, so the stored URL is used as it is. Any %% becomes
            // %, and any other format specifier such as %d throws MissingFormatArgumentException.
            // Neither domainId nor the paging values are placed in the URL.
            String generateUrl = String.format(getRequestURL());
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
            // Only @Expose fields are written, which here are domainId, pageSize and pageNo plus
            // any exposed fields inherited from CommonRequest; rootName and subName are not sent.
            // For domainId 5 with default paging, this class's own fields contribute
            // "domainId":5,"pageSize":10,"pageNo":1.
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

    @Setter
    @Getter
    @ToString(callSuper = true)
    @NoArgsConstructor
    public static class ResponseGetList extends CommonResponse implements IModelResponse {

        @Expose
        private int pageNo;
        @Expose
        private int pageSize;
        @Expose
        private boolean pager;
        @Expose
        private int count;
        @Expose
        private int totalPage;
        @Expose
        private List<Data> data;

        /**
         * learningStatus and groupInfoId appear both here and on each Data record; Gson fills each
         * level only from the matching level of the JSON.
         */
        @Expose
        private String learningStatus;
        @Expose
        private int groupInfoId;

        @Override
        public ResponseGetList parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // A null from fromJson falls back to this instance, so the HTTP code and raw body are
            // always recorded; the same Gson settings mean only @Expose fields are filled from the
            // reply.
            ResponseGetList response = fromJson(_gson, code, strJson, getClass());
            if (response == null) {
                response = this;
            }
            response.setResponseCode(code);
            response.setResponseMessage(strJson);
            return response;
        }
        /**
         * One record of the data list, filled by Gson from the reply together with its nested
         * question and answer sessions.
         */
        @Setter
        @Getter
        @ToString
        @NoArgsConstructor
        public class Data {
            @Expose
            private int id;
            @Expose
            private String createdAt;
            @Expose
            private String updatedAt;
            @Expose
            private int domainId;
            @Expose
            private int chatQSessionId;
            @Expose
            private int chatQCount;
            @Expose
            private int chatASessionId;
            @Expose
            private String name;
            @Expose
            private String code;
            @Expose
            private String edgeLabel;
            @Expose
            private String type;
            @Expose
            private QuestionSession questionSession;
            @Expose
            private List<UtteranceStates> utteranceStates;
            @Expose
            private String learningStatus;
            @Expose
            private int groupInfoId;
            @Expose
            private AnswerSession answerSession;

            /**
             * Returns this record's id; the argument is not read, so any value gives the same
             * result.
             */
            public int getId(int dataid) {
                return this.id;
            }

            public Optional<String> toJson() {
                Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                return Optional.ofNullable(_gson.toJson(this));
            }
        }

        /**
         * Answer-side session of a record. It declares no accessors, so its private fields are
         * read and written only by reflection, as Gson does in parse and toJson.
         */
        @NoArgsConstructor
        public class AnswerSession {
            @Expose
            private int id;
            @Expose
            private String createdAt;
            @Expose
            private String updatedAt;
            @Expose
            private int domainId;
            @Expose
            private int guestId;
            @Expose
            private int lastChatContentId;
            @Expose
            private String platform;
            @Expose
            private String sessionType;
            @Expose
            private LastChatContent lastChatContent;

            @NoArgsConstructor
            public class LastChatContent {
                @Expose
                private int id;
                @Expose
                private String createdAt;
                @Expose
                private String updatedAt;
                @Expose
                private int domainId;
                @Expose
                private int chatSessionId;
                @Expose
                private int originChatContentId;
                @Expose
                private String chatType;
                @Expose
                private String answerType;
                @Expose
                private int agentId;
                @Expose
                private String chatStatusCode;
                @Expose
                private String chat;
            }
        }

        /**
         * Question-side session, shaped like AnswerSession except that its LastChatContent also
         * carries the chatPosTaggings list.
         */
        @NoArgsConstructor
        public class QuestionSession {
            @Expose
            private int id;
            @Expose
            private String createdAt;
            @Expose
            private String updatedAt;
            @Expose
            private int domainId;
            @Expose
            private int guestId;
            @Expose
            private int lastChatContentId;
            @Expose
            private String platform;
            @Expose
            private String sessionType;
            @Expose
            private LastChatContent lastChatContent;

            @NoArgsConstructor
            public class LastChatContent {
                @Expose
                private int id;
                @Expose
                private String createdAt;
                @Expose
                private String updatedAt;
                @Expose
                private int domainId;
                @Expose
                private int chatSessionId;
                @Expose
                private int originChatContentId;
                @Expose
                private String chatType;
                @Expose
                private String answerType;
                @Expose
                private int agentId;
                @Expose
                private String chatStatusCode;
                @Expose
                private String chat;
                @Expose
                private List<ChatPosTaggings> chatPosTaggings;

                @NoArgsConstructor
                public class ChatPosTaggings {
                    @Expose
                    private int id;
                    @Expose
                    private String createdAt;
                    @Expose
                    private String updatedAt;
                    @Expose
                    private int domainId;
                    @Expose
                    private int chatContentId;
                    @Expose
                    private int chatSessionId;
                    @Expose
                    private int agentId;
                }
            }
        }
        public class UtteranceStates {

        }
    }

}
