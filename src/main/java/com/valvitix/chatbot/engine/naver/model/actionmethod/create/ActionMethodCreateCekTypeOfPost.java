/*
 * Models one API call that creates an action method of the CVREQBPASS kind, pairing a request with
 * its parsed response. At construction, the request takes its HTTP method, content type, URL and
 * provider from the RequestMetaInfo singleton. Callers then set domainId, name and the other
 * exposed fields before calling generateUrl and generateBody. The body is Gson JSON of the @Expose
 * fields only, with name wrapped as ${...} first. The response parser records the status code and
 * raw body, then fills the nested object that matches 201, 400, 403 or 409.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.create;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodClovaOauthAccessTokenPass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodSessionAttributesValuePass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodTypeInternel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both parts start as new instances, so the getters return non-null objects until a setter
 * replaces them.
 */
public class ActionMethodCreateCekTypeOfPost implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ActionMethodCreateCekTypeOfPost.class);
    private RequestCreateCekTypeOfPost request = new RequestCreateCekTypeOfPost();
    private ResponseCreateCekTypeOfPost response = new ResponseCreateCekTypeOfPost();

    @Override
    public void setResponse(IModelResponse response) {
        // Casts to ResponseCreateCekTypeOfPost, so passing any other IModelResponse implementation
        // throws ClassCastException.
        this.response = (ResponseCreateCekTypeOfPost) response;
    }

    @Override
    public RequestCreateCekTypeOfPost getRequest() {
        return request;
    }

    @Override
    public ResponseCreateCekTypeOfPost getResponse() {
        return response;
    }

    public void setRequest(RequestCreateCekTypeOfPost request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "ActionMethodCreateCekTypeOfPost(" +
                "request=" + getRequest() +
                ", response=" + getResponse() +
                ")";
    }

    public static class RequestCreateCekTypeOfPost extends CommonRequest implements IModelRequest {
        /**
         * rootName and subName select this call's entry in RequestMetaInfo. Field initializers run
         * before the constructor body, so both are already set when the lookup happens.
         */
        private String rootName = "ACTION_METHOD";
        private String subName = "ACTION_METHOD_CREATE_CEK_TYPE_OF_POST";
        /**
         * %s receives the raw name, so "weather" becomes "${weather}".
         */
        private String templateNameField = "${%s}";
        /**
         * Matches the whole-string ${...} form and is used to avoid wrapping an already wrapped
         * name again.
         */
        private String nameRegex = "^[$]\\{(.*)\\}$";

        /**
         * domainId must be positive for isValid to pass; agentId is sent as set, 0 by default, and
         * is never checked.
         */
        @Expose
        private int domainId;
        @Expose
        private int agentId;
        /**
         * Set to CVREQBPASS in generateDefaultValue and has no setter in this class, so the body
         * carries that kind.
         */
        @Expose
        private ActionMethodTypeInternel methodType;
        @Expose
        private String name;
        @Expose
        private String url;
        /**
         * Both pass flags default to N and have no setters in this class.
         */
        @Expose
        private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
        @Expose
        private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

        /**
         * Defaults are applied first, then the metadata entry. If no entry exists, the HTTP
         * method, content type, model names, URL and provider are all left as CommonRequest leaves
         * them. If an entry exists but no provider is configured, the provider becomes "".
         */
        public RequestCreateCekTypeOfPost() {
            generateDefaultValue();
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // valueOf needs the configured method string to match an HTTP_METHOD_TYPE constant
                // name exactly; otherwise IllegalArgumentException escapes the constructor.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        /**
         * Adds domainId > 0 to the base checks, so a fresh request with domainId 0 stays invalid
         * until setDomainId gets a positive value; generateUrl then returns an empty Optional.
         */
        @Override
        public boolean isValid() {
            if (super.isValid() && domainId > 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (!isValid()) {
                return Optional.empty();
            }

            // Formats with no arguments, so a metadata URL without % sequences comes back
            // unchanged; no request field is substituted into it.
            String generateUrl = String.format(getRequestURL());
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        // wraps the name as "${name}" unless it already has that form
        private void generateNameField() {
            // This check makes the method idempotent: calling generateBody twice does not produce
            // "${${weather}}".
            if (name != null && name.matches(nameRegex)) {
                return;
            }

            name = String.format(templateNameField, name);
        }

        /**
         * Called only from the constructor. url starts as "" so the body sends an empty string
         * instead of leaving the field out, since Gson skips null fields by default.
         */
        private void generateDefaultValue() {
            url = "";
            methodType = ActionMethodTypeInternel.CVREQBPASS;
            clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
            sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
        }

        @Override
        public Optional<String> generateBody() {
            // Changes name in place before serializing, so getName() returns the wrapped form
            // after this call.
            generateNameField();

            // Only @Expose fields are written, and enums appear by constant name, for example
            // methodType as "CVREQBPASS" and both flags as "N".
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Uses the HTTP method type the constructor copied from metadata; nothing else in this
            // class sets it.
            return Optional.ofNullable(getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie() {
            return Optional.ofNullable(getCookie());
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(getContentType());
        }

        public String getRootName() {
            return rootName;
        }

        public String getSubName() {
            return subName;
        }

        public String getTemplateNameField() {
            return templateNameField;
        }

        public int getDomainId() {
            return domainId;
        }

        public int getAgentId() {
            return agentId;
        }

        public ActionMethodTypeInternel getMethodType() {
            return methodType;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public ActionMethodClovaOauthAccessTokenPass getClovaOauthAccessTokenPassYn() {
            return clovaOauthAccessTokenPassYn;
        }

        public ActionMethodSessionAttributesValuePass getSessionAttributesValuePassYn() {
            return sessionAttributesValuePassYn;
        }

        public void setDomainId(int domainId) {
            this.domainId = domainId;
        }

        public void setAgentId(int agentId) {
            this.agentId = agentId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ActionMethodCreateCekTypeOfPost.RequestCreateCekTypeOfPost(" +
                    "super=" + super.toString() +
                    ", rootName=" + getRootName() +
                    ", subName=" + getSubName() +
                    ", templateNameField=" + getTemplateNameField() +
                    ", nameRegex=" + nameRegex +
                    ", domainId=" + getDomainId() +
                    ", agentId=" + getAgentId() +
                    ", methodType=" + getMethodType() +
                    ", name=" + getName() +
                    ", url=" + getUrl() +
                    ", clovaOauthAccessTokenPassYn=" + getClovaOauthAccessTokenPassYn() +
                    ", sessionAttributesValuePassYn=" + getSessionAttributesValuePassYn() +
                    ")";
        }
    }

    /**
     * Parsed result of the create call; each parse call fills only the status-specific object that
     * matches the code.
     */
    public static class ResponseCreateCekTypeOfPost extends CommonResponseActionMethod implements IModelResponse {
        private Response201 response201;
        private Response400 response400;
        private Response403 response403;
        private Response409 response409;

        public ResponseCreateCekTypeOfPost() {
        }

        public ResponseCreateCekTypeOfPost(Response201 response201, Response400 response400,
                Response403 response403, Response409 response409) {
            this.response201 = response201;
            this.response400 = response400;
            this.response403 = response403;
            this.response409 = response409;
        }

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseCreateCekTypeOfPost parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseCreateCekTypeOfPost response = fromJson(_gson, respCode, strJson, this.getClass());
            // The fallback keeps the result non-null, so the code and raw message are still
            // recorded.
            if (response == null) {
                response = this;
            }
            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);

            // For 201, the body maps to code, message and data.id through Response201 and Data.
            if (respCode == 201) {
                response.response201 = _gson.fromJson(strJson, Response201.class);
            } else if (respCode == 400) {
                response.response400 = _gson.fromJson(strJson, Response400.class);
            } else if (respCode == 403) {
                response.response403 = _gson.fromJson(strJson, Response403.class);
            } else if (respCode == 409) {
                response.response409 = _gson.fromJson(strJson, Response409.class);
            }

            return response;
        }

        public Response201 getResponse201() {
            return response201;
        }

        public Response400 getResponse400() {
            return response400;
        }

        public Response403 getResponse403() {
            return response403;
        }

        public Response409 getResponse409() {
            return response409;
        }

        public void setResponse201(Response201 response201) {
            this.response201 = response201;
        }

        public void setResponse400(Response400 response400) {
            this.response400 = response400;
        }

        public void setResponse403(Response403 response403) {
            this.response403 = response403;
        }

        public void setResponse409(Response409 response409) {
            this.response409 = response409;
        }

        @Override
        public String toString() {
            return "ActionMethodCreateCekTypeOfPost.ResponseCreateCekTypeOfPost(" +
                    "super=" + super.toString() +
                    ", response201=" + getResponse201() +
                    ", response400=" + getResponse400() +
                    ", response403=" + getResponse403() +
                    ", response409=" + getResponse409() +
                    ")";
        }

        public class Response201 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Data data;

            public String getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }

            public Data getData() {
                return data;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setData(Data data) {
                this.data = data;
            }

            @Override
            public String toString() {
                return "ActionMethodCreateCekTypeOfPost.ResponseCreateCekTypeOfPost.Response201(" +
                        "code=" + getCode() +
                        ", message=" + getMessage() +
                        ", data=" + getData() +
                        ")";
            }
        }

        /**
         * Holds the integer id from the success body's data object; an id missing from the body
         * stays 0.
         */
        public class Data {
            @Expose
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public String toString() {
                return "ActionMethodCreateCekTypeOfPost.ResponseCreateCekTypeOfPost.Data(id=" + getId() + ")";
            }
        }
    }
}
