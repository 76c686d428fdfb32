/*
 * Builds the RE_LEARNING / FAILED_CHAT_DOWNLOAD_FILE request and holds its response. When the
 * request is constructed, it copies the HTTP method, content type, model names and URL template
 * from RequestMetaInfo. The caller must then set the file path, the domain id and the time bounds.
 * Next, generateUrl validates those fields and formats the id and both times into the template.
 * The response extends CommonResponseReLearning and stores only the status code and the raw body.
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
public class FailedChatDownloadFile implements IModel {

    /**
     * The field initializer performs the metadata lookup whenever a model is made; a caller may
     * replace the request through the setter.
     */
    @Setter
    private RequestFailedChatDownloadFile request = new RequestFailedChatDownloadFile();
    private ResponseFailedChatDownloadFile response = new ResponseFailedChatDownloadFile();

    @Override
    public void setResponse(IModelResponse response) {
        // Passing a response of another IModelResponse type ends in ClassCastException.
        this.response = (ResponseFailedChatDownloadFile) response;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestFailedChatDownloadFile extends CommonRequest implements IModelRequest {

        /**
         * These are set before the constructor body runs, which makes them usable as lookup keys
         * there.
         */
        private String rootName = "RE_LEARNING";
        private String subName = "FAILED_CHAT_DOWNLOAD_FILE";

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
         * Written by generateTime and read only inside generateUrl; they have no getter.
         */
        @Getter(AccessLevel.NONE)
        private String startTime;
        @Getter(AccessLevel.NONE)
        private String endTime;

        public RequestFailedChatDownloadFile() {
            // Both bounds default to the current time via separate now() calls, giving an almost
            // empty range unless the setters overwrite it.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            // When the entry is missing, the block is skipped and the inherited defaults remain;
            // HTTP_METHOD_TYPE.valueOf throws IllegalArgumentException for method text that names
            // no constant.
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
            // The formatter keeps the date and the 24-hour time down to the second, zero-padded,
            // and drops any fraction of a second.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            startTime = startDateTime.format(dtf);
            endTime = endDateTime.format(dtf);
        }

        @Override
        public boolean isValid() {
            if (!super.isValid()) return false;
            // domainId must be at least 1 and fileFullPath non-empty, so a domainId of 0 returns
            // false at once; the path is checked here even though the URL never uses it.
            if (domainId <= 0 || fileFullPath == null || fileFullPath.length() <= 0 || startDateTime == null || endDateTime == null) return false;
            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (isValid() == false) {
                return Optional.empty();
            }

            // Placed after validation so the bounds cannot be null, and before the template is
            // filled so the URL reflects the current bounds.
            generateTime();

            // the configured URL is a format template: domain id, start time, end time
            String generateUrl = String.format(getRequestURL(), domainId, startTime, endTime);

            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Fields without @Expose are skipped, and those declared here have none, so only
            // annotated inherited fields can appear in the body.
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
            // The transport layer receives the file path through this method, apart from the URL
            // and the body.
            return Optional.ofNullable(fileFullPath);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }
    }

    @ToString(callSuper = true)
    public static class ResponseFailedChatDownloadFile extends CommonResponseReLearning implements IModelResponse {

        @Override
        public ResponseFailedChatDownloadFile parse(int respCode, String strJson) {
            // No JSON parsing takes place; the message keeps the raw text whatever the response
            // code.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);
            return this;
        }

    }

}
