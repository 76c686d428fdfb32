/*
 * Models one integrated-indicators download call for a domain, covering a date range and a chosen
 * set of major index types. The nested request reads its method, content type, names and URL
 * template from RequestMetaInfo when it is built; callers set the domain id and dates and add
 * types, and then generateUrl formats the template with the id, start and end timestamps, and the
 * comma-joined type names. The nested response keeps the status and raw body and, for 200 or 403,
 * parses the JSON into typed objects, where a successful body carries only an id. The outer model
 * holds one request and one response.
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
import com.valvitix.chatbot.engine.naver.model.integratedindicators.common.MajorIndicesType;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pairs the download request with the response that receives its result.
 */
@Getter
@Setter
@ToString
public class IntegratedIndicatorsDownload implements IModel {

    private static final Logger log = LoggerFactory.getLogger(IntegratedIndicatorsDownload.class);

    @NoArgsConstructor
    @AllArgsConstructor
    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class ResponseDownload extends CommonResponseIntegratedIndicators implements IModelResponse {
        private Response200 response200;
        private CommonResponseIntegratedIndicators.Response403 response403;

        @Override
        public ResponseDownload parse(int respCode, String strJson) {
            // Only fields marked @Expose are read from the JSON.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The code and raw body are stored first, so they survive even when no typed parse
            // applies.
            setResponseCode(respCode);
            setResponseMessage(strJson);
            // Any other status parses nothing and leaves both typed fields unchanged.
            if (respCode == 200) {
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 403) {
                response403 = _gson.fromJson(strJson, CommonResponseIntegratedIndicators.Response403.class);
            }
            return this;
        }

        @ToString
        public class Response200 {
            @Getter @Setter @Expose private String code;
            @Getter @Setter @Expose private String message;
            @Getter @Setter @Expose private Data data;

        }

        @ToString
        public class Data {
            @Getter @Setter @Expose protected int id;
        }
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestDownload extends CommonRequest implements IModelRequest {
        /**
         * The lookup key for RequestMetaInfo; these initializers run before the constructor body
         * reads them.
         */
        private String rootName = "INTEGRATED_INDICATORS";
        private String subName = "INTEGRATED_INDICATORS_DOWNLOAD";
        /**
         * Getter is suppressed, so the list can change only through addTypeForMajorIndices.
         */
        @Getter(AccessLevel.NONE)
        private List<MajorIndicesType> majorIndicesTypeList = new ArrayList<>();
        @Setter private int domainId;
        @Setter private LocalDate startTime;
        @Setter private LocalDate endTime;

        public RequestDownload() {
            // Both dates default to today, so only the domain id and at least one type are left to
            // set.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // If no configuration entry exists, method, content type, names and URL stay unset.
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException when the configured method name matches
                // no constant.
                CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
            });
        }

        /**
         * Keeps insertion order and skips duplicates with a warning, so each type appears once in
         * the URL, in the order it was first added.
         */
        public void addTypeForMajorIndices(MajorIndicesType type) {
            if (majorIndicesTypeList.contains(type)) {
                log.warn("Already Exists Type: {}", type.name());
                return;
            }
            majorIndicesTypeList.add(type);
        }

        @Override
        public boolean isValid() {
            // A positive domain id and at least one type are required on top of the base checks
            // and both dates.
            if (super.isValid() && domainId > 0 && majorIndicesTypeList.size() > 0 && startTime != null && endTime != null) {
                return true;
            }
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // Returns empty instead of formatting when required values are missing.
            if (!isValid()) {
                return Optional.empty();
            }

            String strStartTime = generateTime(true);
            String strEndTime = generateTime(false);
            String strTypeForMajorIndices = generateTypesForMajorIndices();

            // The configured URI is a format string taking the domain id, start, end and type
            // list, in that order.
            String generateUrl = String.format(this.getRequestURL(), domainId, strStartTime, strEndTime, strTypeForMajorIndices);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);

        }

        // Comma-separated names of the selected types
        private String generateTypesForMajorIndices() {
            StringBuilder retStr = new StringBuilder();

            majorIndicesTypeList.forEach(item -> {
                // The first name goes in bare and each later one gets a leading comma; two types
                // give "first,second", and an empty list gives "", though isValid rejects that
                // case.
                if (retStr.length() <= 0) {
                    retStr.append(item.name());
                } else {
                    retStr.append("," + item.name());
                }
            });

            return retStr.toString();
        }

        // Start is midnight; end is the current hour when it is today, otherwise the end of that day
        private String generateTime(boolean isStartTime) {
            // True only when the end date equals today's date; it picks the current hour over the
            // day's last second.
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().equals(endTime);

            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();

            String strDate;
            DateTimeFormatter HH;
            if (isStartTime) {
                // These patterns have no letters, so they print as written whatever time is given.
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

            // Only "HH:00:00" reads the clock, truncating to the hour, so 09:45 becomes
            // "09:00:00".
            String strTime = HH.format(currentTime);
            // The date and time are joined with '+'.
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
     * The request is built with the model, so its configuration lookup runs at that point.
     */
    private RequestDownload request = new RequestDownload();
    private ResponseDownload response = new ResponseDownload();

    @Override
    public void setResponse(IModelResponse response) {
        // Throws ClassCastException for any response type other than ResponseDownload.
        this.response = (ResponseDownload) response;
    }
}
