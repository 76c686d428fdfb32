/*
 * Models the file download call for user variables in a domain. RequestDownloadFile takes its
 * method, content type, names and URL template from RequestMetaInfo when it is built. The domainId
 * goes into the URL, and the file path is handed out separately through file().
 * ResponseDownloadFile decodes nothing: it only records the status code and the raw body for
 * whatever status came back.
 */
package com.valvitix.chatbot.engine.naver.model.uservariable.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public @Setter class UserVariableDownloadFile implements IModel {
    private static final Logger log = LoggerFactory.getLogger(UserVariableDownloadFile.class);
    private RequestDownloadFile request = new RequestDownloadFile();
    private ResponseDownloadFile response = new ResponseDownloadFile();
    @Override
    public void setResponse(IModelResponse iModelResponse) {
        // The cast throws ClassCastException if the response is not a ResponseDownloadFile.
        this.response = (ResponseDownloadFile) iModelResponse;
    }

    @Override
    public RequestDownloadFile getRequest() {
        return request;
    }

    @Override
    public ResponseDownloadFile getResponse() {
        return response;
    }

    public static @ToString(callSuper=true) class ResponseDownloadFile extends CommonResponseUserVariable implements IModelResponse {

        @Override
        public ResponseDownloadFile parse(final int respCode, final String strJson){
            // No JSON parsing happens for any status; the body is kept unchanged as the response
            // message.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);
            return this;
        }
    }
    @Override
    public String toString(){
        return "UserVariableDownloadFile(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
    }
    public @Getter @ToString(callSuper=true) static class RequestDownloadFile extends CommonRequest implements IModelRequest {
        private String rootName = "USER_VARIABLE";
        private String subName = "USER_VARIABLE_DOWNLOAD_FILE";

        @Setter private String fileFullPath;
        @Setter private int domainId;

        public RequestDownloadFile() {
            final Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // If no metadata entry exists for these keys, the URL and method stay at their
            // CommonRequest defaults.
            final Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException if the configured method name matches no
                // constant.
                final HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
            });
        }
        @Override
        public boolean isValid() {
            // Both a null path and an empty path fail, as does a domainId that was never set (0).
            if (super.isValid() && this.domainId > 0  && this.fileFullPath != null && this.fileFullPath.length() > 0){
                return true;
            }
            return false;
        }
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(false == this.isValid()) { return Optional.empty(); }
            // Only domainId fills the template, so domainId 12 substitutes 12 into its single
            // placeholder; the path is not part of the URL.
            final String generateUrl = String.format(this.getRequestURL(), this.domainId);
            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl) ;
        }

        @Override
        public Optional<String> generateBody() {
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // No field declared in this class is marked @Expose, so neither the path nor the
            // domainId appears in this body.
            return Optional.ofNullable(gson.toJson(this));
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
            // Returns the path exactly as set, or empty when it was never set.
            return Optional.ofNullable(this.fileFullPath);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }

    }

}
