/*
 * Describes an entity file upload to a domain. The request carries a local file path and a domain
 * id. The HTTP method, URI, content type and provider are looked up once, at construction, under
 * the ENTITY / ENTITY_UPLOAD_FILE key. The domain id is formatted into the URI, and the path is
 * handed over through file(). The response parses per-row success results. The holder keeps one
 * request and the latest response, which is replaced through setResponse.
 */
package com.valvitix.chatbot.engine.naver.model.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NoArgsConstructor
@Getter
@ToString
public class EntityUploadFile implements IModel {
    private static final Logger log = LoggerFactory.getLogger(EntityUploadFile.class);

    /**
     * Upload result; parse returns a deserialized copy, or this instance if none is produced, with
     * the HTTP code and raw body always set.
     */
    @Setter
    @Getter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseUploadFile extends CommonResponse implements IModelResponse {

        @Override
        public ResponseUploadFile parse(int code, String strJson) {
            // Only @Expose fields are mapped from the JSON.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseUploadFile response = fromJson(_gson, code, strJson, this.getClass());
            // A null result falls back to this object, so callers never receive null.
            if(response == null) {
                response = this;
            }
            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;
        }

        /**
         * Counts of succeeded and failed rows plus one Rows entry per processed row with its own
         * success flag and message.
         */
        @Setter
        @Getter
        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class Data {
            @Expose private int successNum;
            @Expose private int failNum;
            @Expose private Rows[] rows;

            @Setter
            @Getter
            public class Rows {
                @Expose private String name;
                @Expose private boolean success;
                @Expose private String message;
            }
        }

        /**
         * These are the body's own code and message, kept apart from the responseCode and
         * responseMessage that parse sets.
         */
        @Expose
        private String code;
        @Expose
        private String message;
        @Expose
        private Data data;
    }


    @Getter
    public static class RequestUploadFile extends CommonRequest implements IModelRequest {
        private String rootName = "ENTITY";
        private String subName = "ENTITY_UPLOAD_FILE";
        /**
         * Local path of the file to send, returned unchanged by file().
         */
        @Setter
        private String fileFullPath;

        @Setter
        private int domainId;


        /**
         * The rootName and subName initializers have already run, so the lookup key is set here;
         * without a matching entry the request stays unconfigured.
         */
        public RequestUploadFile() {
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // Throws IllegalArgumentException if the configured method text matches no
                // HTTP_METHOD_TYPE constant.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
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
            // A domain id of zero or less makes the request invalid, so generateUrl returns empty.
            if(super.isValid() && this.domainId > 0) {
                return true;
            }

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(!this.isValid()) {
                return Optional.empty();
            }

            // The domain id fills the URI template; for a URI "/x/%d/y" and domainId 7 the result
            // is "/x/7/y".
            String generateUrl = String.format(this.getRequestURL(), this.domainId);
            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Because no field of this class is exposed, the body holds none of this class's own
            // fields.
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

        /**
         * Empty when no path was set.
         */
        @Override
        public Optional<String> file() { return Optional.ofNullable(this.fileFullPath); }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }

        @Override
        public String toString() {
            return "EntityUploadFile.RequestUploadFile(super=" + super.toString() + ", rootName=" + getRootName() + ", subName=" + getSubName() + ", fileFullPath=" + getFileFullPath() + ", domainId=" + getDomainId() + ")";
        }
    }

    /**
     * Created at construction, so its metadata is loaded as soon as the holder exists.
     */
    @Getter
    @Setter
    private RequestUploadFile request = new RequestUploadFile();

    @Getter
    private ResponseUploadFile response = new ResponseUploadFile();

    /**
     * The argument must be a ResponseUploadFile, or the cast throws ClassCastException.
     */
    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseUploadFile)response;
    }
}
