/*
 * Models the file download call for action methods. The request carries a domain id and a file
 * path, and the response keeps only the status code and raw body. Constructing the outer object
 * builds the request, which reads provider, HTTP method, content type, names and URL template from
 * the RequestMetaInfo singleton. The caller sets domainId and fileFullPath, and generateUrl
 * returns empty until both pass isValid. file() exposes the path through the IModelRequest
 * interface.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;

import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@ToString
public class ActionMethodDownloadFile implements IModel {
    ////////////////////////////////////////////////////////////////////////////////
    // < Member Variable Definition Block >
    ////////////////////////////////////////////////////////////////////////////////
    private static final Logger log = LoggerFactory.getLogger(ActionMethodDownloadFile.class);
    /**
     * Both halves are created eagerly, so constructing this model triggers the RequestMetaInfo
     * lookup in the request constructor.
     */
    private RequestDownloadFile request = new RequestDownloadFile();
    private ResponseDownloadFile response = new ResponseDownloadFile();

    ////////////////////////////////////////////////////////////////////////////////
    // < Override Method Block >
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any IModelResponse other than a
        // ResponseDownloadFile.
        this.response = (ResponseDownloadFile) response;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // < Model Definition >
    ////////////////////////////////////////////////////////////////////////////////

    @ToString(callSuper = true)
    public static class ResponseDownloadFile extends CommonResponseActionMethod implements IModelResponse {

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        /**
         * Nothing is deserialized: the body is stored as the message text and this same object is
         * returned for every status, so a non-JSON payload cannot fail here.
         */
        @Override
        public ResponseDownloadFile parse(int respCode, String strJson) {
            // 응답 정보 설정
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            return this;
        }
    } // end of ActionMethodDownloadFile.ResponseDownloadFile

    @Getter
    @ToString(callSuper = true)
    public static class RequestDownloadFile extends CommonRequest implements IModelRequest {

        /**
         * There is no default-value step here, but field initializers still set rootName and
         * subName before the lookup reads them.
         */
        public RequestDownloadFile() {
            // (2) 셋팅 값 사용
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo =
                    RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // If no entry matches, the request keeps CommonRequest's initial settings.
            reqMetaInfo.ifPresent(r -> {
                // Enum valueOf throws IllegalArgumentException when the configured method text
                // names no HTTP_METHOD_TYPE constant.
                HTTP_METHOD_TYPE _type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(_type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());

            });

        }

        @Override
        public boolean isValid() {
            // Rejects a domainId of 0 or below and a null or empty path, so domainId 3 with an
            // empty path still fails.
            if (!super.isValid() || this.domainId <= 0 || this.fileFullPath == null || this.fileFullPath.length() <= 0) {
                return false;
            }
            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (!isValid()) {
                return Optional.empty();
            }

            // The URI from RequestMetaInfo is used as a format pattern with domainId as its
            // argument.
            String generateUrl = String.format(getRequestURL(), this.domainId);
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Only @Expose fields are written, and this class declares none, so the body holds at
            // most what CommonRequest exposes.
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
            // Returns empty when no path was set, the same case isValid rejects for generateUrl.
            return Optional.ofNullable(this.fileFullPath);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(getContentType());
        }

        // <!--- RequestBody --->//
        private String rootName = "ACTION_METHOD";
        /**
         * These two names key the RequestMetaInfo lookup in the constructor and are not part of
         * any body.
         */
        private String subName = "ACTION_METHOD_DOWNLOAD_FILE";
        // 실제 다운로드받기 위한 파일절대경로
        @Setter
        private String fileFullPath;
        // 요청 URL
        @Setter
        private int domainId;
    } // end of ActionMethodDownloadFile.RequestDownloadFile
}
