/*
 * Models one integrated-indicators GET call that fetches per-date conversation review counts for a
 * domain. The outer holder pairs a RequestGetItems with a ResponseGetItems. RequestGetItems loads
 * its HTTP method, content type and URL template from RequestMetaInfo under the
 * INTEGRATED_INDICATORS / OPERATIONAL_INDICATORS_GETITEMS keys. A caller fills ResponseGetItems by
 * calling parse with the status code and body. Callers set domainId, the date range and the
 * conversation type on the request, then call generateUrl, which returns empty until isValid
 * passes. The request has no body, so only the URL carries parameters.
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
import com.valvitix.chatbot.engine.naver.model.integratedindicators.common.RelearnConversationType;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@ToString
public class OperationalIndicatorsGetItems implements IModel {
    private static final Logger log = LoggerFactory.getLogger(OperationalIndicatorsGetItems.class);

    /**
     * Both parts start non-null, so callers can fill the request and read the response without
     * creating them first.
     */
    private RequestGetItems request = new RequestGetItems();
    private ResponseGetItems response = new ResponseGetItems();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if another IModelResponse type is passed, so only a
        // ResponseGetItems belongs here.
        this.response = (ResponseGetItems) response;
    }

    @ToString(callSuper = true)
    public static class RequestGetItems extends CommonRequest implements IModelRequest {
        /**
         * These two keys select this request's entry in RequestMetaInfo. Field initializers run
         * before the constructor body, so both are set when the lookup below uses them.
         */
        @Getter
        private String rootName = "INTEGRATED_INDICATORS";
        @Getter
        private String subName = "OPERATIONAL_INDICATORS_GETITEMS";

        @Getter
        @Setter
        private int domainId;

        /**
         * Dates only; generateTime adds the time of day when the URL is built.
         */
        @Getter
        @Setter
        private LocalDate startTime;
        @Getter
        @Setter
        private LocalDate endTime;

        @Getter
        @Setter
        private RelearnConversationType relearnConversationType;

        /**
         * Defaults come first, so a fresh request already has today as start and end and failure
         * as the conversation type, and it passes the null checks on those fields.
         */
        public RequestGetItems() {
            this.generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // When no meta entry exists, the method, content type and URL template stay unset, and
            // super.isValid decides whether URLs can be built. valueOf throws
            // IllegalArgumentException if the configured method string matches no HTTP_METHOD_TYPE
            // constant.
            reqMetaInfo.ifPresent(r -> {
                log.debug(r.toString());
                // HTTPMETHOD GET POST DELETE
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                // PROVIDER NAVER etc..
                this.setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        @Override
        public boolean isValid() {
            // domainId is not checked here, so the default 0 still passes.
            if (super.isValid() //
                    && startTime != null //
                    && endTime != null //
                    && relearnConversationType != null) {
                return true;
            }

            // TODO domainType, domainId 체크
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // Checking validity first also keeps generateTime from comparing today against a null
            // endTime.
            if (this.isValid() == false) {
                return Optional.empty();
            }

            String strStartTime = this.generateTime(true);
            String strEndTime = this.generateTime(false);

            // The configured URL template must hold its placeholders in this order: domain id (an
            // int), start, end and the enum constant name. Too few placeholders make String.format
            // throw, while extra arguments are ignored.
            String generateUrl = String.format(this.getRequestURL(), //
                    this.domainId, //
                    strStartTime, //
                    strEndTime, //
                    relearnConversationType.name() //
            );
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        /**
         * Builds strings of the form yyyy-MM-dd+HH:mm:ss. The start is always at midnight; the end
         * is at 23:59:59 unless endTime is today, in which case it is the start of the current
         * hour. Example: at 14:37 with endTime today, the end string is the end date followed by
         * +14:00:00.
         */
        private String generateTime(boolean isStartTime) {
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().isEqual(this.endTime);

            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();
            DateTimeFormatter HH;
            String strDate;
            if (isStartTime) {
                // Digits and colons are literal text in a DateTimeFormatter pattern, so this
                // prints 00:00:00 whatever currentTime holds; only the HH pattern below reads the
                // clock.
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = this.startTime.format(yyyyMMdd);
            } else {
                // 종료일이 오늘이면 현재 시각(정시)까지, 아니면 하루 끝까지
                if (isEndTimeEqualToCurrentTime) {
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                } else {
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }
                strDate = this.endTime.format(yyyyMMdd);
            }
            String strTime = HH.format(currentTime);
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
            return Optional.empty();
        }

        @Override
        public Optional<String> method() {
            // Returns the name of the method constant loaded from the meta info in the
            // constructor.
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
            this.startTime = LocalDate.now();
            this.endTime = LocalDate.now();
            this.relearnConversationType = RelearnConversationType.failure;
        }
    }

    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItems extends CommonResponseIntegratedIndicators implements IModelResponse {

        @Getter
        @Setter
        private Response200 response200;

        @Getter
        @Setter
        private Response403 response403;

        @Override
        public ResponseGetItems parse(int respCode, String strJson) {
            // Only fields marked @Expose are read, so JSON keys without a matching exposed field
            // are dropped.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The raw body is kept as the response message for every status, parsed or not.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);
            // Only 200 and 403 are deserialized; any other status leaves response200 and
            // response403 as they were, so callers check the response code first.
            if (respCode == 200) {
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 403) {
                response403 = _gson.fromJson(strJson, Response403.class);
            }
            return this;
        }

        @ToString
        public class Response200 {
            @Getter
            @Setter
            @Expose
            private String code;
            @Getter
            @Setter
            @Expose
            private String message;

            @Getter
            @Setter
            @Expose
            private Data data;
        }

        @ToString
        public class Data {
            @Getter
            @Setter
            @Expose
            private int domainId;

            @Getter
            @Setter
            @Expose
            private RelearnConversationType conversationType;

            /**
             * One entry per reported date, each carrying that date's conversation count alongside
             * the review-related counts Gson maps from the matching JSON keys.
             */
            @Getter
            @Setter
            @Expose
            protected List<Elements> elements;
        }

        @ToString
        public class Elements {
            @Getter
            @Setter
            @Expose
            protected String date;

            @Getter
            @Setter
            @Expose
            protected int conversationCount;

            @Getter
            @Setter
            @Expose
            protected int reviewedCount;

            @Getter
            @Setter
            @Expose
            protected int nonReviewedCount;

            @Getter
            @Setter
            @Expose
            protected int fixCount;

            @Getter
            @Setter
            @Expose
            protected int postponeCount;

            @Getter
            @Setter
            @Expose
            protected int excludeCount;

            @Getter
            @Setter
            @Expose
            protected int correctCount;
        }
    }
}
