/*
 * Builds the URL for an operational-indicators download for one domain and date range, and parses
 * the reply. The outer model owns one request and one response. During construction the request
 * loads its provider, HTTP method, content type, model names and URL template from
 * RequestMetaInfo, keyed by its fixed root and sub names. Callers set the domain id and dates, and
 * generateUrl checks them and fills the template. parse stores the raw code and body and maps a
 * 200 or 403 body into typed objects; a 200 body holds a single id.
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
public class OperationalIndicatorsDownload implements IModel {

    /**
     * The constructor creates this, so its date defaults and metadata are in place before any
     * caller touches it.
     */
    private RequestGetItems	request;

    private ResponseGetItems response;

    public OperationalIndicatorsDownload() {
        this.request = new RequestGetItems();
        this.response = new ResponseGetItems();
    }

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any other IModelResponse implementation.
        this.response = (ResponseGetItems) response;
    }

    public void setRequest(RequestGetItems request) {this.request = request;}

    @ToString(callSuper = true)
    @NoArgsConstructor
    public static class RequestGetItems extends CommonRequest implements IModelRequest {
        @Getter
        private String rootName = "INTEGRATED_INDICATORS";

        @Getter
        private String subName = "OPERATIONAL_INDICATORS_DOWNLOAD";

        @Getter
        private int domainId;

        @Getter
        private LocalDate startTime;

        @Getter
        private LocalDate endTime;


        {

            // Sets both dates to today first, so a request with no explicit dates covers the
            // current day until the setters override them.
            generateDefaultValue(); //CALL FIRST !!

            Optional<String>	provider	= RequestMetaInfo.getInstance().getProvider();
            // With no metadata registered for these names, the lambda is skipped and the template,
            // method and content type stay as CommonRequest leaves them.
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo	= RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            reqMetaInfo.ifPresent(r -> {
                log.debug(r.toString());
                // valueOf throws IllegalArgumentException if the configured method is not an exact
                // constant name.
                CommonRequest.HTTP_METHOD_TYPE type	= CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());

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
            // Only the inherited checks and the presence of both dates are required here. The
            // domain id is formatted with whatever value it holds.
            if(!super.isValid() || startTime == null || endTime == null) {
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

            String strStartTime = generateTime(true);
            String strEndTime = generateTime(false);

            // The template takes, in order, the domain id, the start time and the end time. A
            // placeholder whose conversion does not match its argument throws.
            String generateUrl = String.format(getRequestURL(),
                    domainId,
                    strStartTime, //REQUIRED
                    strEndTime //REQUIRED
            );

            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        // Start is midnight; end is the current hour when the end date is today, otherwise the end of that day.
        private String generateTime(boolean isStartTime) {
            // True only when the end date is today's date; it decides between the current hour and
            // the end of the day.
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().equals(endTime);
            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();
            DateTimeFormatter HH;
            String strDate;

            if(isStartTime) {
                // These characters are not pattern letters, so they print literally and the start
                // is always midnight.
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = startTime.format(yyyyMMdd);
            } else {
                if(isEndTimeEqualToCurrentTime) {
                    // At 09:50, with the end date set to today, the end time becomes "09:00:00".
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                } else {
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }

                strDate = endTime.format(yyyyMMdd);
            }

            String strTime = HH.format(currentTime);
            // The date and time are joined with a literal plus sign.
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
            // There is no body; the parameters are all in the URL.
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
            this.startTime = LocalDate.now();
            this.endTime =  LocalDate.now();
        }

        public void setDomainId(int domainId) { this.domainId = domainId;}

        public void setStartTime(LocalDate startTime) {this.startTime = startTime;}

        public void setEndTime(LocalDate endTime) {this.endTime = endTime;}
    }

    @ToString(callSuper = true)
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ResponseGetItems extends CommonResponseIntegratedIndicators implements IModelResponse {

        @Getter
        private Response200 response200;

        @Getter
        private CommonResponseIntegratedIndicators.Response403 response403;

        @Override
        public ResponseGetItems parse(int respCode, String strJson) {
            // Only @Expose fields are deserialised, so any unannotated fields keep their defaults.
            final Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The code and raw body are recorded for every reply, including unmapped codes.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            // Only 200 and 403 get typed objects. Other codes leave both typed fields unchanged,
            // which means null on a fresh instance.
            if(respCode == 200) {
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if(respCode == 403) {
                response403 = _gson.fromJson(strJson, CommonResponseIntegratedIndicators.Response403.class);
            }

            return this;
        }

        @Getter
        @Setter
        @ToString
        public class Data {
            @Expose private int id;
        }

        @SuppressWarnings("squid:S1610")
        @Getter
        @Setter
        @ToString
        public class Response200 {

            @Expose private String code;
            @Expose private String message;
            /**
             * A 200 body holds one Data object rather than a list.
             */
            @Expose private Data data;
        }

        public void setResponse200(Response200 response200) {this.response200 = response200;}

        public void setResponse403(Response403 response403) {this.response403 = response403;}
    }
}
