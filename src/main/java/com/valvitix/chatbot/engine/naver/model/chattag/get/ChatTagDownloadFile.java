/*
 * Models the chat-tag file download call as a request/response pair held by one IModel.
 * RequestDownloadFile takes its HTTP method, content type, model names and URL template from
 * RequestMetaInfo under the CHAT_TAG and CHAT_TAG_DOWNLOAD_FILE keys. It formats the URL with
 * domainId alone and exposes the local file path through file() for the sender to use separately.
 * ResponseDownloadFile does no JSON mapping: parse records the status code and keeps the raw body
 * as the response message.
 */
package com.valvitix.chatbot.engine.naver.model.chattag.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.chattag.common.CommonResponseChatTag;

import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ChatTagDownloadFile implements IModel {

    private static final Logger log = LoggerFactory.getLogger(ChatTagDownloadFile.class);

    @ToString(callSuper = true)
    public static class ResponseDownloadFile extends CommonResponseChatTag implements IModelResponse {

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        /**
         * Every status code is handled the same way, so telling success from failure is left to
         * whoever reads the stored code.
         */
        @Override
        public ResponseDownloadFile parse(int respCode, String strJson) {
            setResponseCode(respCode);
            setResponseMessage(strJson);

            return this;
        }

    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestDownloadFile extends CommonRequest implements IModelRequest {

        /**
         * Field initializers run before the constructor body, so these keys are already set when
         * the metadata lookup uses them.
         */
        private String rootName = "CHAT_TAG";
        private String subName = "CHAT_TAG_DOWNLOAD_FILE";
        @Setter
        private String fileFullPath;
        @Setter
        private int domainId;

        public RequestDownloadFile() {
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // Without a matching metadata entry, this block is skipped and method, content type
            // and URL keep CommonRequest's defaults. A missing provider becomes an empty string.
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException if the configured method text matches no
                // HTTP_METHOD_TYPE constant exactly.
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
            // A null or empty path fails here, as does a domainId of 0 or less.
            if (super.isValid() && this.domainId > 0 && this.fileFullPath != null && this.fileFullPath.length() > 0) {
                return true;
            }
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid()) {
                return Optional.empty();
            }

            // Only domainId is substituted. For example, a template with one %d and domainId 5
            // yields 5 in that slot, and the file path never appears in the URL.
            String generateUrl = String.format(getRequestURL(), this.domainId);

            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Only @Expose fields, including inherited ones, are written, and the fields declared
            // in this class carry none.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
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
        public Optional<String> file() {
            // Returns the path exactly as set, without consulting isValid, so it can be null.
            return Optional.ofNullable(this.fileFullPath);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(getContentType());
        }


    }

    @Getter
    @Setter
    private RequestDownloadFile request = new RequestDownloadFile();

    @Getter
    @Setter
    private ResponseDownloadFile response = new ResponseDownloadFile();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any other IModelResponse type.
        this.response = (ResponseDownloadFile) response;
    }
}
