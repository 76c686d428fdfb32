/*
 * Builds and parses one chat-history search call: the request describes what to send and the
 * response decodes what comes back. The request constructor fills defaults, then looks up its HTTP
 * method, content type, model names and URL in RequestMetaInfo, keyed by its root and sub names. A
 * caller sets domainId and at least one condition so that isValid passes. generateUrl then returns
 * the configured URL, and generateBody turns the local start and end date-times into UTC strings
 * before Gson writes only the @Expose fields. The response stores the status code and raw text,
 * then decodes the body into a Response200 or Response403 by status.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatHistoryGetItemListAsSearchByChatName implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatHistoryGetItemListAsSearchByChatName.class);

    /**
     * Both fields are created in the constructor, so a fresh model never returns null from its
     * getters unless a setter later passes null.
     */
    private RequestGetItemListAsSearchByChatName request;
    private ResponseGetItemListAsSearchByChatName response;

    public ChatHistoryGetItemListAsSearchByChatName() {
        this.request = new RequestGetItemListAsSearchByChatName();
        this.response = new ResponseGetItemListAsSearchByChatName();
    }

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if the response given is any other IModelResponse
        // type.
        this.response = (ResponseGetItemListAsSearchByChatName) response;
    }

    @Override
    public RequestGetItemListAsSearchByChatName getRequest() {
        return request;
    }

    @Override
    public ResponseGetItemListAsSearchByChatName getResponse() {
        return response;
    }

    /**
     * Replacing the request skips the constructor defaults and metadata lookup only if the new
     * object was built some other way.
     */
    public void setRequest(RequestGetItemListAsSearchByChatName request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "ChatHistoryGetItemListAsSearchByChatName(request=" + getRequest() + ", response=" + getResponse() + ")";
    }

    public static class ResponseGetItemListAsSearchByChatName extends CommonResponseUserVariable implements IModelResponse {


        @Override
        public ResponseGetItemListAsSearchByChatName parse(int respCode, String strJson) {
            // Gson here ignores every field without @Expose, so only the annotated fields of
            // Response200 and Data are filled from the JSON.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The raw JSON is kept as the response message for every status code, so callers still
            // have the body when neither payload is parsed.
            setResponseCode(respCode);
            setResponseMessage(strJson);

            // A 200 fills response200, a 403 fills response403, and any other code leaves both
            // unchanged, which is null on a fresh instance. Parsing twice on the same object keeps
            // an earlier payload: a 200 followed by a 403 leaves both set.
            if (respCode == 200) {
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 403) {
                response403 = _gson.fromJson(strJson, Response403.class);
            }
            return this;
        }



        private Response200 response200;
        private Response403 response403;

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

        @Override
        public String toString() {
            return "ChatHistoryGetItemListAsSearchByChatName.ResponseGetItemListAsSearchByChatName(super=" + super.toString() + ", response200=" + getResponse200() + ", response403=" + getResponse403() + ")";
        }

        /**
         * Holds the paging data of a successful search: the page number and size, whether paging
         * is on, the total count, the number of pages and the entries of that page.
         */
        public class Response200 {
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
            /**
             * Stays null when the JSON has no "data" key, so callers should check it before
             * iterating.
             */
            @Expose
            private List<Data> data;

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
                return "ChatHistoryGetItemListAsSearchByChatName.ResponseGetItemListAsSearchByChatName.Response200(pageNo=" + getPageNo() + ", pageSize=" + getPageSize() + ", pager=" + isPager() + ", count=" + getCount() + ", totalPage=" + getTotalPage() + ", data=" + getData() + ")";
            }
        }

        /**
         * One chat-history entry of a 200 page. The createdAt and updatedAt values are kept as the
         * strings the server sent and are not parsed.
         */
        public class Data {
            @Expose
            private int id;
            @Expose
            private int domainId;
            @Expose
            private String session;
            @Expose
            private String userCode;
            @Expose
            private String platform;
            @Expose
            private int chatCount;
            @Expose
            private int parentLogContentId;
            @Expose
            private int failedCount;
            @Expose
            private String question;
            @Expose
            private String scenarioTitle;
            @Expose
            private String conversationType;
            @Expose
            private int entityCount;
            @Expose
            private String createdAt;
            @Expose
            private String updatedAt;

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
                return "ChatHistoryGetItemListAsSearchByChatName.ResponseGetItemListAsSearchByChatName.Data(id=" + getId() + ", domainId=" + getDomainId() + ", session=" + getSession() + ", userCode=" + getUserCode() + ", platform=" + getPlatform() + ", chatCount=" + getChatCount() + ", parentLogContentId=" + getParentLogContentId() + ", failedCount=" + getFailedCount() + ", question=" + getQuestion() + ", scenarioTitle=" + getScenarioTitle() + ", conversationType=" + getConversationType() + ", entityCount=" + getEntityCount() + ", createdAt=" + getCreatedAt() + ", updatedAt=" + getUpdatedAt() + ")";
            }
        }

        public ResponseGetItemListAsSearchByChatName() {
        }

        /**
         * Lets a caller build a response with payloads already set, without going through parse.
         */
        public ResponseGetItemListAsSearchByChatName(Response200 response200, Response403 response403) {
            this.response200 = response200;
            this.response403 = response403;
        }
    }

    public static class RequestGetItemListAsSearchByChatName extends CommonRequest implements IModelRequest {
        private String rootName;
        private String subName;
        /**
         * Duplicate conditions are kept out by addConditions, and isValid needs at least one
         * before a URL is produced.
         */
        @Expose
        private List<String> conditions;
        @Expose
        private int domainId;
        @Expose
        private String sortBy;
        @Expose
        private String orderBy;
        @Expose
        private int pageNo;
        @Expose
        private int pageSize;
        @Expose
        private boolean pager;
        /**
         * The start and end date-times are not serialized directly; generateTime turns them into
         * the exposed startTime and endTime strings.
         */
        private LocalDateTime startDateTime;
        private LocalDateTime endDateTime;
        @Expose
        private String startTime;
        @Expose
        private String endTime;


        public RequestGetItemListAsSearchByChatName() {
            this.rootName = "CHAT_HISTORY";
            this.subName = "CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_CHAT_NAME";
            // Defaults are set before the lookup. Both date-times come from separate now() calls,
            // so by default the range covers almost no time. domainId, pageNo and pageSize start
            // at 0, so isValid fails until domainId is set.
            generateDefaultValue();

            // A missing provider is stored as an empty string rather than left unset.
            final Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // With no metadata for this root and sub name, the method, content type, model names
            // and URL are never set here.
            reqMetaInfo.ifPresent(r -> {
                // Enum.valueOf throws IllegalArgumentException when the configured method string
                // doesn't exactly match a constant name, so a mistyped method fails the
                // constructor.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        private void generateDefaultValue() {
            this.startDateTime = LocalDateTime.now();
            this.endDateTime = LocalDateTime.now();
            this.conditions = new ArrayList<>();
            this.pager = true;
        }

        /**
         * The equality check is exact and case-sensitive: adding "A" twice keeps one entry, while
         * "A" and "a" are both kept. A duplicate is dropped and a warning is logged with the whole
         * current list.
         */
        public void addConditions(String strConditions) {
            if (conditions == null) {
                return;
            }
            if (conditions.contains(strConditions) == true) {
                log.warn("Already Exists Type: {}", conditions);
                return;
            }
            this.conditions.add(strConditions);
        }

        /**
         * After clearing, isValid returns false until a condition is added again.
         */
        public void clearConditions() {
            if (conditions == null) {
                return;
            }
            conditions.clear();
        }

        /**
         * Valid means the common checks pass, domainId is positive, both date-times are set and at
         * least one condition exists. Paging values and the order of start and end are not
         * checked, so pageNo 0 with a start after the end still passes.
         */
        @Override
        public boolean isValid() {
            if (super.isValid() == false) {
                return false;
            }
            if (domainId <= 0) {
                return false;
            }
            if (startDateTime == null) {
                return false;
            }
            if (endDateTime == null) {
                return false;
            }
            if (conditions == null || conditions.size() <= 0) {
                return false;
            }

            return true;
        }

        /**
         * An invalid request gives an empty Optional rather than a URL, so callers can tell a
         * rejected request from a built one.
         */
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (isValid() == false) {
                return Optional.empty();
            }

            // The URL is taken as configured, with no values substituted into it; the search
            // filters travel in the body, not the URL.
            String generateUrl = String.format(getRequestURL());
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("this.generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateTime() {
            // The local date-time is converted to UTC, which the 'Z' marks: with the JVM in UTC+9,
            // 09:05:03 comes out as "...T00:05:03Z".
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
            this.startTime = startDateTime.atZone(ZoneId.systemDefault()).format(dtf);
            this.endTime = endDateTime.atZone(ZoneId.systemDefault()).format(dtf);
        }

        @Override
        public Optional<String> generateBody() {
            // The time strings must be regenerated before serializing, or the body would carry no
            // times (Gson skips nulls by default) or stale ones from an earlier call. This step
            // needs both date-times to be non-null, and isValid is not called on this path.
            generateTime();
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The JSON holds only conditions, domainId, sortBy, orderBy, pageNo, pageSize, pager,
            // startTime and endTime. For example, domainId 5 with one condition "X" gives
            // "conditions":["X"],"domainId":5 alongside the paging and time fields, and sortBy and
            // orderBy are left out while null.
            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Relies on the HTTP method type set from metadata in the constructor; name() yields
            // the enum constant's name, such as the method string read from configuration.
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

        /**
         * Passing null here makes isValid fail and makes generateBody unable to build the time
         * strings.
         */
        public void setStartDateTime(LocalDateTime startDateTime) {
            this.startDateTime = startDateTime;
        }

        public void setEndDateTime(LocalDateTime endDateTime) {
            this.endDateTime = endDateTime;
        }

        @Override
        public String toString() {
            // Prints the conditions, sort and pager fields directly, as they have no getters, and
            // shows the time strings as they stood after the last generateBody call.
            return "ChatHistoryGetItemListAsSearchByChatName.RequestGetItemListAsSearchByChatName(super=" + super.toString() + ", rootName=" + getRootName() + ", subName=" + getSubName() + ", conditions=" + conditions + ", domainId=" + getDomainId() + ", sortBy=" + sortBy + ", orderBy=" + orderBy + ", pageNo=" + getPageNo() + ", pageSize=" + getPageSize() + ", pager=" + pager + ", startDateTime=" + getStartDateTime() + ", endDateTime=" + getEndDateTime() + ", startTime=" + startTime + ", endTime=" + endTime + ")";
        }
    }

}
