/*
 * Models one chat-history item-list call as a request and a response object. The request's
 * constructor looks up HTTP method, content type, model names and URL template under its
 * rootName/subName key. generateUrl fills domainId into that template. generateBody first turns
 * the local start and end date-times into UTC strings, then serialises only the @Expose fields.
 * The response's parse records the status code and raw text, then fills the 200 or 403 payload.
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
import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
@Setter
@ToString
public class ChatHistoryGetItemList implements IModel
{
    private RequestGetItemList request;
    private ResponseGetItemList response;

    public ChatHistoryGetItemList()
    {
        // Both parts are created up front, so the getters return non-null objects until a setter
        // replaces them.
        this.request = new RequestGetItemList();
        this.response = new ResponseGetItemList();
    }

    @Override
    public void setResponse(IModelResponse response)
    {
        // The cast throws ClassCastException for any IModelResponse that is not a
        // ResponseGetItemList.
        this.response = (ResponseGetItemList) response;
    }

    @ToString(callSuper = true)
    public static class RequestGetItemList extends CommonRequest implements IModelRequest
    {
        @Getter
        private String rootName = "CHAT_HISTORY";
        @Getter
        private String subName = "CHAT_HISTORY_GET_ITEM_LIST";

        @Getter @Setter
        @Expose
        private int domainId;
        /**
         * These two fields are package-private with no accessors, so only code in this package
         * sets them. Gson leaves out null fields by default, so they are missing from the body
         * while unset.
         */
        @Expose
        String sortBy;
        @Expose
        String orderBy;
        @Getter @Setter
        @Expose
        private int pageNo;
        @Getter @Setter
        @Expose
        private int pageSize;
        @Expose
        private boolean pager;

        /**
         * These two date-times are not serialised; generateTime copies them into the exposed
         * startTime and endTime strings.
         */
        @Getter @Setter
        private LocalDateTime startDateTime;
        @Getter @Setter
        private LocalDateTime endDateTime;

        @Expose
        private String startTime;
        @Expose
        private String endTime;

        public RequestGetItemList()
        {
            this.generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // If no metadata entry matches the key, none of these setters run.
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException when the stored method name is not one
                // of the enum's constants.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        private void generateDefaultValue()
        {
            // Both ends default to the moment of construction, so callers must set a real range.
            // Paging is on by default.
            startDateTime = LocalDateTime.now();
            endDateTime = LocalDateTime.now();
            pager = true;
        }

        private void generateTime() {
            // Local time is converted to UTC, which the trailing Z marks.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
            // The date-time is taken as being in the JVM default zone and then printed in UTC. For
            // example, 10:00:00 in a UTC+9 default zone becomes T01:00:00Z.
            this.startTime = startDateTime.atZone(ZoneId.systemDefault()).format(dtf) ;
            this.endTime = endDateTime.atZone(ZoneId.systemDefault()).format(dtf) ;
        }

        @Override
        public boolean isValid()
        {
            // pageNo and pageSize must both be at least 1, so a zero-based page number fails. The
            // order of start and end is not checked.
            if(super.isValid() && (domainId > 0) && (startDateTime != null) &&
                    (endDateTime != null) && (pageNo> 0) && (pageSize > 0))
                return true;
            return false;
        }

        @Override
        public Optional<String> generateUrl()
        {
            log.debug("generateUrl");

            if(!isValid())
                return Optional.empty();

            // The template must hold one integer placeholder for domainId. For example,
            // "/domains/%d/history" with domainId 7 gives "/domains/7/history".
            String generateUrl = String.format(this.getRequestURL(), domainId);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("this.generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody()
        {
            // The time strings must be refreshed before serialising, or the body would carry stale
            // or null values for startTime and endTime.
            generateTime();
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable( _gson.toJson(this));
        }

        @Override
        public Optional<String> method()
        {
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie()
        {
            return Optional.ofNullable(this.getCookie());
        }

        @Override
        public Optional<String> contentType()
        {
            return Optional.ofNullable(this.getContentType());
        }
    }

    @Setter
    @Getter
    @ToString(callSuper = true)
    public static class ResponseGetItemList extends CommonResponseUserVariable implements IModelResponse
    {
        @Getter @Setter @ToString
        public class Response200
        {
            @Expose
            private int pageNo;
            @Expose
            private int pageSize;
            @Expose
            private Boolean pager;
            @Expose
            private int count;
            @Expose
            private int totalPage;
            @Expose
            private List<Data> data;
        }

        @Getter @Setter @ToString
        public class Data
        {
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
        }

        /**
         * A call to parse fills at most one of these two fields.
         */
        private Response200 response200;
        private Response403 response403;

        public ResponseGetItemList()
        {
        }

        public ResponseGetItemList(Response200 response200,
                                   Response403 response403)
        {
            this.response200 = response200;
            this.response403 = response403;
        }

        @Override
        public ResponseGetItemList parse(int respCode, String strJson)
        {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            this.setResponseCode(respCode);
            // The raw JSON text is kept as the message whatever the status code.
            this.setResponseMessage(strJson);
            // Any code other than 200 or 403 stores only the code and text. If this object is
            // reused, any payload from an earlier parse stays in place.
            if(respCode == 200)
                this.response200 = _gson.fromJson(strJson, ResponseGetItemList.Response200.class);
            else if(respCode == 403)
                this.response403 = _gson.fromJson(strJson, ResponseGetItemList.Response403.class);

            return this;
        }
    }
}
