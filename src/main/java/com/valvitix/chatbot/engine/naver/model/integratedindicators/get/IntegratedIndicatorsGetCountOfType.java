/*
 * Builds the URL for a per-type count statistics query for one domain over a date range, and turns
 * the JSON reply into nested graph objects. The request constructor sets both dates to today and
 * copies the HTTP method, content type, model names and URL template from RequestMetaInfo, looked
 * up by the fixed rootName and subName. The caller then sets domainId and adds at least one
 * MajorIndicesType; until then generateUrl returns empty. parse records the status code and raw
 * body, then fills response200 or response403 from the @Expose fields only.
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

@Getter
@Setter
@ToString
public class IntegratedIndicatorsGetCountOfType implements IModel {
    /**
     * Static, so the nested static request class's methods can log through it too.
     */
    private static final Logger log = LoggerFactory.getLogger(IntegratedIndicatorsGetCountOfType.class);

    /**
     * Both start as new instances, so the getters return a usable object until a caller replaces
     * it.
     */
    private RequestGetCountOfType request = new RequestGetCountOfType();
    private ResponseGetCountOfType response = new ResponseGetCountOfType();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if any other IModelResponse implementation is passed
        // in.
        this.response = (ResponseGetCountOfType) response;
    }

    @Override
    public RequestGetCountOfType getRequest() {
        return request;
    }

    @Override
    public ResponseGetCountOfType getResponse() {
        return response;
    }

    public void setRequest(RequestGetCountOfType request) {
        this.request = request;
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class RequestGetCountOfType extends CommonRequest implements IModelRequest {
        /**
         * The metadata lookup keys have no setter. Field initializers run before the constructor
         * body, so both are already set when the lookup reads them.
         */
        @Setter(AccessLevel.NONE)
        private String rootName = "INTEGRATED_INDICATORS";
        @Setter(AccessLevel.NONE)
        private String subName = "INTEGRATED_INDICATORS_GET_COUNT_OF_TYPE";

        /**
         * There is no accessor, so addTypeForMajorIndices is the only way in. Insertion order
         * becomes the order of the names in the URL.
         */
        @Getter(AccessLevel.NONE)
        @Setter(AccessLevel.NONE)
        private List<MajorIndicesType> majorIndicesTypeList = new ArrayList<>();
        /**
         * Must be greater than zero for isValid to pass; the int default of 0 fails.
         */
        private int domainId;
        /**
         * startTime fixes only the date of the lower bound. endTime also decides whether the upper
         * bound is the current hour or the end of the day.
         */
        private LocalDate startTime;
        private LocalDate endTime;

        /**
         * Defaults come first, so the dates are non-null even when the lookup below finds nothing.
         */
        public RequestGetCountOfType() {
            generateDefaultValue();

            final Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // If no entry exists for these names, the lambda never runs and the method, content
            // type, names and URL template keep whatever CommonRequest starts with.
            final Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);

            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException if the configured method string does not
                // match a constant's name exactly.
                CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
                // A missing provider is stored as an empty string rather than left unset.
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });

        }

        /**
         * Duplicates are logged and ignored. Adding the same type twice leaves a single entry, so
         * the URL never repeats a name.
         */
        public void addTypeForMajorIndices(MajorIndicesType type) {
            if (this.majorIndicesTypeList.contains(type)) {
                log.warn("Already Exists Type: {}", type.name());
                return;
            }

            this.majorIndicesTypeList.add(type);
        }

        /**
         * This needs the base checks plus a positive domainId, at least one type, and both dates.
         * It does not compare startTime with endTime, so a reversed range still passes.
         */
        @Override
        public boolean isValid() {
            if (super.isValid()) {
                if (this.domainId > 0 && this.majorIndicesTypeList.size() > 0 && this.startTime != null && this.endTime != null) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            // Returning empty here also keeps generateTime from reading a null endTime.
            if (!isValid()) {
                return Optional.empty();
            }

            String strStartTime = generateTime(true);
            String strEndTime = generateTime(false);
            String strTypeForMajorIndices = generateTypesForMajorIndices();
            // The template from the metadata must take exactly these four values, in this order:
            // domainId, start timestamp, end timestamp, comma-joined type names.
            String generateUrl = String.format(this.getRequestURL(),
                                               this.domainId,
                                               strStartTime,
                                               strEndTime,
                                               strTypeForMajorIndices);

            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            // String.format does not return null, so a valid request always yields a present
            // Optional.
            return Optional.ofNullable(generateUrl);
        }

        /**
         * The names are joined with commas and no trailing separator. For example, types A then B
         * give "A,B" and a single type gives just its name.
         */
        private String generateTypesForMajorIndices() {
            StringBuilder retStr = new StringBuilder();

            // The separator is added before every item except the first, which is detected by the
            // builder still being empty.
            this.majorIndicesTypeList.forEach(item -> {
                if (retStr.length() <= 0) {
                    retStr.append(item.name());
                }
                else {
                    retStr.append("," + item.name());
                }
            });

            return retStr.toString();
        }

        /**
         * Produces "date+time". The start is always midnight of startTime. The end is the current
         * hour of endTime when endTime is today, otherwise 23:59:59.
         */
        private String generateTime(boolean isStartTime) {
            // Both today's date and the time below come from the system clock in the default zone.
            boolean isEndTimeEqualToCurrentTime = LocalDate.now().isEqual(this.endTime);
            DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalTime currentTime = LocalTime.now();
            DateTimeFormatter HH;
            String strDate;

            if (isStartTime) {
                // The pattern has no letters, so formatting prints the literal "00:00:00" whatever
                // the current time is.
                HH = DateTimeFormatter.ofPattern("00:00:00");
                strDate = this.startTime.format(yyyyMMdd);
            }
            else {
                // An end date of today ends at the current hour, any other at the end of the day
                if (isEndTimeEqualToCurrentTime) {
                    // Only the hour comes from the clock. At 14:37 the end becomes
                    // "<endTime>+14:00:00", so the current partial hour is left out.
                    HH = DateTimeFormatter.ofPattern("HH:00:00");
                }
                else {
                    // Any end date other than today, including a future one, is closed at the last
                    // second of that day.
                    HH = DateTimeFormatter.ofPattern("23:59:59");
                }

                strDate = this.endTime.format(yyyyMMdd);
            }

            // The start and fixed-end cases also pass currentTime, but their patterns contain no
            // fields, so it has no effect there.
            String strTime = HH.format(currentTime);
            return String.format("%s+%s", strDate, strTime);
        }

        @Override
        public Optional<String> generateBody() {
            // All parameters travel in the URL, so this query sends no body.
            return Optional.empty();
        }

        @Override
        public Optional<String> method() {
            // Reports the enum constant name that the constructor set from the metadata method
            // string.
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie() {
            // Empty unless a cookie was set on the base request.
            return Optional.ofNullable(this.getCookie());
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }

        /**
         * A new request therefore covers today only, from midnight up to the current hour.
         */
        private void generateDefaultValue() {
            this.startTime = LocalDate.now();
            this.endTime = LocalDate.now();
        }
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ResponseGetCountOfType extends CommonResponseIntegratedIndicators implements IModelResponse {

        /**
         * Only the field matching the status code gets filled. For any code other than 200 or 403
         * both stay null, and only the raw text in responseMessage remains.
         */
        private Response200 response200;
        private Response403 response403;

        @Override
        public ResponseGetCountOfType parse(int respCode, String strJson) {
            // Fields without @Expose are skipped in both directions, so a new JSON key needs a
            // field with @Expose to be read.
            final Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // Code and body are stored before parsing, so they survive even if fromJson throws on
            // malformed JSON.
            super.setResponseCode(respCode);
            super.setResponseMessage(strJson);

            if (respCode == 200) {
                this.response200 = _gson.fromJson(strJson, Response200.class);
            }
            else if (respCode == 403) {
                this.response403 = _gson.fromJson(strJson, Response403.class);
            }

            // Returns this same object, so calling parse again keeps earlier results. A 403 after
            // a 200 leaves the old response200 in place.
            return this;
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class Response200 {
            /**
             * code and message are kept as the raw strings from the reply body, separate from the
             * HTTP status stored by parse.
             */
            @Expose private String code;
            @Expose private String message;
            @Expose private Data data;
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class Data {
            /**
             * Each graph stays null when its key is absent from the reply. This lets a caller tell
             * which of the requested types came back.
             */
            @Expose protected SessionGraph sessionGraph;
            @Expose protected MessageGraph messageGraph;
            @Expose protected MessagePerSessionGraph messagePerSessionGraph;
            @Expose protected ActiveUserGraph activeUserGraph;
            @Expose protected NormalMessagingUserGraph normalMessagingUserGraph;
            @Expose protected ValidGraph validGraph;
            @Expose protected FailureGraph failureGraph;
            @Expose protected SingleGraph singleGraph;
            @Expose protected SimilarGraph similarGraph;
            @Expose protected CustomerCenterCountGraph customerCenterCountGraph;
            @Expose protected AeAnswerCountGraph aeAnswerCountGraph;
            @Expose protected PaymentCountGraph paymentCountGraph;
            @Expose protected LinePaymentCountGraph linePaymentCountGraph;
            @Expose protected NaverPaymentCountGraph naverPaymentCountGraph;
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class SessionGraph {
            /**
             * totalCount is the total as sent in the reply, not summed from elements here.
             */
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            /**
             * Each element pairs a count with a date string. The date is not parsed, so its format
             * is whatever the reply uses.
             */
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                /**
                 * The count is a double, so fractional values in the JSON are kept.
                 */
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class MessageGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class MessagePerSessionGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            /**
             * divisor and averageCount are read as sent; this class never computes one from the
             * other.
             */
            @Expose protected int divisor;
            @Expose protected double averageCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class ActiveUserGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            /**
             * Same shape as MessagePerSessionGraph, with the average and its divisor supplied in
             * the reply.
             */
            @Expose protected int divisor;
            @Expose protected double averageCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class NormalMessagingUserGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class ValidGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class FailureGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class SingleGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class SimilarGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class CustomerCenterCountGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                /**
                 * Unlike the single-count graphs, each date carries separate integer counters plus
                 * its own totalCount.
                 */
                @Expose protected String date;
                /**
                 * These counters are ints, so a fractional value in the JSON makes Gson throw
                 * during parse.
                 */
                @Expose protected int callCount;
                @Expose protected int denyCount;
                @Expose protected int noReplyCount;
                @Expose protected int totalCount;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class AeAnswerCountGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                @Expose protected double count;
                @Expose protected String date;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class PaymentCountGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
                /**
                 * Each date splits payments into success, failed, deny and no-reply counts
                 * alongside a per-date total.
                 */
                @Expose protected String date;
                @Expose protected int successCount;
                @Expose protected int failedCount;
                @Expose protected int denyCount;
                @Expose protected int noReplyCount;
                @Expose protected int totalCount;
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class LinePaymentCountGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            /**
             * The outer totals are read, but Elements declares no fields, so each array entry
             * becomes an empty object and its contents are dropped.
             */
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
            }
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        public class NaverPaymentCountGraph {
            @Expose protected int domainId;
            @Expose protected int totalCount;
            @Expose protected String xaxisType;
            /**
             * Read the same way as LinePaymentCountGraph: the list keeps one empty object per
             * entry and only its length carries information.
             */
            @Expose protected List<Elements> elements;

            @Getter
            @Setter
            @ToString
            @NoArgsConstructor
            public class Elements {
            }
        }
    }
}
