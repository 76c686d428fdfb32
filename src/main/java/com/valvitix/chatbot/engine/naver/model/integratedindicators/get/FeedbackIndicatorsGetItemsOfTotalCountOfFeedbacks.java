/*
 * Models one integrated-indicators call that fetches per-date feedback counts for a domain. The
 * nested request reads its HTTP method, content type, names and URL template from RequestMetaInfo
 * when it is built, and generateUrl fills that template with the domain id and start and end
 * timestamps built from its two dates. The nested response stores the status code and raw body,
 * and for 200 or 403 it also parses the JSON into typed objects. The outer model holds one request
 * and one response, both created with the model.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pairs the request with the response that receives its result, and exposes both through Lombok
 * accessors.
 */
@Getter
@Setter
@ToString
public class FeedbackIndicatorsGetItemsOfTotalCountOfFeedbacks implements IModel {

    private static final Logger log = LoggerFactory.getLogger(FeedbackIndicatorsGetItemsOfTotalCountOfFeedbacks.class);

    /**
     * Result of the call: the raw status and body from the base class, plus a typed body for the
     * two handled status codes.
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class ResponseGetCountOfRatio extends CommonResponseIntegratedIndicators implements IModelResponse {
        private Response200 response200;
        private CommonResponseIntegratedIndicators.Response403 response403;

        @Override
        public ResponseGetCountOfRatio parse(int respCode, String strJson) {
            // Only fields marked @Expose are read, so JSON keys without a matching exposed field
            // are ignored.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The code and raw body are stored before any parsing, so they are kept even for
            // status codes that get no typed parse.
            setResponseCode(respCode);
            setResponseMessage(strJson);
            // Any status other than 200 or 403 parses nothing and leaves both typed fields as they
            // were.
            if (respCode == 200) {
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 403) {
                response403 = _gson.fromJson(strJson, CommonResponseIntegratedIndicators.Response403.class);
            }
            return this;
        }

        /**
         * Body of a successful reply; data holds the domain id and one element per date.
         */
        @ToString
        public class Response200 {
            @Getter @Setter @Expose private String code;
            @Getter @Setter @Expose private String message;
            @Getter @Setter @Expose private String xaxisType;
            @Getter @Setter @Expose private Data data;
        }

        @ToString
        public class Data {
            @Getter @Setter @Expose private int domainId;
            @Getter @Setter @Expose protected List<Elements> elements;
        }

        /**
         * Counts for one date: yes, no, no-reply and total, as sent by the server.
         */
        @ToString
        public class Elements {
            @Getter @Setter @Expose protected String date;
            @Getter @Setter @Expose protected int yesCount;
            @Getter @Setter @Expose protected int noCount;
            @Getter @Setter @Expose protected int noReplyCount;
            @Getter @Setter @Expose protected int totalCount;
        }
    }

    /**
     * Builds the URL for the call; this call sends no body.
     */
    @Getter
    @ToString(callSuper = true)
    public static class RequestGetCountOfRatio extends CommonRequest implements IModelRequest {
        /**
         * rootName and subName are the lookup key into RequestMetaInfo; field initializers run
         * before the constructor body, so both are set when the lookup happens.
         */
        private String rootName = "INTEGRATED_INDICATORS";
        private String subName = "FEEDBACK_INDICATORS_GET_ITEMS_OF_TOTAL_COUNT_OF_FEEDBACKS";
        @Setter private int domainId;
        @Setter private LocalDate startTime;
        @Setter private LocalDate endTime;

        public RequestGetCountOfRatio() {
            // Both dates start as today, so a new request is already valid for a one-day range.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // With no configuration entry, the method, content type, names and URL stay unset.
            reqMetaInfo.ifPresent(r -> {
                log.debug(r.toString());
                // valueOf throws IllegalArgumentException if the configured method is not an exact
                // enum constant name.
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
            // The domain id is not checked here; only the base checks and the two dates decide
            // validity.
            if (super.isValid() && startTime != null && endTime != null) {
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

            String strStartTime = generateTime(true);
            String strEndTime = generateTime(false);

            // The configured URI is a format string that takes the domain id, the start and the
            // end, in that order.
            String generateUrl = String.format(this.getRequestURL(), domainId, strStartTime, strEndTime);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);

        }

        // Start is midnight; end is the current hour when it is today, otherwise the end of that day
        private String generateTime(boolean isStartTime) {
            // Decides whether the end part uses the current hour or the last second of the day.
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().equals(endTime);

            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();

            String strDate;
            DateTimeFormatter HH;
            if (isStartTime) {
                // These patterns contain no letters, so they print literally and ignore the time
                // passed in.
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = startTime.format(yyyyMMdd);
            } else {
                if (isEndTimeEqualToCurrentTime) {
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                } else {
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }
                strDate = endTime.format(yyyyMMdd);
            }

            // Only the "HH:00:00" pattern reads currentTime; at 14:37 it gives "14:00:00".
            String strTime = HH.format(currentTime);
            // The date and time are joined with '+', giving for example a date followed by
            // "+23:59:59".
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
            return Optional.empty();
        }

        @Override
        public Optional<String> method() {
            // The enum constant's name is the verb string handed to the caller.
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

    /**
     * Creating the model builds the request at once, so the configuration lookup runs then.
     */
    private RequestGetCountOfRatio request = new RequestGetCountOfRatio();
    private ResponseGetCountOfRatio response = new ResponseGetCountOfRatio();

    @Override
    public void setResponse(IModelResponse response) {
        // Throws ClassCastException if given any response type other than ResponseGetCountOfRatio.
        this.response = (ResponseGetCountOfRatio) response;
    }
}
