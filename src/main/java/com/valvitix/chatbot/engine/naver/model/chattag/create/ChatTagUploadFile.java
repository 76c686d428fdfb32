/*
 * Describes one call that uploads a chat tag file to a domain. At construction, the request reads
 * its method, content type, model names and URL template from RequestMetaInfo under CHAT_TAG /
 * CHAT_TAG_UPLOAD_FILE. Callers then set domainId and a local file path. The URL is built by
 * generateUrl after isValid, and the path is handed out through file(). ResponseUploadFile.parse
 * decodes the reply into success and failure counts and per-row results.
 */
package com.valvitix.chatbot.engine.naver.model.chattag.create;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.chattag.common.CommonResponseChatTag;

import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ChatTagUploadFile implements IModel {

    private final static Logger log = LoggerFactory.getLogger(ChatTagUploadFile.class);

    @Setter
    private RequestUploadFile request;
    private ResponseUploadFile response;

    public ChatTagUploadFile() {
        request  = new RequestUploadFile();
        response = new ResponseUploadFile();
    }

    /**
     * The argument must be a ResponseUploadFile, or the cast throws ClassCastException.
     */
    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseUploadFile) response;
    }

    @Override
    public RequestUploadFile getRequest() {
        return request;
    }

    @Override
    public ResponseUploadFile getResponse() {
        return response;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestUploadFile extends CommonRequest implements IModelRequest {
        /**
         * These keys are set by field initialisers before the constructor body runs, so the
         * metadata lookup can use them.
         */
        private String rootName = "CHAT_TAG";
        private String subName  = "CHAT_TAG_UPLOAD_FILE";

        @Setter
        private String fileFullPath;
        @Setter
        private int domainId;

        /**
         * If no metadata entry matches, the inherited settings keep their defaults and no provider
         * is set. A matching entry's method string must equal an HTTP_METHOD_TYPE constant name,
         * or valueOf throws IllegalArgumentException. An absent provider is stored as an empty
         * string.
         */
        public RequestUploadFile() {
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        /**
         * Beyond the inherited rules, only a positive domainId is required. fileFullPath may still
         * be null, in which case file() returns an empty Optional.
         */
        @Override
        public boolean isValid() {
            if(super.isValid()
                && domainId > 0
            ) {
                return true;
            }

            return false;
        }

        /**
         * domainId fills the template's format specifier. With domainId 12, a template
         * ".../%d/upload" gives ".../12/upload". An invalid request yields an empty Optional
         * instead of a URL.
         */
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if(!isValid()) {
                return Optional.empty();
            }

            String generateUrl = String.format(getRequestURL(), domainId);
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            Gson _gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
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
            return Optional.ofNullable(fileFullPath);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(getContentType());
        }
    }


    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class ResponseUploadFile extends CommonResponseChatTag implements IModelResponse {
        private Response200 response200;


        public ResponseUploadFile() {
        }

        public ResponseUploadFile(Response200 response200) {
            this.response200 = response200;
        }

        /**
         * Code and raw text are recorded first, so responseMessage holds the body whatever the
         * status. Only 200 is decoded into response200. Any other code is logged at warn level,
         * and response200 keeps whatever an earlier parse on this instance stored.
         */
        @Override
        public ResponseUploadFile parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

            setResponseCode(respCode);
            setResponseMessage(strJson);

            if (respCode == 200) {
                this.response200 = _gson.fromJson(strJson, Response200.class);
            }
            else {
                log.warn("Not support type: {}, strJson: {}", respCode, strJson);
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
            @Expose
            private Data data;
        }

        /**
         * successNum and failNum are copied as-is from the reply, and rows holds one entry per
         * named item. Nothing here checks that the two counts add up to the size of rows.
         */
        @Getter
        @Setter
        @ToString
        public class Data {
            public Data() { }

            public Data(int successNum, int failNum, List<Row> rows) {
                this.successNum = successNum;
                this.failNum = failNum;
                this.rows = rows;
            }

            @Expose
            private int successNum;
            @Expose
            private int failNum;
            @Expose
            private List<Row> rows;
        }

        /**
         * success is a boxed Boolean, so a row whose JSON lacks the flag reads as null rather than
         * false.
         */
        @Getter
        @Setter
        @ToString
        public class Row {
            public Row() { }

            public Row(String name, Boolean success) {
                this.name = name;
                this.success = success;
            }

            @Expose
            private String name;

            @Expose
            private Boolean success;
        }

    }
}
