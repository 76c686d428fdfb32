/*
 * Builds the call that registers user variables and their values from a file, and holds the
 * outcome for each row. The request takes its HTTP method, content type, model names and URI from
 * RequestMetaInfo when it is constructed, puts domainId into the URL, and hands over the local
 * file path through file() rather than the JSON body. After the call, parse fills either an object
 * produced from the body or, failing that, this instance, then decodes the body into the class
 * that matches the status. The wrapper holds one request and one response, and setResponse swaps
 * in the parsed object.
 */
package com.valvitix.chatbot.engine.naver.model.uservariable.create;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 사용자변수 항목 파일 등록
 * 변수와 변수 값을 파일로 등록
 */
public class UserVariableUploadFile implements IModel {
    private static final Logger log = LoggerFactory.getLogger(UserVariableUploadFile.class);

    /**
     * Created eagerly, so a new wrapper already carries a request loaded from metadata and an
     * empty response.
     */
    private RequestUploadFile request = new RequestUploadFile();
    private ResponseUploadFile response = new ResponseUploadFile();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any response type other than ResponseUploadFile.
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

    public void setRequest(RequestUploadFile request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "UserVariableUploadFile(request=" + getRequest() + ", response=" + getResponse() + ")";
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestUploadFile extends CommonRequest implements IModelRequest {
        private String rootName = "USER_VARIABLE";
        private String subName = "USER_VARIABLE_UPLOAD_FILE";

        @Setter
        private String fileFullPath;
        @Setter
        private int domainId;

        public RequestUploadFile() {

            // Without a metadata entry for these keys, the provider, method, content type, model
            // names and URL keep whatever CommonRequest starts with; an unknown method string
            // makes valueOf throw IllegalArgumentException.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            reqMetaInfo.ifPresent(r -> {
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
            // Only domainId is checked beyond the base rules; when it is 0 or negative,
            // generateUrl returns empty.
            if (super.isValid() &&
                    domainId > 0) {
                return true;
            }
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid()) return Optional.empty();

            // A format specifier in the configured URI, such as %d, receives domainId; with
            // domainId 12, a "%d" segment becomes "12".
            String generateUrl = String.format(this.getRequestURL(), domainId);

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // No field declared in this class has @Expose, so the body holds only the exposed
            // fields inherited from CommonRequest, if there are any.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Depends on the HTTP method copied from metadata in the constructor.
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie() {
            return Optional.ofNullable(this.getCookie());
        }

        @Override
        public Optional<String> file() {
            // Empty when no path has been set.
            return Optional.ofNullable(fileFullPath);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class ResponseUploadFile extends CommonResponseUserVariable implements IModelResponse {

        private Response200 response200;
        private Response400 response400;
        private Response403 response403;

        /**
         * Callers need the return value: when fromJson yields an object, that object, not this,
         * receives the status, raw body and decoded fields.
         */
        @Override
        public ResponseUploadFile parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseUploadFile response = fromJson(_gson, respCode, strJson, getClass());

            // An empty body, or an error page that is not JSON, gives null, in which case this
            // instance is filled instead.
            if (response == null) response = this;

            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);

            // 200, 400 and 403 each fill their own field; any other status leaves all three null
            // on the returned object.
            if (respCode == 200) {
                response.response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 400) {
                response.response400 = _gson.fromJson(strJson, Response400.class);
            } else if (respCode == 403) {
                response.response403 = _gson.fromJson(strJson, Response403.class);
            }

            return response;
        }

        public ResponseUploadFile() {}

        public ResponseUploadFile(Response200 response200, Response400 response400, Response403 response403) {
            this.response200 = response200;
            this.response400 = response400;
            this.response403 = response403;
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

        @Getter
        @Setter
        @ToString
        public class Data {
            /**
             * Counts of rows that succeeded and failed; a key missing from the body decodes to 0.
             */
            @Expose
            private int successNum;
            @Expose
            private int failNum;
            /**
             * Null when the body has no rows key.
             */
            @Expose
            private List<Row> rows;
        }

        @Getter
        @Setter
        @ToString
        public class Row {
            /**
             * The result for one uploaded row; a missing success key leaves it false because the
             * field is primitive.
             */
            @Expose
            private String name;
            @Expose
            private boolean success;
            @Expose
            private String message;
        }
    }
}
