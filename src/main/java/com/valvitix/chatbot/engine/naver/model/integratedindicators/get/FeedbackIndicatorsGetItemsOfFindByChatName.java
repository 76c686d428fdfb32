/*
 * Builds the URL for a query that fetches date-keyed yes, no, no-reply and total counts for one
 * scenario name over a date range, and holds the parsed reply. At construction,
 * RequestGetItemsOfFindByChatName loads its HTTP method, content type, URI and provider from
 * RequestMetaInfo, keyed by a fixed root name and sub name. generateUrl then checks isValid and
 * fills the URI template with domainId, two generated timestamps and the encoded scenario name.
 * The caller passes the reply's status and body to ResponseGetItemsOfFindByChatName.parse, which
 * decodes a 200 body into Data with a list of Elements, or a 403 body into Response403. The outer
 * class only pairs one request with one response.
 */
package com.valvitix.chatbot.engine.naver.model.integratedindicators.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.common.CommonResponseIntegratedIndicators;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both halves are created in the constructor, so the getters return objects rather than null until
 * a setter replaces one.
 */
public class FeedbackIndicatorsGetItemsOfFindByChatName implements IModel {
    private static final Logger log = LoggerFactory.getLogger(FeedbackIndicatorsGetItemsOfFindByChatName.class);
    private RequestGetItemsOfFindByChatName request;
    private ResponseGetItemsOfFindByChatName respone;

    public FeedbackIndicatorsGetItemsOfFindByChatName(){
        request = new RequestGetItemsOfFindByChatName();
        respone = new ResponseGetItemsOfFindByChatName();
    }
    @Override
    public void setResponse(IModelResponse respone) {
        // The cast throws ClassCastException for any IModelResponse that is not a
        // ResponseGetItemsOfFindByChatName.
        this.respone = (ResponseGetItemsOfFindByChatName) respone;
    }

    @Override
    public RequestGetItemsOfFindByChatName getRequest() {
        return request;
    }

    @Override
    public ResponseGetItemsOfFindByChatName getResponse() {
        return respone;
    }

    public void setRequest(RequestGetItemsOfFindByChatName request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "FeedbackIndicatorsGetItemsOfFindByChatName(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
    }

    public static class ResponseGetItemsOfFindByChatName extends CommonResponseIntegratedIndicators implements IModelResponse {
        private Response200 response200;
        private Response403 response403;

        @Override
        public ResponseGetItemsOfFindByChatName parse(int respCode, String strJson) {
            // Expose-only exclusion limits Gson to the annotated fields of Response200, Data and
            // Elements, and unknown keys in the body are ignored.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            /* 일단 반드시 공통 필드값은 파싱 해야 된다. */
            setResponseCode(respCode);
            setResponseMessage(strJson);
            /* 각각의 필요한 부분을 파싱해나간다. */
            if (respCode == 200) {
                // Gson throws on a malformed body, and by then the code and raw body are already
                // stored.
                this.response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 403) {
                this.response403 = _gson.fromJson(strJson, Response403.class);
            }
            return this;
        }
        public Response200 getResponse200() {
            return this.response200;
        }
        public Response403 getResponse403() {
            return this.response403;
        }
        public void setResponse200(Response200 response200) {
            this.response200 = response200;
        }
        public void setResponse403(Response403 response403) {
            this.response403 = response403;
        }
        @Override
        public String toString() {
            return "FeedbackIndicatorsGetItemsOfFindByChatName.ResponseGetItemsOfFindByChatName(super=" + super.toString() + ", response200=" + this.getResponse200() + ", response403=" + this.getResponse403() + ")";
        }

        public ResponseGetItemsOfFindByChatName(){}
        public ResponseGetItemsOfFindByChatName(Response200 response200, Response403 response403){
            this.response200 = response200;
            this.response403 = response403;
        }
        public class Response200 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Data data;
            public String getCode() {
                return code;
            }
            public String getMessage() {
                return message;
            }
            public Data getData() {
                return data;
            }
            public void setCode(String code) {
                this.code = code;
            }
            public void setMessage(String message) {
                this.message = message;
            }
            public void setData(Data data) {
                this.data = data;
            }
            @Override
            public String toString() {
                return "FeedbackIndicatorsGetItemsOfFindByChatName.ResponseGetItemsOfFindByChatName.Response200(code=" + this.getCode() + ", message=" + this.getMessage() + ", data=" + this.getData() + ")";
            }
        }
        /**
         * Payload of a 200 reply: an integer domainId, an axis type kept as plain text, and the
         * list of count rows.
         */
        public class Data {
            @Expose private int domainId;
            @Expose private String xaxisType;
            /**
             * If the body has no elements key, this stays null, because Gson leaves a missing
             * field at its default rather than making an empty list.
             */
            @Expose private List<Elements> elements;

            public int getDomainId() {
                return domainId;
            }

            public String getXaxisType() {
                return xaxisType;
            }

            public List<Elements> getElements() {
                return elements;
            }

            public void setDomainId(int domainId) {
                this.domainId = domainId;
            }

            public void setXaxisType(String xaxisType) {
                this.xaxisType = xaxisType;
            }

            public void setElements(List<Elements> elements) {
                this.elements = elements;
            }

            @Override
            public String toString() {
                return "FeedbackIndicatorsGetItemsOfFindByChatName.ResponseGetItemsOfFindByChatName.Data(domainId=" + this.getDomainId() + ", xaxisType=" + this.getXaxisType() + ", elements=" + this.getElements() + ")";
            }
        }
        /**
         * One row of counts. Its date stays the exact string the server sent and is not parsed
         * into a LocalDate. Each missing count key stays 0.
         */
        public class Elements {
            @Expose protected String date;
            @Expose protected int yesCount;
            @Expose protected int noCount;
            @Expose protected int noReplyCount;
            @Expose protected int totalCount;
            public String getDate() {
                return date;
            }

            public int getYesCount() {
                return yesCount;
            }

            public int getNoCount() {
                return noCount;
            }

            public int getNoReplyCount() {
                return noReplyCount;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setYesCount(int yesCount) {
                this.yesCount = yesCount;
            }

            public void setNoCount(int noCount) {
                this.noCount = noCount;
            }

            public void setNoReplyCount(int noReplyCount) {
                this.noReplyCount = noReplyCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            @Override
            public String toString() {
                return "FeedbackIndicatorsGetItemsOfFindByChatName.ResponseGetItemsOfFindByChatName.Elements(date=" + this.getDate() + ", yesCount=" + this.getYesCount() + ", noCount=" + this.getNoCount() + ", noReplyCount=" + this.getNoReplyCount() + ", totalCount=" + this.getTotalCount() + ")";
            }
        }
    }

    public static class RequestGetItemsOfFindByChatName extends CommonRequest implements IModelRequest {
        /**
         * These fixed names are the RequestMetaInfo key. Field initializers run before the
         * constructor body, so the lookup always sees them.
         */
        private String rootName = "INTEGRATED_INDICATORS";
        private String subName = "FEEDBACK_INDICATORS_GET_ITEMS_OF_FIND_BY_CHAT_NAME";
        private int domainId;
        private LocalDate startTime;
        private LocalDate endTime;
        private String scenarioName;

        public RequestGetItemsOfFindByChatName(){
            // Both dates start as today. A fresh request therefore fails isValid only until a
            // non-empty scenario name is set.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.
                    getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // With no metadata for the key, none of these parent fields is set, and the empty
            // provider fallback applies only when metadata is found.
            reqMetaInfo.ifPresent(r -> {
                // Logs the whole metadata record at debug level before it is applied.
                log.debug(r.toString());
                // Enum valueOf throws IllegalArgumentException when the configured method string
                // is not exactly a constant name.
                CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
            });
        }

        @Override
        public boolean isValid() {
            // Needs both dates and a scenario name of at least one character; a name made only of
            // spaces has length above zero and passes. domainId is not checked here, so the
            // default 0 is accepted and written into the URL.
            if(super.isValid() && this.startTime != null && this.endTime != null
                && this.scenarioName != null && this.scenarioName.length() > 0){
                return true;
            }
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(isValid() == false){
                return Optional.empty();
            }
            // Both timestamps come from generateTime, which relies on the non-null dates that
            // isValid has just confirmed.
            String strStartTime = generateTime(true);
            String strEndTime = generateTime(false);
            // The configured URI takes domainId, start time, end time and scenarioName, in that
            // order. scenarioName is form-encoded, so '&', '#' and '+' in a name stay in the value.
            String generateUrl = String.format(this.getRequestURL(), this.domainId,
                    strStartTime, strEndTime, URLEncoder.encode(this.scenarioName, StandardCharsets.UTF_8));
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        /**
         * 시간에 대한 부분을 생성한다.
         * @param isStartTime true:시작시간 | false:종료시간
         * @return String
         */
        private String generateTime(boolean isStartTime){
            /* [1] 시작 시간과 종료 시간에 대한 날짜 부분 */
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().isEqual(endTime);
            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();
            /* 시작 시간은 00:00:00이고, 종료 시간은 현재와 다른 날이면 23:59:59,
               현재와 같은 날이면 HH:00:00이다. */
            DateTimeFormatter HH;
            String strDate;
            // Digits and colons are literal in DateTimeFormatter patterns, so the start bound is
            // always the start date followed by +00:00:00. An end date equal to today at 14:37
            // gives the date followed by +14:00:00. Any other end date gives the date followed by
            // +23:59:59.
            if(isStartTime){
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = startTime.format(yyyyMMdd);
            }else{
                if(isEndTimeEqualToCurrentTime) {
                    // Only HH is a field in this pattern, so at 09:05 it prints 09:00:00 and the
                    // range ends at the top of the current hour.
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                }else{
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }
                strDate = endTime.format(yyyyMMdd);
            }
            // The current time is formatted on every path, but the fully literal patterns ignore
            // it.
            String strTime = HH.format(currentTime);
            // The plus sign between date and time is inserted raw, not encoded like the scenario
            // name.
            return String.format("%s+%s", strDate, strTime);
        }
        @Override
        public Optional<String> generateBody() {
            // Every parameter is in the URL, so no body is ever produced.
            return Optional.empty();
        }

        @Override
        public Optional<String> method() {
            // Uses the method type that the constructor copied from metadata.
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

        private void generateDefaultValue(){
            // Same-day defaults give a range from midnight to the start of the current hour when
            // that day is today.
            this.startTime = LocalDate.now();
            this.endTime = LocalDate.now();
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
        public LocalDate getStartTime() {
            return startTime;
        }
        public LocalDate getEndTime() {
            return endTime;
        }
        public String getScenarioName() {
            return scenarioName;
        }
        public void setDomainId(int domainId) {
            this.domainId = domainId;
        }
        public void setStartTime(LocalDate startTime) {
            this.startTime = startTime;
        }
        public void setEndTime(LocalDate endTime) {
            this.endTime = endTime;
        }
        public void setScenarioName(String scenarioName) {
            // The name is stored raw, because encoding happens only in generateUrl. A name that
            // arrives already encoded gets encoded twice: a caller passing a+b to mean a space
            // sends a literal plus, since URLEncoder turns it into %2B.
            this.scenarioName = scenarioName;
        }
        @Override
        public String toString() {
            return "FeedbackIndicatorsGetItemsOfFindByChatName.RequestGetItemsOfFindByChatName(super=" + super.toString() + ", rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", domainId=" + this.getDomainId() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", scenarioName=" + this.getScenarioName() + ")";
        }
    }
}
