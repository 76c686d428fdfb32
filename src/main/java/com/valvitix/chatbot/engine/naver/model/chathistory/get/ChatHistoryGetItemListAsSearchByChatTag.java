/*
 * Builds a chat-history search request that filters by condition strings over a start/end time
 * window, and decodes the server's reply. The outer class holds one request and one response, both
 * created in its constructor and replaceable through setters. The request's constructor loads its
 * HTTP method, content type, model names and URI from RequestMetaInfo under a fixed root/sub key.
 * The caller then fills in the domain id, conditions, time bounds and paging; isValid gates
 * generateUrl, and generateBody turns the bounds into UTC strings and serializes the @Expose
 * fields with Gson. The response's parse keeps the status code and raw body, then decodes a 200 or
 * 403 body into its own holder.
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
import com.valvitix.chatbot.engine.naver.model.chathistory.common.ChatHistoryPlatformType;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description <pre>
 * Get List chat logic by chat tag
 * </pre>
 */
public class ChatHistoryGetItemListAsSearchByChatTag implements IModel {
    /**
     * One logger shared by the outer and nested classes; the nested request uses it for
     * duplicate-condition warnings and URL debug output.
     */
    private final static Logger log = LoggerFactory.getLogger(ChatHistoryGetItemListAsSearchByChatTag.class);

    /**
     * Both fields are created by the constructor, so the getters return non-null objects until a
     * setter replaces them.
     */
    private RequestGetItemListAsSearchByChatTag request;
    private ResponseGetItemListAsSearchByChatTag response;

    public ChatHistoryGetItemListAsSearchByChatTag() {
        request = new RequestGetItemListAsSearchByChatTag();
        response = new ResponseGetItemListAsSearchByChatTag();
    }

    @Override
    public void setResponse(IModelResponse response) {
        // The cast means that passing any other IModelResponse implementation throws
        // ClassCastException here rather than later.
        this.response = (ResponseGetItemListAsSearchByChatTag) response;
    }

    @Override
    public RequestGetItemListAsSearchByChatTag getRequest() {
        return this.request;
    }

    @Override
    public ResponseGetItemListAsSearchByChatTag getResponse() {
        return this.response;
    }

    public void setRequest(RequestGetItemListAsSearchByChatTag request) {
        this.request = request;
    }

    public static class RequestGetItemListAsSearchByChatTag extends CommonRequest implements IModelRequest {
        private String rootName = "CHAT_HISTORY";
        private String subName = "CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_CHAT_TAG";

        @Expose private List<String> conditions;
        @Expose private int domainId;
        @Expose private String sortBy;
        @Expose private String orderBy;
        @Expose private int pageNo;
        @Expose private int pageSize;
        @Expose private boolean pager;

        /**
         * The two LocalDateTime bounds are not sent directly; generateTime converts them into the
         * exposed startTime and endTime strings.
         */
        private LocalDateTime startDateTime;
        private LocalDateTime endDateTime;
        @Expose private String startTime;
        @Expose private String endTime;

        /**
         * Defaults are set before the metadata lookup. If no metadata entry exists for the key,
         * the provider, method, content type, names and URI are left as CommonRequest has them.
         */
        public RequestGetItemListAsSearchByChatTag() {
            this.generateDefaultValue();

            Optional<String> provider;
            provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo;
            reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // valueOf requires the configured method text to match a HTTP_METHOD_TYPE constant
                // exactly; any other value throws IllegalArgumentException from the constructor.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // A missing provider becomes an empty string rather than null.
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
            });
        }

        /**
         * @description <pre>
         *     Initializes the default request values
         * </pre>
         */
        private void generateDefaultValue() {
            // Both bounds start at the moment of construction, giving a near-zero window until the
            // caller sets real bounds; each now() call is separate, so the end can be slightly
            // later than the start.
            this.startDateTime = LocalDateTime.now();
            this.endDateTime   = LocalDateTime.now();
            // The list starts empty, so isValid fails until at least one condition is added.
            this.conditions = new ArrayList<>();
            // Paging is on by default, while pageNo and pageSize stay 0 unless the setters are
            // called.
            this.pager = true;
        }

        /**
         * Conditions behave like an ordered set: adding "A" and then "A" again leaves ["A"] and
         * logs a warning with the whole list.
         */
        public void addConditions(String strConditions) {
            if (this.conditions == null) {
                return;
            }

            if (this.conditions.contains(strConditions)) {
                log.warn("Already Exists Type: {}", this.conditions);
                return;
            }

            this.conditions.add(strConditions);
        }

        /**
         * Stores the enum constant's name(), so a string and a platform type with the same name
         * count as duplicates of each other; a null platformType throws NullPointerException.
         */
        public void addConditions(ChatHistoryPlatformType platformType) {
            if (this.conditions == null) {
                return;
            }

            if (this.conditions.contains(platformType.name())) {
                log.warn("Already Exists Type: {}", this.conditions);
                return;
            }

            this.conditions.add(platformType.name());
        }

        /**
         * Empties the list in place; afterwards isValid fails until a condition is added again.
         */
        public void clearConditions() {
            if (this.conditions == null) {
                return;
            }

            this.conditions.clear();
        }

        /**
         * Valid only when the inherited checks pass, domainId is positive, both bounds are set and
         * at least one condition exists; for example, domainId 0 or an empty list fails.
         */
        @Override
        public boolean isValid() {
            // Required parameters for the request
            if (super.isValid() && this.domainId > 0
                    && this.startDateTime != null && this.endDateTime != null
                    && this.conditions != null && this.conditions.size() > 0) {

                return true;
            }

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            // An invalid request yields an empty Optional, so the caller gets no URL to send to.
            if (!this.isValid()) {
                return Optional.empty();
            }

            String generateUrl;
            // With no format arguments, String.format returns the configured URI as it is, apart
            // from format escapes such as %% being resolved; a null URI throws
            // NullPointerException.
            generateUrl = String.format(getRequestURL());

            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("this.generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        /**
         * The local wall-clock value is converted to UTC, which the trailing Z marks. Fractional
         * seconds are dropped, so 10:15:30.750 in UTC becomes "T10:15:30Z". A null bound throws
         * NullPointerException.
         */
        private void generateTime() {
            // withZone(UTC) shifts the zoned value to UTC before formatting; with a +09:00 default
            // zone, a local 19:15:30 becomes "T10:15:30Z".
            final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
            this.startTime = this.startDateTime.atZone(ZoneId.systemDefault()).format(dtf);
            this.endTime = this.endDateTime.atZone(ZoneId.systemDefault()).format(dtf);
        }

        @Override
        public Optional<String> generateBody() {
            // The time strings are rebuilt on every call, so bounds changed after an earlier body
            // was built are still reflected. This method does not call isValid.
            this.generateTime();

            // Only @Expose fields are written, so rootName, subName and the LocalDateTime bounds
            // stay out of the JSON.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // name() is called before ofNullable, so a null method type throws
            // NullPointerException instead of giving an empty Optional.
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

        public String getRootName() {
            return rootName;
        }

        public String getSubName() {
            return subName;
        }

        public int getDomainId() {
            return domainId;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public LocalDateTime getStartDateTime() {
            return startDateTime;
        }

        public LocalDateTime getEndDateTime() {
            return endDateTime;
        }

        public void setDomainId(int domainId) {
            this.domainId = domainId;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setStartDateTime(LocalDateTime startDateTime) {
            this.startDateTime = startDateTime;
        }

        public void setEndDateTime(LocalDateTime endDateTime) {
            this.endDateTime = endDateTime;
        }

        /**
         * startTime and endTime print as null until generateBody has run, because only
         * generateTime sets them.
         */
        @Override
        public String toString() {
            return "ChatHistoryGetItemListAsSearchByChatTag.RequestGetItemListAsSearchByChatTag(" +
                    "super=" + super.toString() +
                    ", rootName=" + getRootName() +
                    ", subName=" + getSubName() +
                    ", conditions=" + conditions +
                    ", domainId=" + getDomainId() +
                    ", sortBy=" + sortBy +
                    ", orderBy=" + orderBy +
                    ", pageNo=" + getPageNo() +
                    ", pageSize=" + getPageSize() +
                    ", pager=" + pager +
                    ", startDateTime=" + getStartDateTime() +
                    ", endDateTime=" + getEndDateTime() +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
            ")";
        }
    }


    /**
     * Keeps the status and raw body from CommonResponseUserVariable, plus a typed body for the two
     * status codes it decodes.
     */
    public static class ResponseGetItemListAsSearchByChatTag extends CommonResponseUserVariable implements IModelResponse {
        /**
         * parse fills at most one of these fields per call, depending on the status code.
         */
        private Response200 response200;
        private Response403 response403;

        @Override
        public ResponseGetItemListAsSearchByChatTag parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // Code and raw JSON are stored before the status check, so for any other status the
            // raw text is still available.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            // For a status such as 404, neither field is assigned. parse does not clear the other
            // field, so parsing a 200 and then a 403 on the same instance leaves both set.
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

        public void setResponse200(Response200 response200) {
            this.response200 = response200;
        }

        public void setResponse403(Response403 response403) {
            this.response403 = response403;
        }

        /**
         * One matching chat-history row from a 200 reply; Gson fills it from the JSON keys that
         * match these field names.
         */
        public class Data {
            @Expose
            private int  id;
            @Expose
            private int  domainId;
            @Expose
            private String  session;
            @Expose
            private String  userCode;
            @Expose
            private String  platform;
            @Expose
            private int  chatCount;
            @Expose
            private int  parentLogContentId;
            @Expose
            private int  failedCount;
            @Expose
            private String  question;
            @Expose
            private String  scenarioTitle;
            @Expose
            private String  conversationType;
            @Expose
            private int  entityCount;
            /**
             * Timestamps stay as the server's raw strings and are not parsed here.
             */
            @Expose
            private String  createdAt;
            @Expose
            private String  updatedAt;

            public int getId() {
                return id;
            }

            public int getDomainId() {
                return domainId;
            }

            public String getSession() {
                return session;
            }

            public String getUserCode() {
                return userCode;
            }

            public String getPlatform() {
                return platform;
            }

            public int getChatCount() {
                return chatCount;
            }

            public int getParentLogContentId() {
                return parentLogContentId;
            }

            public int getFailedCount() {
                return failedCount;
            }

            public String getQuestion() {
                return question;
            }

            public String getScenarioTitle() {
                return scenarioTitle;
            }

            public String getConversationType() {
                return conversationType;
            }

            public int getEntityCount() {
                return entityCount;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setDomainId(int domainId) {
                this.domainId = domainId;
            }

            public void setSession(String session) {
                this.session = session;
            }

            public void setUserCode(String userCode) {
                this.userCode = userCode;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setChatCount(int chatCount) {
                this.chatCount = chatCount;
            }

            public void setParentLogContentId(int parentLogContentId) {
                this.parentLogContentId = parentLogContentId;
            }

            public void setFailedCount(int failedCount) {
                this.failedCount = failedCount;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public void setScenarioTitle(String scenarioTitle) {
                this.scenarioTitle = scenarioTitle;
            }

            public void setConversationType(String conversationType) {
                this.conversationType = conversationType;
            }

            public void setEntityCount(int entityCount) {
                this.entityCount = entityCount;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            @Override
            public String toString() {
                return "ChatHistoryGetItemListAsSearchByChatTag.ResponseGetItemListAsSearchByChatTag.Data(" +
                        "id=" + getId() +
                        ", domainId=" + getDomainId() +
                        ", session=" + getSession() +
                        ", userCode=" + getUserCode() +
                        ", platform=" + getPlatform() +
                        ", chatCount=" + getChatCount() +
                        ", parentLogContentId=" + getParentLogContentId() +
                        ", failedCount=" + getFailedCount() +
                        ", question=" + getQuestion() +
                        ", scenarioTitle=" + getScenarioTitle() +
                        ", conversationType=" + getConversationType() +
                        ", entityCount=" + getEntityCount() +
                        ", createdAt=" + getCreatedAt() +
                        ", updatedAt=" + getUpdatedAt() +
                        ")";
            }
        }

        /**
         * Paging envelope of a 200 reply: the page values plus count, totalPage and the rows in
         * data.
         */
        public class Response200 {
            @Expose private int pageNo;
            @Expose private int pageSize;
            @Expose private boolean pager;
            @Expose private int count;
            @Expose private int totalPage;
            /**
             * data is null if the reply has no data key, so callers should check it before
             * iterating.
             */
            @Expose private List<Data> data;

            public int getPageNo() {
                return pageNo;
            }

            public int getPageSize() {
                return pageSize;
            }

            public boolean isPager() {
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

            public void setPageNo(int pageNo) {
                this.pageNo = pageNo;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setPager(boolean pager) {
                this.pager = pager;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setTotalPage(int totalPage) {
                this.totalPage = totalPage;
            }

            public void setData(List<Data> data) {
                this.data = data;
            }

            @Override
            public String toString() {
                return "ChatHistoryGetItemListAsSearchByChatTag.ResponseGetItemListAsSearchByChatTag.Response200(" +
                        "pageNo=" + getPageNo() +
                        ", pageSize=" + getPageSize() +
                        ", pager=" + isPager() +
                        ", count=" + getCount() +
                        ", totalPage=" + getTotalPage() +
                        ", data=" + getData() +
                ")";
            }
        }

        /**
         * Includes the inherited fields and both typed bodies, either of which may be null.
         */
        @Override
        public String toString() {
            return "ChatHistoryGetItemListAsSearchByChatTag.ResponseGetItemListAsSearchByChatTag(" +
                    "super=" + super.toString() +
                    ", response200=" + getResponse200() +
                    ", response403=" + getResponse403() +
            ")";
        }

        public ResponseGetItemListAsSearchByChatTag() {
        }

        /**
         * Sets the typed bodies directly without parse, so the response code and message are left
         * as CommonResponseUserVariable initializes them.
         */
        public ResponseGetItemListAsSearchByChatTag(Response200 response200, Response403 response403) {
            this.response200 = response200;
            this.response403 = response403;
        }
    }


    /**
     * Delegates to the request's and response's own toString methods.
     */
    @Override
    public String toString() {
        return "ChatHistoryGetItemListAsSearchByChatTag(" +
                "request=" + getRequest() +
                ", response=" + getResponse() +
        ")";
    }
}
