/*
 * Models one user-variable update call as a request and response pair held by a wrapper. The
 * request loads its HTTP method, content type, provider, model names and URL template from
 * RequestMetaInfo, using the fixed keys "USER_VARIABLE" and "USER_VARIABLE_UPDATE_ITEM". It then
 * checks its own fields and renders a URL and a JSON body from them. The response keeps the status
 * and raw body and parses the body by status code. generateUrl yields nothing until isValid
 * passes, so the fields must be filled in before it is called.
 */
package com.valvitix.chatbot.engine.naver.model.uservariable.update;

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

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@ToString
public class UserVariableUpdateItem implements IModel {
    private static final Logger log = LoggerFactory.getLogger(UserVariableUpdateItem.class);

    private RequestUpdateItem request = new RequestUpdateItem();
    private ResponseUpdateItem response = new ResponseUpdateItem();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException when any other IModelResponse implementation is
        // passed in.
        this.response = (ResponseUpdateItem) response;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    @ToString(callSuper = true)
    public static class ResponseUpdateItem extends CommonResponseUserVariable implements IModelResponse {

        /**
         * Holds the success payload, whose data field carries the boolean outcome of the update.
         */
        @Getter
        @Setter
        @ToString
        public class Response200 {
            @Expose private String code;
            @Expose private String message;
            @Expose private Boolean data;
        }

        private Response200 response200;
        private Response400 response400;
        private Response403 response403;

        @Override
        public ResponseUpdateItem parse(int respCode, String strJson) {

            // Only @Expose fields are mapped, so JSON keys other than code, message and data are
            // ignored.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Status and raw body are stored before any parsing, so they are kept even for codes
            // that are not parsed.
            setResponseCode(respCode);
            setResponseMessage(strJson);

            // Only 200, 400 and 403 are parsed, and each fills only its own field. For example, a
            // 404 or 500 leaves response200, response400 and response403 as they were, which is
            // null on a fresh instance.
            if (respCode == 200) {
                response200 = gson.fromJson(strJson, Response200.class);
            } else if (respCode == 400) {
                response400 = gson.fromJson(strJson, Response400.class);
            } else if (respCode == 403) {
                response403 = gson.fromJson(strJson, Response403.class);
            }

            return this;
        }
    }

    @Override
    public RequestUpdateItem getRequest() {
        return this.request;
    }

    @Override
    public ResponseUpdateItem getResponse() {
        return this.response;
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class RequestUpdateItem extends CommonRequest implements IModelRequest {
        /**
         * rootName and subName have no setter and are the lookup keys read by the constructor.
         * Field initializers run before the constructor body, so the keys are already set when it
         * uses them.
         */
        @Setter(AccessLevel.NONE)
        private String rootName = "USER_VARIABLE";
        @Setter(AccessLevel.NONE)
        private String subName = "USER_VARIABLE_UPDATE_ITEM";

        /**
         * id is both sent in the body and substituted into the URL template.
         */
        @Expose private int id;

        @Expose private int domainId;

        @Expose private UserVariableType type;

        @Expose private String name;

        @Expose private String value;

        /**
         * When no meta info matches the keys, the lambda never runs and none of the setters below
         * are applied. valueOf throws IllegalArgumentException if the configured method string
         * names no HTTP_METHOD_TYPE constant.
         */
        public RequestUpdateItem() {
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            reqMetaInfo.ifPresent((info) -> {

                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(info.getMethod());

                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(info.getContent_type());

                setModelRootName(info.getRoot_name());
                setModelSubName(info.getSub_name());

                setRequestURL(info.getUri());
            });
        }


        @Override
        public boolean isValid() {
            
            // Requires the inherited check, a positive domainId and non-empty name and value. For
            // example, domainId 0 or value "" makes the request invalid.
            if (!super.isValid()) {
                return false;
            }

            if (domainId <= 0) {
                return false;
            }

            if (name == null || !(name.length() > 0)) {
                return false;
            }

            if (value == null || !(value.length() > 0)) {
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

            // The configured URI is used as a format string with id as its only argument. For
            // example, a template ending in "/%d" with id 7 ends in "/7".
            String generateUrl = String.format(this.getRequestURL(), this.id);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("this.generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {

            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Serializes only the @Expose fields (id, domainId, type, name, value), so rootName
            // and subName are left out of the body. Unlike generateUrl, this method does not call
            // isValid first.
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
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }


    }
}
