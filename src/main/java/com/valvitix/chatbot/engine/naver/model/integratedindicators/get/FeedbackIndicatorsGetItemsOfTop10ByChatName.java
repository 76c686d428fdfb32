/*
 * Models the integrated-indicators call that fetches a top-10 ranking by chat name for a domain
 * and date range. Construction looks up this endpoint's method, content type, names and URI
 * template in RequestMetaInfo. generateUrl validates the request, renders the start and end bounds
 * and fills the template with domainId and those two strings. parse stores the status code and raw
 * body and deserializes a 200 body into Response200 or a 403 body into Response403. Response200
 * holds a code, a message and a list whose elements map to a Data type with no fields.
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
public class FeedbackIndicatorsGetItemsOfTop10ByChatName implements IModel {
    /**
     * Created eagerly, so building this holder also triggers the request's metadata lookup.
     */
    @Setter
    private RequestGetItemsOfTop10ByChatName request = new RequestGetItemsOfTop10ByChatName();

    private ResponseGetItemsOfTop10ByChatName response = new ResponseGetItemsOfTop10ByChatName();

    @Override
    public void setResponse(IModelResponse response) {
        // Throws ClassCastException unless the argument is this model's own response type.
        this.response = (ResponseGetItemsOfTop10ByChatName) response;
    }

    @Override
    public RequestGetItemsOfTop10ByChatName getRequest() {
        return request;
    }

    @Override
    public ResponseGetItemsOfTop10ByChatName getResponse() {
        return response;
    }


    @Getter
    @ToString(callSuper = true)
    public static class RequestGetItemsOfTop10ByChatName extends CommonRequest implements IModelRequest {
        private String rootName = "INTEGRATED_INDICATORS";
        /**
         * This sub name selects a different metadata entry, and so a different URI template, from
         * the sentiment-analysis request.
         */
        private String subName = "FEEDBACK_INDICATORS_GET_ITEMS_OF_TOP10_BY_CHAT_NAME";

        @Setter
        private int domainId;
        @Setter
        private LocalDate startTime;
        @Setter
        private LocalDate endTime;

        public RequestGetItemsOfTop10ByChatName() {
            // Defaults both bounds to today before the lookup, so isValid's date check passes
            // without explicit setters.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // If the lookup finds nothing, the request keeps CommonRequest's initial method, URI
            // and content type.
            reqMetaInfo.ifPresent(r -> {
                log.debug(r.toString());
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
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
            // Requires the base-class checks and two non-null bounds; only a setter given null can
            // break the date condition.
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
            // The URI template's placeholders are filled in order with the int domainId, the start
            // string and the end string.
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
                // The pattern has no letters, so it prints the literal 00:00:00.
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = startTime.format(yyyyMMdd);
            }
            else {
                // 만약 end time 이 현재시간과 같다면 hours 을 가져온다
                if(isEndTimeEqualToCurrentTime) {
                    // For an end date of today at 09:05 local time this yields 09:00:00; only the
                    // hour comes from the clock.
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                }
                else {
                    // Any other end date ends at the literal 23:59:59, covering the full day.
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }
                strDate = endTime.format(yyyyMMdd);
            }

            String strTime = HH.format(currentTime);
            // The result is the date, a literal '+', then the time text.
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
            // No body is sent for this endpoint.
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
    public static class ResponseGetItemsOfTop10ByChatName extends CommonResponseIntegratedIndicators implements IModelResponse {
        private Response200 response200;
        private Response403 response403;

        @Override
        public ResponseGetItemsOfTop10ByChatName parse(int respCode, String strJson) {
            // Unannotated fields are skipped because only @Expose fields are deserialized.
            final Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            setResponseCode(respCode);
            setResponseMessage(strJson);

            // Bodies with any other status are kept only as the raw message, and both parsed
            // fields stay as they were.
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
            /**
             * Each array element becomes a Data instance, and because Data declares no fields,
             * parsing keeps only how many elements the body contained.
             */
            @Expose
            private List<Data> data;
        }

        @ToString
        public class Data {
        }
    }
}
