/*
 * Builds the request for one domain's major indices over a date range and parses the reply. The
 * outer model holds one request and one response. During construction the request loads its
 * provider, HTTP method, content type, model names and URL template from RequestMetaInfo, keyed by
 * its fixed root and sub names. Callers then set the domain id, dates and index types, and
 * generateUrl checks them and fills the template. The reply goes to parse, which keeps the raw
 * code and body and maps a 200 or 403 body into typed objects.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
@ToString
public class IntegratedIndicatorsGetMajorIndices implements IModel {
    /**
     * The constructor creates this, so its defaults and metadata are loaded as soon as the model
     * exists.
     */
    private RequestGetMajorIndices request;

    private ResponseGetMajorIndices response;

    public IntegratedIndicatorsGetMajorIndices() {
        this.request = new RequestGetMajorIndices();
        this.response = new ResponseGetMajorIndices();
    }

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if any other IModelResponse implementation is passed
        // in.
        this.response = (ResponseGetMajorIndices) response;
    }

    public void setRequest(RequestGetMajorIndices request) {
        this.request = request;
    }

    @ToString(callSuper = true)
    @NoArgsConstructor
    public static class RequestGetMajorIndices extends CommonRequest implements IModelRequest {
        @Getter
        private String rootName = "INTEGRATED_INDICATORS";

        @Getter
        private String subName = "INTEGRATED_INDICATORS_GET_MAJOR_INDICES";

        @Getter
        private int domainId;

        @Getter
        private LocalDate startTime;

        @Getter
        private LocalDate endTime;

        /**
         * Index types sent in the URL, kept in insertion order. addTypeForMajorIndices keeps the
         * entries unique, and isValid requires at least one.
         */
        private List<MajorIndicesType> majorIndicesTypeList = new ArrayList();

        public void addTypeForMajorIndices(MajorIndicesType type) {
            // A duplicate is logged and dropped, so the joined type list never repeats a name.
            if(majorIndicesTypeList.contains(type)) {
                log.warn("Already Exists Type: {}", type.name());
                return;
            }

            majorIndicesTypeList.add(type);
        }


        {
            // Sets both dates to today before the lookup, so a request with no explicit dates
            // covers the current day. This block runs during construction, before any caller
            // setter can override the dates.
            generateDefaultValue(); //CALL FIRST !!

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // If no metadata is registered for these names, the lambda below never runs and the
            // URL template, method and content type stay as CommonRequest leaves them.
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            reqMetaInfo.ifPresent(r -> {
                log.debug(r.toString());
                // valueOf throws IllegalArgumentException when the configured method string is not
                // an exact constant name.
                CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // An absent provider is stored as an empty string.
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
            // The inherited checks come first. After them, the domain id must be positive, at
            // least one index type must be set, and both dates must be present.
            if(!super.isValid() || domainId <= 0 || majorIndicesTypeList.size() <= 0 || startTime == null || endTime == null) {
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
            String strTypeForMajorIndices = generateTypesForMajorIndices();

            // The configured URI is a format template that takes, in order, the domain id, the
            // start time, the end time and the comma-joined type names. A placeholder whose
            // conversion does not match its argument throws.
            String generateUrl = String.format(getRequestURL(),
                    domainId,
                    strStartTime, //REQUIRED
                    strEndTime, //REQUIRED
                    strTypeForMajorIndices
            );

            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private String generateTypesForMajorIndices() {
            StringBuilder retStr = new StringBuilder();
            // Joins the type names with commas and no spaces, in insertion order. For example,
            // types added as X and then Y yield "X,Y".
            majorIndicesTypeList.forEach(item -> {
                if(retStr.length() <= 0) {
                    retStr.append(item.name());
                } else {
                    retStr.append(","+ item.name());
                }
            });

            return retStr.toString();
        }

        // Start is midnight; end is the current hour when the end date is today, otherwise the end of that day.
        private String generateTime(boolean isStartTime) {
            // Compares the end date with today's date, not with the start date.
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().equals(endTime);
            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();
            DateTimeFormatter HH;
            String strDate;

            if(isStartTime) {
                // This pattern has no letters, so it prints literally whatever the current time
                // is; the same holds for 23:59:59 below.
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = startTime.format(yyyyMMdd);
            } else {
                if(isEndTimeEqualToCurrentTime) {
                    // At 14:37, with the end date set to today, the end time becomes "14:00:00".
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                } else {
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }

                strDate = endTime.format(yyyyMMdd);
            }

            String strTime = HH.format(currentTime);
            // The date and time are joined with a literal plus sign, giving text shaped like
            // yyyy-MM-dd+HH:mm:ss.
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
            // This request has no body; every parameter travels in the URL.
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
    public static class ResponseGetMajorIndices extends CommonResponseIntegratedIndicators implements IModelResponse {

        @Getter
        private Response200 response200;

        @Getter
        private CommonResponseIntegratedIndicators.Response403 response403;

        @Override
        public ResponseGetMajorIndices parse(int respCode, String strJson) {
            // Only fields marked @Expose are read from the JSON.
            final Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The status code and raw body are stored for every reply, whatever the code.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            // Only 200 and 403 are mapped to typed objects. For any other code, both typed fields
            // keep their previous values, which are null on a fresh instance.
            if(respCode == 200) {
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if(respCode == 403) {
                response403 = _gson.fromJson(strJson, CommonResponseIntegratedIndicators.Response403.class);
            }

            return this;
        }

        @SuppressWarnings("squid:S1610")
        @Getter
        @Setter
        @ToString
        public class Response200 {

            @Expose private String code;
            @Expose private String message;
            /**
             * A 200 body carries a list of entries, each holding an index type plus a long and a
             * double value.
             */
            @Expose private List<ResponseGetMajorIndices.Data> data;

        }

        @Getter
        @Setter
        @ToString
        public class Data {

            @Expose	protected MajorIndicesType	 type;
            @Expose	protected long				 longData;
            @Expose	protected double 			 doubleData;

        }

        public void setResponse200(Response200 response200) {this.response200 = response200;}

        public void setResponse403(Response403 response403) {this.response403 = response403;}
    }

}
