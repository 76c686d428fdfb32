/*
 * Builds the request for a ranking-statistics call and holds its parsed reply. A RequestGetItems
 * takes its provider, HTTP method, content type and URL template from RequestMetaInfo when it is
 * constructed. The caller sets domainId, and may change the dates and rankCount; generateUrl then
 * fills the template once isValid passes, and no body is produced. ResponseGetItems.parse records
 * the status code and the raw JSON, then maps a 200 body to Response200 or a 403 body to
 * Response403. The enclosing model creates one request and one response eagerly and lets callers
 * replace them.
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

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

/**
 * 통합지표 키워드 통계> 지표 항목 가져오기
 */


@Slf4j
@ToString
public class RankingIndicatorsGetItems implements IModel{
    @Getter
    @ToString(callSuper = true)
    public static class RequestGetItems extends CommonRequest implements IModelRequest {
        @Getter
        private String rootName = "INTEGRATED_INDICATORS";
        @Getter
        private String subName = "RANKING_INDICATORS_GETITEMS";
        @Setter
        private int domainId;    //(필수)도메인 아이디 - 파라미터
        @Setter
        private int rankCount;   //통계를 받기 위한 제목 개수 - 직접 입력

        @Setter
        private LocalDate startTime;    //통계 시작 일자 - 공통
        @Setter
        private LocalDate endTime;  //통계 종료 일자 - 공통

        /**
         * Field initializers have already run, so rootName and subName are set for the metadata
         * lookup. If no metadata matches, provider, method, content type and URL are not set here.
         * If the stored method string matches no HTTP_METHOD_TYPE constant, valueOf throws
         * IllegalArgumentException out of the constructor.
         */
        public RequestGetItems() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);

            reqMetaInfo.ifPresent(r -> {
                log.debug(r.toString());
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                this.setProvider(provider.orElse(""));    //프로바이더 정보를 설정
                this.setHttpMethodType(type);                       //HTTP 메서드 정보를 설정
                this.setContentType(r.getContent_type());           //Content-Type 설정

                this.setModelRootName(r.getRoot_name());         //root name
                this.setModelSubName(r.getSub_name());           //sub name
                this.setRequestURL(r.getUri());                   //request url 설정
            });
        }

        @Override
        public boolean isValid() {
            // domainId has no default, so this check fails until setDomainId gets a positive
            // value. The defaults from generateDefaultValue satisfy the other checks unless a
            // setter replaces them with null or a count of zero or less.
            if( super.isValid() && domainId > 0 && rankCount > 0 &&
                    startTime != null && endTime != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid()) {
                return Optional.empty();
            }

            String strStartTime = generateTime(true);
            String strEndTime = generateTime(false);
            // The template receives four arguments in this order: domainId, start string, end
            // string, rankCount. Its conversions must fit an integer, two strings and an integer,
            // or String.format throws.
            String generateUrl = String.format(getRequestURL(), domainId, strStartTime, strEndTime, rankCount);

            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        /**
         * Returns "date+time", where only the date comes from startTime or endTime and the time is
         * either fixed text or the current hour. It is reached only after isValid, so endTime is
         * non-null here.
         */
        private String generateTime(boolean isStartTime) {
            // Evaluated on both calls, but it matters only for the end string, which uses the
            // current hour when endTime is today.
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().isEqual(endTime);
            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            DateTimeFormatter HH;
            LocalTime currentTime = LocalTime.now();

            String strDate;
            String strTime;

            if (isStartTime) {
                // '0' and ':' are not pattern letters, so this formatter prints the literal
                // 00:00:00 whatever the clock says, giving <startTime>+00:00:00.
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = startTime.format(yyyyMMdd);
            } else {
                if (isEndTimeEqualToCurrentTime) {
                    // Keeps the hour and zeroes minutes and seconds: at 14:37 with endTime today,
                    // the end string is <today>+14:00:00.
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                } else {
                    // Any end date other than today gets the literal 23:59:59, the last second of
                    // that day.
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }

                strDate = endTime.format(yyyyMMdd);
            }

            strTime = HH.format(currentTime);
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
            return Optional.empty();
        }

        @Override
        public Optional<String> method() {
            return Optional.ofNullable(getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie() {
            return Optional.ofNullable(getCookie());
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(getContentType());
        }

        /**
         * Both dates default to today, so an untouched request spans today from 00:00:00 to the
         * current hour and asks for ten titles.
         */
        private void generateDefaultValue() {
            startTime = LocalDate.now();
            endTime = LocalDate.now();
            rankCount = 10;
        }
    }

    @Setter
    @Getter
    @ToString(callSuper = true)
    public static class ResponseGetItems extends CommonResponseIntegratedIndicators implements IModelResponse {
        /**
         * A single parse assigns at most one of these, chosen by status code.
         */
        private Response200 response200;
        private Response403 response403;

        @ToString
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
        }

        @ToString
        public class Data {
            /**
             * Gson fills this list from the JSON array named rankingForScenarioTitle; it stays
             * null if that key is absent.
             */
            @Expose
            protected List<RankingForScenarioTitle> rankingForScenarioTitle;

            public List<RankingForScenarioTitle> getRankingForScenarioTitle() {
                return rankingForScenarioTitle;
            }

            public void setRankingForScenarioTitle(List<RankingForScenarioTitle> rankingForScenarioTitle) {
                this.rankingForScenarioTitle = rankingForScenarioTitle;
            }
        }

        /**
         * 결과 제목 및 개수
         */

        @ToString
        public class RankingForScenarioTitle {
            @Expose
            protected String label;  //제목
            @Expose
            protected int count; //개수

            public String getLabel() {
                return label;
            }

            public int getCount() {
                return count;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        public ResponseGetItems () {

        }
        public ResponseGetItems (Response200 response200, Response403 response403) {
            this.response200 = response200;
            this.response403 = response403;
        }

        @Override
        public ResponseGetItems parse(int respCode, String strJson) {
            // excludeFieldsWithoutExposeAnnotation limits mapping to @Expose fields, and every
            // field of Response200, Data and RankingForScenarioTitle carries it.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            //CommonResponseIntegratedIndicators를 상속받음 - 403 응답 합쳐짐
            this.setResponseCode(respCode);
            // The raw JSON is stored as the response message for every status, including codes
            // that are not decoded below.
            this.setResponseMessage(strJson);

            if(respCode == 200) {
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 403) {
                response403 = _gson.fromJson(strJson, Response403.class);
            }

            // Returns this same object, so a caller's existing reference sees the parsed result.
            return this;
        }
    }

    /**
     * Created eagerly, so the request constructor's metadata lookup runs as soon as the model is
     * instantiated.
     */
    private RequestGetItems request = new RequestGetItems();
    private ResponseGetItems response = new ResponseGetItems();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast requires a ResponseGetItems; any other IModelResponse throws
        // ClassCastException.
        this.response = (ResponseGetItems) response;
    }

    public void setRequest(RequestGetItems request) {
        this.request = request;
    }

    @Override
    public RequestGetItems getRequest() {
        return request;
    }

    @Override
    public ResponseGetItems getResponse() {
        return response;
    }
}
