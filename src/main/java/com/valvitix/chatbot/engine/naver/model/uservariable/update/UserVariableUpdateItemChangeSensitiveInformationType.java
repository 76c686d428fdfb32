/*
 * Models the call that changes a user variable's sensitive-information type, built the same way as
 * the plain update. The request is looked up under "USER_VARIABLE" /
 * "USER_VARIABLE_UPDATE_ITEM_CHANGE_SENSITIVE_INFORMATION_TYPE". Its URL is formatted with
 * domainId. Its body carries domainId, userVariableId and a sensitiveInformationType field that is
 * derived from sensitiveType only when the body is generated. The response records status and raw
 * body and parses 200, 400 and 403 bodies into separate fields.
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
import com.valvitix.chatbot.engine.naver.model.uservariable.common.SensitiveInformationType;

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
public class UserVariableUpdateItemChangeSensitiveInformationType implements IModel {

    private static final Logger log = LoggerFactory.getLogger(UserVariableUpdateItemChangeSensitiveInformationType.class);

    private RequestUpdateItemChangeSensitiveInformationType request = new RequestUpdateItemChangeSensitiveInformationType();
    private ResponseUpdateItemChangeSensitiveInformationType response = new ResponseUpdateItemChangeSensitiveInformationType();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if a response of another IModelResponse type is
        // supplied.
        this.response = (ResponseUpdateItemChangeSensitiveInformationType) response;
    }

    @Getter
    @Setter
    @NoArgsConstructor
    @AllArgsConstructor
    @ToString(callSuper = true)
    public static class ResponseUpdateItemChangeSensitiveInformationType extends CommonResponseUserVariable implements IModelResponse {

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
        public ResponseUpdateItemChangeSensitiveInformationType parse(int respCode, String strJson) {

            // Gson reads only @Expose fields, so code, message and data are the only keys taken
            // from a 200 body.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // The status and raw JSON are kept whatever the code, so callers can inspect bodies of
            // codes the branches below ignore.
            setResponseCode(respCode);
            setResponseMessage(strJson);

            // Exactly one of the three parsed fields is filled, chosen by status; for any other
            // code none is touched.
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
    public RequestUpdateItemChangeSensitiveInformationType getRequest() {
        return this.request;
    }

    @Override
    public ResponseUpdateItemChangeSensitiveInformationType getResponse() {
        return this.response;
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class RequestUpdateItemChangeSensitiveInformationType extends CommonRequest implements IModelRequest {

        /**
         * These fixed keys select this call's entry in RequestMetaInfo and cannot be changed after
         * construction.
         */
        @Setter(AccessLevel.NONE)
        private String rootName = "USER_VARIABLE";
        @Setter(AccessLevel.NONE)
        private String subName = "USER_VARIABLE_UPDATE_ITEM_CHANGE_SENSITIVE_INFORMATION_TYPE";

        /**
         * domainId is sent in the body and also fills the URL template.
         */
        @Expose
        private int domainId;

        /**
         * userVariableId is sent only in the body, never in the URL.
         */
        @Expose
        private int userVariableId;

        @Getter(AccessLevel.NONE)
        private SensitiveInformationType sensitiveType;
        // Value actually sent; derived from sensitiveType before serialization
        @Getter(AccessLevel.NONE)
        @Setter(AccessLevel.NONE)
        @Expose private SensitiveInformationType sensitiveInformationType;

        /**
         * With no matching meta info, none of the setters run. A method string that matches no
         * HTTP_METHOD_TYPE constant makes valueOf throw IllegalArgumentException.
         */
        public RequestUpdateItemChangeSensitiveInformationType() {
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

            // Requires the inherited check, positive domainId and userVariableId, and a non-null
            // sensitiveType. For example, userVariableId 0 fails even when everything else is set.
            if (!super.isValid()) {
                return false;
            }

            if (domainId <= 0) {
                return false;
            }

            if (userVariableId <= 0) {
                return false;
            }

            if (sensitiveType == null) {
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

            // The template receives domainId as its single argument, so a trailing "%d" with
            // domainId 3 becomes "3".
            String generateUrl = String.format(this.getRequestURL(), this.domainId);

            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("this.generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        /**
         * NORMAL maps to null, and every other value is copied through. Gson omits null fields by
         * default, so with NORMAL a body looks like {"domainId":3,"userVariableId":9} with no
         * sensitiveInformationType key.
         */
        private void deriveSensitiveInformationType() {
            if (sensitiveType == SensitiveInformationType.NORMAL) {
                sensitiveInformationType = null;
            } else {
                sensitiveInformationType = sensitiveType;
            }
        }

        @Override
        public Optional<String> generateBody() {

            // The derivation must run before toJson, because the exposed field is set nowhere
            // else. Skipping it would send whatever an earlier call left there, or omit the key on
            // first use.
            deriveSensitiveInformationType();

            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // The body has no validity check, so a null sensitiveType also yields a body without
            // sensitiveInformationType.
            return Optional.ofNullable(gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // The method name comes from the constructor's meta info lookup.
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
