/*
 * Describes one chat-history call that lists a session's conversations page by page, pairing a
 * request object that builds the call with a response object that decodes its reply. The request
 * constructor reads its HTTP method, content type, URI and provider from the shared
 * RequestMetaInfo singleton under a fixed root and sub name. Callers then set the four paging and
 * identity integers before asking for the URL, body, method, cookie and content type. After the
 * call, parse stores the status code and raw JSON, then decodes the body into a page of Data rows
 * on 200 or into Response403 on 403.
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

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
@ToString
public class ChatHistoryGetItemViewAllConversations implements IModel {
    /**
     * Replaceable through the setter, while the response is swapped through setResponse below.
     */
    @Setter
    private RequestGetItemViewAllConversations request = new RequestGetItemViewAllConversations();
    private ResponseGetItemViewAllConversations response = new ResponseGetItemViewAllConversations();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any other IModelResponse, so only a
        // ResponseGetItemViewAllConversations may be passed in.
        this.response = (ResponseGetItemViewAllConversations) response;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestGetItemViewAllConversations extends CommonRequest implements IModelRequest {
        private String rootName = "CHAT_HISTORY";
        private String subName = "CHAT_HISTORY_GET_ITEM_VIEW_ALL_CONVERSATIONS";

        /**
         * These four are the only fields of this class written into the body, and isValid rejects
         * any of them that is zero or negative.
         */
        @Setter @Expose private int domainId;
        @Setter @Expose private int sessionId;
        @Setter @Expose private int pageNo;
        @Setter @Expose private int pageSize;

        public RequestGetItemViewAllConversations() {
            generateDefaultValue();

            // Provider Setting
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // When no entry exists for this root and sub name, the block below is skipped and the
            // inherited method, content type and URL keep whatever CommonRequest gives them.
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo =
                    RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);

            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException unless the configured method text
                // matches an enum constant exactly, which makes the whole constructor fail.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                // Falls back to an empty provider when none is configured.
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());

                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        private void generateDefaultValue() {
        }

        @Override
        public boolean isValid() {
            // Base-class checks run first, so a request failing them is rejected before the paging
            // fields are looked at.
            if (!super.isValid()) {
                return false;
            }

            // Checks run in field order and stop at the first failure; for example domainId 3,
            // sessionId 0 returns false at the sessionId test, and pageNo 0 is rejected, so pages
            // start at 1.
            if (this.domainId <= 0) {
                return false;
            } else if (this.sessionId <= 0) {
                return false;
            } else if (this.pageNo <= 0) {
                return false;
            } else if (this.pageSize <= 0) {
                return false;
            }

            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // An invalid request yields an empty Optional rather than a URL, so callers must treat
            // empty as "do not send".
            if (!isValid()) {
                return Optional.empty();
            }

            // The configured URI is formatted with no arguments, so no placeholders are filled in;
            // the paging and identity values travel in the body instead.
            String generateUrl = String.format(getRequestURL());
            log.debug("this.getRequestURL(): {}", getRequestURL());
            log.debug("this.generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Only @Expose fields are serialised, so with domainId 3, sessionId 7, pageNo 1 and
            // pageSize 20 the body carries exactly those four numbers.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Returns the name of the enum constant chosen from the metadata in the constructor.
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
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItemViewAllConversations extends CommonResponseUserVariable implements IModelResponse {
        /**
         * At most one of these is filled by a single parse; on codes other than 200 and 403
         * neither is touched.
         */
        private Response200 response200;
        private Response403 response403;

        @Override
        public ResponseGetItemViewAllConversations parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // The raw JSON is kept as the response message whatever the code, so error bodies stay
            // readable even when not decoded.
            setResponseCode(respCode);
            setResponseMessage(strJson);

            // Only 200 and 403 are decoded; a 500, for example, leaves both fields as they were,
            // so on a reused instance an earlier decoded value would remain.
            if (respCode == 200) {
                this.response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 403) {
                this.response403 = _gson.fromJson(strJson, Response403.class);
            }

            return this;
        }

        public Response200 getResponse200() {
            return response200;
        }

        public Response403 getResponse403() {
            return response403;
        }

        @Setter
        @ToString
        public class Response200 {
            /**
             * Paging metadata of the returned page; ints default to 0 when the key is missing from
             * the JSON.
             */
            @Expose private int pageNo;
            @Expose private int pageSize;
            /**
             * Boxed, so a missing pager key leaves it null rather than false.
             */
            @Expose private Boolean pager;
            @Expose private int count;
            @Expose private int totalPage;
            /**
             * The conversation rows of this page; null if the JSON has no data key.
             */
            @Expose private List<Data> data;

            public int getPageNo() {
                return pageNo;
            }

            public int getPageSize() {
                return pageSize;
            }

            public Boolean getPager() {
                return pager;
            }

            public int getCount() {
                return count;
            }

            public int getTotalPage() {
                return totalPage;
            }

            public List<Data> getData() {
                return data;
            }
        }

        @Setter
        @ToString
        public class Data {
            // Expose - id, domainId
            @Expose private int id;
            @Expose private int domainId;
            // Expose - sessionId
            @Expose private int sessionId;

            // Expose - userCode, platform, question, originalQuestion, originalAnswerType, answer, originalAnswer, scenarioTitle
            // Expose - conversationType, componentAnswerChatType, responseStatus, responseType
            @Expose private String userCode;
            @Expose private String platform;
            @Expose private String question;
            @Expose private String originalQuestion;
            @Expose private String originalAnswerType;
            @Expose private String answer;
            @Expose private String originalAnswer;
            @Expose private String scenarioTitle;
            @Expose private String conversationType;
            @Expose private String componentAnswerChatType;
            @Expose private String responseStatus;
            @Expose private String responseType;
            /**
             * Exposed and decoded the same way as the fields above it.
             */
            @Expose
            private String answerType;

            // Expose - createdAt, updatedAt, isAeAnswer
            @Expose private String createdAt;
            @Expose private String updatedAt;
            @Expose private String isAeAnswer;

            public int getId() {
                return id;
            }

            public int getDomainId() {
                return domainId;
            }

            public int getSessionId() {
                return sessionId;
            }

            public String getUserCode() {
                return userCode;
            }

            public String getPlatform() {
                return platform;
            }

            public String getQuestion() {
                return question;
            }

            public String getOriginalQuestion() {
                return originalQuestion;
            }

            public String getOriginalAnswerType() {
                return originalAnswerType;
            }

            public String getAnswer() {
                return answer;
            }

            public String getOriginalAnswer() {
                return originalAnswer;
            }

            public String getScenarioTitle() {
                return scenarioTitle;
            }

            public String getConversationType() {
                return conversationType;
            }

            public String getComponentAnswerChatType() {
                return componentAnswerChatType;
            }

            public String getResponseStatus() {
                return responseStatus;
            }

            public String getResponseType() {
                return responseType;
            }

            public String getAnswerType() {
                return answerType;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getIsAeAnswer() {
                return isAeAnswer;
            }
        }
    }
}
