/*
 * Models one integrated-indicators call that fetches daily sentiment feedback counts for a domain
 * over a date range, pairing a request builder with a response parser behind IModel. The request
 * constructor takes the HTTP method, content type, names and a URI template from RequestMetaInfo,
 * keyed by its fixed root and sub names. generateUrl later fills that template with domainId and
 * the two formatted date bounds. parse records the status code and raw body, then maps a 200 body
 * into Response200 (per-date yes, no, no-reply and total counts) or a 403 body into Response403.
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

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@ToString
public class FeedbackIndicatorsGetItemsOfSentimentAnalysis implements IModel {
    /**
     * Both fields start as fresh instances, so creating this holder also runs the request
     * constructor's metadata lookup.
     */
    @Setter
    private RequestGetItemsOfSentimentAnalysis request = new RequestGetItemsOfSentimentAnalysis();

    private ResponseGetItemsOfSentimentAnalysis response = new ResponseGetItemsOfSentimentAnalysis();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any other IModelResponse type, so callers must
        // pass this model's own response type.
        this.response = (ResponseGetItemsOfSentimentAnalysis) response;
    }

    @Override
    public RequestGetItemsOfSentimentAnalysis getRequest() {
        return request;
    }

    @Override
    public ResponseGetItemsOfSentimentAnalysis getResponse() {
        return response;
    }


    @Getter
    @ToString(callSuper = true)
    public static class RequestGetItemsOfSentimentAnalysis extends CommonRequest implements IModelRequest {
        /**
         * These two keys select this endpoint's entry in RequestMetaInfo; as field initializers
         * they are set before the constructor body runs its lookup.
         */
        private String rootName = "INTEGRATED_INDICATORS";
        private String subName = "FEEDBACK_INDICATORS_GET_ITEMS_OF_SENTIMENT_ANALYSIS";

        @Setter
        private int domainId;
        @Setter
        private LocalDate startTime;
        @Setter
        private LocalDate endTime;

        public RequestGetItemsOfSentimentAnalysis() {
            // Dates are filled first, so a new request passes the date check in isValid even if no
            // range is ever set.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // When no metadata exists for these keys nothing is set here, and method, URI and
            // content type keep whatever CommonRequest starts with.
            reqMetaInfo.ifPresent(r -> {
                log.debug(r.toString());
                // Enum valueOf throws IllegalArgumentException unless the configured method string
                // exactly matches a constant name.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                // A missing provider is stored as an empty string rather than null.
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        @Override
        public boolean isValid() {
            // Base-class checks run first; after that, both bounds must be non-null, which can
            // only fail if a setter was given null.
            if (!super.isValid()) return false;
            if (null == startTime || null == endTime) return false;

            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (!isValid()) {
                return Optional.empty();
            }

            String strStartTime = generateTime(true);
            String strEndTime = generateTime(false);
            // The configured URI is used as a format string, so its placeholders must accept, in
            // order, the int domainId, then the start string, then the end string.
            String generateUrl = String.format(this.getRequestURL(), domainId, strStartTime, strEndTime);


            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private String generateTime(boolean isStartTime) {
            // gen time
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().equals(endTime);

            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();

            DateTimeFormatter HH;
            String strDate;

            if(isStartTime) {
                // Digits are not pattern letters, so this pattern prints the literal text 00:00:00
                // whatever the current time is.
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = startTime.format(yyyyMMdd);
            }
            else {
                // 만약 end time 이 현재시간과 같다면 hours 을 가져온다
                if(isEndTimeEqualToCurrentTime) {
                    // Only HH is a pattern letter here, so at 14:37 local time an end date of
                    // today yields 14:00:00, cutting the range at the start of the current hour.
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                }
                else {
                    // A past or future end date covers its whole day through the literal 23:59:59.
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }
                strDate = endTime.format(yyyyMMdd);
            }

            String strTime = HH.format(currentTime);
            // Date and time are joined by a literal '+', giving for example yyyy-MM-dd+00:00:00
            // for a start bound, with the real year, month and day.
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
            // This endpoint sends no request body.
            return Optional.empty();
        }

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
            startTime = LocalDate.now();
            endTime = LocalDate.now();
        }
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItemsOfSentimentAnalysis extends CommonResponseIntegratedIndicators implements IModelResponse {
        private Response200 response200;
        private Response403 response403;

        @Override
        public ResponseGetItemsOfSentimentAnalysis parse(int respCode, String strJson) {
            // Gson reads only fields marked @Expose, so any unannotated field in the target
            // classes stays unset.
            final Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            setResponseCode(respCode);
            // The raw body is kept as the response message for every status, including statuses
            // that are not parsed below.
            setResponseMessage(strJson);

            // Codes other than 200 and 403 leave both parsed fields untouched, which means null on
            // a fresh instance.
            if(respCode == 200) {
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if(respCode == 403) {
                response403 = _gson.fromJson(strJson, Response403.class);
            }

            return this;
        }

        @Getter
        @Setter
        @ToString
        public class Response200 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private String xaxisType;
            @Expose
            private Data data;
        }

        @Getter
        @Setter
        @ToString
        public class Data {
            @Expose
            private int domainId;
            @Expose
            protected List<Elements> elements;
        }

        @Getter
        @Setter
        @ToString
        public class Elements {
            @Expose
            protected String date;
            @Expose
            protected int    yesCount;
            @Expose
            protected int    noCount;
            @Expose
            protected int    noReplyCount;
            @Expose
            protected int    totalCount;
        }
    }
}
