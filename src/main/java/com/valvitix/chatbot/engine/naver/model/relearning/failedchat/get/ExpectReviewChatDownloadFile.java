/*
 * Models the request and response for the RE_LEARNING / EXPECT_REVIEW_CHAT_DOWNLOAD_FILE call. The
 * request's constructor looks up the method, content type, model names and URL template in
 * RequestMetaInfo. The caller fills in the file path, domain id and start/end times. generateUrl
 * then validates these and substitutes the id and both formatted times into the template. The
 * response extends CommonResponseReLearning and keeps the status code and the unparsed body text.
 */
package com.valvitix.chatbot.engine.naver.model.relearning.failedchat.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.relearning.common.CommonResponseReLearning;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
@ToString
public class ExpectReviewChatDownloadFile implements IModel {

    /**
     * Creating the model builds a request at once and so triggers the metadata lookup; setRequest
     * swaps in a request prepared elsewhere.
     */
    @Setter
    private RequestExpectReviewChatDownloadFile request = new RequestExpectReviewChatDownloadFile();
    private ResponseExpectReviewChatDownloadFile response = new ResponseExpectReviewChatDownloadFile();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast only accepts ResponseExpectReviewChatDownloadFile; any other response type
        // throws ClassCastException.
        this.response = (ResponseExpectReviewChatDownloadFile) response;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestExpectReviewChatDownloadFile extends CommonRequest implements IModelRequest {

        /**
         * Field initializers run before the constructor body, so these keys are set when the
         * lookup uses them.
         */
        private String rootName = "RE_LEARNING";
        private String subName = "EXPECT_REVIEW_CHAT_DOWNLOAD_FILE";

        // non-expose field
        @Setter
        private String fileFullPath;
        @Setter
        private int domainId;

        @Setter
        private LocalDateTime startDateTime;
        @Setter
        private LocalDateTime endDateTime;

        /**
         * These have no getter and hold the formatted text only after generateUrl has run.
         */
        @Getter(AccessLevel.NONE)
        private String startTime;
        @Getter(AccessLevel.NONE)
        private String endTime;

        public RequestExpectReviewChatDownloadFile() {
            // The two now() calls give start and end values a moment apart, so callers must set a
            // real range.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            // If the lookup finds nothing, the provider, method, content type, names and URL stay
            // at their inherited values; valueOf fails with IllegalArgumentException if the method
            // text is not an exact constant name.
            reqMetaInfo.ifPresent(r -> {
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        private void generateDefaultValue() {
            startDateTime = LocalDateTime.now();
            endDateTime = LocalDateTime.now();
        }

        private void generateTime() {
            // Output is year-month-day then 24-hour time to whole seconds, with the sub-second
            // part discarded.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            startTime = startDateTime.format(dtf);
            endTime = endDateTime.format(dtf);
        }

        @Override
        public boolean isValid() {
            if (!super.isValid()) return false;
            // For example, a negative domainId or an empty fileFullPath makes the request invalid
            // before the time bounds are even checked.
            if (domainId <= 0 || fileFullPath == null || fileFullPath.length() <= 0 || startDateTime == null || endDateTime == null) return false;
            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (isValid() == false) {
                return Optional.empty();
            }

            // The order matters: validation first rules out null bounds, and formatting before the
            // template call keeps the URL in step with the latest setters.
            generateTime();

            // the configured URL is a format template: domain id, start time, end time
            String generateUrl = String.format(getRequestURL(), domainId, startTime, endTime);

            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // With only @Expose fields serialized, nothing declared in this class reaches the
            // JSON; only annotated inherited fields can.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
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
        public Optional<String> file() {
            // The path is handed to the transport on its own, outside the URL and body.
            return Optional.ofNullable(fileFullPath);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }
    }

    @ToString(callSuper = true)
    public static class ResponseExpectReviewChatDownloadFile extends CommonResponseReLearning implements IModelResponse {

        @Override
        public ResponseExpectReviewChatDownloadFile parse(int respCode, String strJson) {
            // The JSON text is kept as-is in the message field, without parsing, for any status
            // code.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);
            return this;
        }
    }

}
