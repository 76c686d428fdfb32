/*
 * Describes one HTTP request under the RE_LEARNING / PENDING_CHAT_DOWNLOAD_FILE metadata entry,
 * together with the response it receives. When the outer model is created, its request reads the
 * method, content type, names and URL template from RequestMetaInfo. The caller then sets
 * fileFullPath, domainId and the time range. After that, generateUrl checks these fields and fills
 * the template with the domain id and the formatted start and end times. The response only records
 * the status code and the raw body text.
 */
package com.valvitix.chatbot.engine.naver.model.relearning.failedchat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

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
public class PendingChatDownloadFile implements IModel {

    /**
     * The request is built eagerly, so the metadata lookup happens as soon as the model is
     * created; the setter lets a caller replace it with a request it has already filled.
     */
    @Setter
    private RequestPendingChatDownloadFile request = new RequestPendingChatDownloadFile();
    private ResponsePendingChatDownloadFile response = new ResponsePendingChatDownloadFile();

    @Override
    public void setResponse(IModelResponse response) {
       // Any IModelResponse of another type fails here with ClassCastException.
       this.response = (ResponsePendingChatDownloadFile) response;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestPendingChatDownloadFile extends CommonRequest implements IModelRequest {

        /**
         * These keys are already set when the constructor reads them, because field initializers
         * run before the constructor body.
         */
        private String rootName = "RE_LEARNING";
        private String subName = "PENDING_CHAT_DOWNLOAD_FILE";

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
         * No getter: generateTime writes these, and generateUrl is the only method that reads
         * them.
         */
        @Getter(AccessLevel.NONE)
        private String startTime;
        @Getter(AccessLevel.NONE)
        private String endTime;

        public RequestPendingChatDownloadFile() {
            // Both bounds start at construction time, taken by two separate now() calls, so the
            // range is near-empty until the setters replace it.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            // With no matching metadata entry, none of these setters run and the request keeps the
            // values it inherits; valueOf throws IllegalArgumentException if the configured method
            // text matches no HTTP_METHOD_TYPE constant exactly.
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
            // The pattern gives zero-padded 24-hour text to the second; any fractional seconds are
            // dropped.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            startTime = startDateTime.format(dtf);
            endTime = endDateTime.format(dtf);
        }

        @Override
        public boolean isValid() {
            if (!super.isValid()) return false;
            // A domainId of 0 or less, or a null or empty path, fails the check even when the time
            // bounds are set; the path is required although it never enters the URL.
            if (domainId <= 0 || fileFullPath == null || fileFullPath.length() <= 0 || startDateTime == null || endDateTime == null) return false;
            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (isValid() == false) {
                return Optional.empty();
            }

            // This runs after isValid, so the bounds are known to be non-null, and before the
            // format call, so the template gets the current bounds instead of values left from an
            // earlier call.
            generateTime();

            // the configured URL is a format template: domain id, start time, end time
            String generateUrl = String.format(getRequestURL(), domainId, startTime, endTime);

            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // None of the fields declared here have @Expose, so Gson leaves them out; the body
            // holds only inherited fields that carry the annotation, if there are any.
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
            // The path is passed on separately from the URL and the body.
            return Optional.ofNullable(fileFullPath);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }
    }

    @ToString(callSuper = true)
    public static class ResponsePendingChatDownloadFile extends CommonResponseUserVariable implements IModelResponse {

        @Override
        public ResponsePendingChatDownloadFile parse(int respCode, String strJson) {
            // The body is not parsed: the raw text is stored as the message whatever the status
            // code.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);
            return this;
        }
    }

}
