/*
 * Models one integrated-indicators call that requests a ranking download for a domain over a date
 * range. RequestDownload loads its HTTP method, content type and URL template from RequestMetaInfo
 * under the INTEGRATED_INDICATORS / RANKING_INDICES_DOWNLOAD keys. In generateUrl it fills that
 * template with the domain id, the time bounds and the rank count, and it sends no body. A caller
 * fills ResponseDownload through parse with the status code and body; on 200 it exposes the
 * returned code, message and an id.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@ToString
public class RankingIndicatorsDownload implements IModel {
    private static final Logger log = LoggerFactory.getLogger(RankingIndicatorsDownload.class);

    private RequestDownload request = new RequestDownload();
    private ResponseDownload response = new ResponseDownload();

    @Override
    public void setResponse(IModelResponse response) {
        // Throws ClassCastException for any response type other than ResponseDownload.
        this.response = (ResponseDownload) response;
    }

    @ToString(callSuper = true)
    public static class RequestDownload extends CommonRequest implements IModelRequest {
        /**
         * Keys for this request's RequestMetaInfo entry; they are initialized before the
         * constructor body runs the lookup.
         */
        @Getter
        private String rootName = "INTEGRATED_INDICATORS";
        @Getter
        private String subName = "RANKING_INDICES_DOWNLOAD";

        @Getter
        @Setter
        private int domainId;

        /**
         * Number of ranked entries to ask for; isValid requires it to be positive, and it defaults
         * to 10.
         */
        @Getter
        @Setter
        private int rankCount;

        @Getter
        @Setter
        private LocalDate startTime;

        @Getter
        @Setter
        private LocalDate endTime;

        private List<MajorIndicesType> majorIndicesTypeList = new ArrayList<>();

        /**
         * Defaults are set before the meta lookup: today for both dates and 10 for rankCount.
         * domainId stays 0, so isValid fails until a caller sets a positive id.
         */
        public RequestDownload() {
            this.generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // With no meta entry for the keys, the transport settings stay unset. An unknown
            // method string in the entry makes valueOf throw IllegalArgumentException.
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
            // Unlike the dates, the two ints have no null state, so zero or a negative value
            // counts as unset.
            if (super.isValid() //
                    && domainId > 0 //
                    && rankCount > 0 //
                    && startTime != null //
                    && endTime != null) {
                return true;
            }

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (this.isValid() == false) {
                return Optional.empty();
            }

            String strStartTime = this.generateTime(true);
            String strEndTime = this.generateTime(false);

            // The template's placeholders must come in this order: domain id, start, end, rank
            // count. With domainId 7, rankCount 10, both dates today and the clock at 09:15, the
            // arguments are 7, today+00:00:00, today+09:00:00 and 10.
            String generateUrl = String.format(this.getRequestURL(), //
                    this.domainId, //
                    strStartTime, //
                    strEndTime, //
                    this.rankCount //
            );
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        /**
         * The start is pinned to midnight. The end is the start of the current hour when endTime
         * is today, and 23:59:59 otherwise. isValid has already ruled out a null endTime, which
         * the comparison below needs.
         */
        private String generateTime(boolean isStartTime) {
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().isEqual(this.endTime);

            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();
            DateTimeFormatter HH;
            String strDate;
            if (isStartTime) {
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
            // Only the HH:00:00 pattern draws anything from currentTime; the other two patterns
            // are literal digits and colons.
            String strTime = HH.format(currentTime);
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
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
            this.endTime = LocalDate.now();
            this.rankCount = 10;
        }
    }

    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseDownload extends CommonResponseIntegratedIndicators implements IModelResponse {

        @Getter
        @Setter
        private Response200 response200;

        @Getter
        @Setter
        private Response403 response403;

        @Override
        public ResponseDownload parse(int respCode, String strJson) {
            // Deserialization is limited to @Expose fields, and the raw body is stored whatever
            // the status.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);
            // Statuses other than 200 and 403 are not parsed and leave the typed fields as they
            // were. The response code tells which typed field, if any, is current.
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
            protected int id;
        }
    }
}
