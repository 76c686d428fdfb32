/*
 * Builds the call that creates one user variable item and holds its parsed result. The request
 * reads its HTTP method, content type, model names and URI from RequestMetaInfo when it is
 * constructed, checks its own fields in isValid, and writes only its @Expose fields as the JSON
 * body. After the call, the response's parse records the status code and raw body, then decodes
 * the body into the class that matches that status. The wrapper keeps one request and one
 * response, and setResponse swaps in the parsed object.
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
import com.valvitix.chatbot.engine.naver.model.uservariable.common.UserVariableType;

import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 사용자변수 항목 생성
 */
public class UserVariableCreateItem implements IModel {
    private static final Logger log = LoggerFactory.getLogger(UserVariableCreateItem.class);

    /**
     * Both are created eagerly, so a new wrapper already has a request loaded from metadata and an
     * empty response.
     */
    private RequestCreateItem request = new RequestCreateItem();
    private ResponseCreateItem response = new ResponseCreateItem();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any response type other than ResponseCreateItem.
        this.response = (ResponseCreateItem) response;
    }

    @Override
    public RequestCreateItem getRequest() {
        return request;
    }

    @Override
    public ResponseCreateItem getResponse() {
        return response;
    }

    public void setRequest(RequestCreateItem request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "UserVariableCreateItem(request=" + getRequest() + ", response=" + getResponse() + ")";
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestCreateItem extends CommonRequest implements IModelRequest {
        private String rootName = "USER_VARIABLE";
        private String subName = "USER_VARIABLE_CREATE_ITEM";

        @Setter
        @Expose
        private int domainId;
        @Setter
        @Expose
        private UserVariableType type;
        @Setter
        @Expose
        private String name;
        @Setter
        @Expose
        private String value;

        public RequestCreateItem() {
            generateDefaultValue();

            // When no metadata entry exists for these keys, the provider, method, content type,
            // model names and URL keep whatever CommonRequest starts with; a stored method string
            // that matches no HTTP_METHOD_TYPE constant makes valueOf throw
            // IllegalArgumentException.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            reqMetaInfo.ifPresent(r -> {
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // A missing provider becomes the empty string rather than null.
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
            // Beyond the base checks it needs a positive domainId, a type and a non-empty value;
            // domainId 0 or value "" gives false, which makes generateUrl return empty.
            if (super.isValid() &&
                    domainId > 0 &&
                    type != null &&
                    value != null &&
                    value.length() > 0) {
                return true;
            }
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid()) return Optional.empty();

            // Formatted with no arguments, unlike the upload request, which inserts domainId into
            // its URI.
            String generateUrl = String.format(this.getRequestURL());

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        @Override
        public Optional<String> generateBody() {
            // Only @Expose fields are written, here domainId, type, name and value; Gson writes
            // the enum by constant name, such as "TEXT", and with default settings leaves out a
            // null name.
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
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class ResponseCreateItem extends CommonResponseUserVariable implements IModelResponse {

        private Response201 response201;
        private Response400 response400;
        private Response403 response403;

        @Override
        public ResponseCreateItem parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // The status and raw body are stored before decoding, so they are kept even for a code
            // with no matching class; 201, 400 and 403 each fill their own field, and any other
            // code leaves all three null.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            if (respCode == 201) {
                this.response201 = _gson.fromJson(strJson, Response201.class);
            } else if (respCode == 400) {
                this.response400 = _gson.fromJson(strJson, Response400.class);
            } else if (respCode == 403) {
                this.response403 = _gson.fromJson(strJson, Response403.class);
            }

            // Returns this same instance, so the object handed to setResponse is the one that was
            // filled.
            return this;
        }

        public ResponseCreateItem() {}

        public ResponseCreateItem(Response201 response201, Response400 response400, Response403 response403) {
            this.response201 = response201;
            this.response400 = response400;
            this.response403 = response403;
        }

        @ToString
        @Setter
        @Getter
        public class Response201 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Data data;
        }

        @ToString
        public class Data {
            @Expose
            private int id;
            @Expose
            private Boolean isSuccess;

            /**
             * A body without isSuccess reads as success: for {"id":5} the first call stores and
             * returns true, and later calls return the stored value.
             */
            public Boolean getIsSuccess() {
                if (isSuccess == null) {
                    isSuccess = true;
                }
                return isSuccess;
            }

            public int getId() { return id; }

            public void setId(int id) { this.id = id; }

            public void setIsSuccess(Boolean isSuccess) { this.isSuccess = isSuccess; }
        }
    }
}
