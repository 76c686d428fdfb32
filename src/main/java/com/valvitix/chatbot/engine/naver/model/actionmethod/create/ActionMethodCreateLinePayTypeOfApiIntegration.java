/*
 * Models one create call for an action method: the nested request says how to reach the endpoint
 * and what JSON to send, and the nested response turns the reply into a typed result. The request
 * constructor first sets fixed defaults. It then copies HTTP method, content type, model names and
 * URL from the RequestMetaInfo singleton entry keyed by its root and sub names. A caller checks
 * isValid or calls generateUrl, then generateBody, which wraps the name in ${...} before Gson
 * serializes only the @Expose fields. parse records the status code and raw JSON and fills at most
 * one of four typed bodies, chosen by code.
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
 * Holds one request and one response; both start as fresh instances, so the getters return
 * non-null objects until a setter replaces them.
 */
public class ActionMethodCreateLinePayTypeOfApiIntegration implements IModel {

    /**
     * Only the request's generateUrl writes to this logger, at debug level.
     */
    private static final Logger log = LoggerFactory.getLogger(ActionMethodCreateLinePayTypeOfApiIntegration.class);

    private RequestCreateLinePayTypeOfApiIntegration request = new RequestCreateLinePayTypeOfApiIntegration();
    private ResponseCreateLinePayTypeOfApiIntegration response = new ResponseCreateLinePayTypeOfApiIntegration();

    @Override
    public void setResponse(IModelResponse response) {
        // Narrows the interface type to this model's response class, so passing any other
        // IModelResponse implementation throws ClassCastException.
        this.response = (ResponseCreateLinePayTypeOfApiIntegration) response;
    }

    @Override
    public RequestCreateLinePayTypeOfApiIntegration getRequest() {
        return this.request;
    }

    @Override
    public ResponseCreateLinePayTypeOfApiIntegration getResponse() {
        return this.response;
    }

    public void setRequest(RequestCreateLinePayTypeOfApiIntegration request) {
        this.request = request;
    }

    public static class RequestCreateLinePayTypeOfApiIntegration extends CommonRequest implements IModelRequest {

        private String rootName = "ACTION_METHOD";
        private String subName = "ACTION_METHOD_CREATE_LINE_PAY_TYPE_OF_API_INTEGRATION";

        /**
         * nameRegex accepts any string that starts with ${ and ends with }, which is exactly the
         * shape templateNameField produces, so a name is never wrapped twice.
         */
        private String templateNameField = "${%s}";
        private String nameRegex = "^[$]\\{(.*)\\}$";

        @Expose
        private int domainId;
        @Expose
        private int agentId;
        @Expose
        private String url;
        @Expose
        private ActionMethodTypeInternel methodType;
        @Expose
        private String name;
        @Expose
        private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
        @Expose
        private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

        public RequestCreateLinePayTypeOfApiIntegration() {

            // Defaults go first so these fields hold values even when no meta info entry exists
            // for this key pair.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // When the lookup is empty the block below does not run, and the inherited method,
            // content type and URL stay as CommonRequest left them.
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r ->{
                // valueOf needs the configured method string to match a HTTP_METHOD_TYPE constant
                // name exactly; otherwise it throws IllegalArgumentException and construction
                // fails.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                // A missing provider is stored as an empty string rather than null.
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
            // Adds one rule to the inherited check: domainId must be positive, so the default 0
            // keeps the request invalid until setDomainId is called with a value such as 12.
            if(super.isValid() && domainId > 0) return true;
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // An invalid request yields an empty Optional here instead of a URL.
            if(!isValid()) return Optional.empty();

            // The stored URL is used as a format string with no arguments, so it comes back
            // unchanged unless it contains % sequences, which the formatter would convert or
            // reject.
            String generateUrl = String.format(getRequestURL());

            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        /**
         * Only the method type and the two Y/N flags get defaults; domainId and agentId stay 0,
         * and url and name stay null until set.
         */
        private void generateDefaultValue() {
            methodType = ActionMethodTypeInternel.LPAYPOST;
            clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
            sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
        }

        // Wraps the name in the template unless it is already wrapped
        private void generateNameField() {
            // A name that is already wrapped matches the regex, so repeated generateBody calls
            // keep it: 'orderId' becomes '${orderId}' on the first call and stays that way
            // afterwards. A null name fails the null test and is formatted to '${null}'.
            if(name != null && name.matches(nameRegex)) return;
            name = String.format(templateNameField, name);
        }

        @Override
        public Optional<String> generateBody() {
            // This changes the name field before serialization, so getName returns the wrapped
            // form after the call.
            generateNameField();
            // Only fields marked @Expose are written, and with default Gson settings null values
            // are omitted, so an unset url does not appear in the body.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Calls name() on the stored method type directly, so it relies on a method type
            // having been set, as the constructor does when meta info is found.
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

        public String getUrl() {
            return url;
        }

        public ActionMethodTypeInternel getMethodType() {
            return methodType;
        }

        public String getName() {
            return name;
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

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "ActionMethodCreateLinePayTypeOfApiIntegration.RequestCreateLinePayTypeOfApiIntegration(super=" +
                    super.toString() +
                    ", rootName=" + getRootName() +
                    ", subName=" + getSubName() +
                    ", templateNameField=" + getTemplateNameField() +
                    ", nameRegex=" + nameRegex +
                    ", domainId=" + getDomainId() +
                    ", agentId=" + getAgentId() +
                    ", url=" + getUrl() +
                    ", methodType=" + getMethodType() +
                    ", name=" + getName() +
                    ", clovaOauthAccessTokenPassYn=" + getClovaOauthAccessTokenPassYn() +
                    ", sessionAttributesValuePassYn=" + getSessionAttributesValuePassYn() +
                    ")";
        }
    }

    /**
     * Keeps the status code and raw body through its base class, plus one typed body per expected
     * status: 201 for success and 400, 403 and 409 for the shared error shapes.
     */
    public static class ResponseCreateLinePayTypeOfApiIntegration extends CommonResponseActionMethod implements IModelResponse {

        private Response201 response201;
        private CommonResponseActionMethod.Response400 response400;
        private CommonResponseActionMethod.Response403 response403;
        private CommonResponseActionMethod.Response409 response409;

        public ResponseCreateLinePayTypeOfApiIntegration() {}

        public ResponseCreateLinePayTypeOfApiIntegration(Response201 response201,
                CommonResponseActionMethod.Response400 response400, CommonResponseActionMethod.Response403 response403,
                CommonResponseActionMethod.Response409 response409) {
            this.response201 = response201;
            this.response400 = response400;
            this.response403 = response403;
            this.response409 = response409;
        }

        @Override
        public void setResponseCode(int responseCode) {
            // Only delegates to the base class; parse calls it on whichever instance it returns.
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseCreateLinePayTypeOfApiIntegration parse(int respCode, String strJson) {

            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The four typed fields lack @Expose, so this pass leaves them null; they are filled
            // below from the same JSON. Malformed JSON with a 2xx code throws JsonSyntaxException
            // here, before any code is recorded.
            ResponseCreateLinePayTypeOfApiIntegration response = fromJson(_gson, respCode, strJson, this.getClass());

            // If the base deserializer yields null, this instance itself is filled and returned,
            // so callers must use the returned object, which may or may not be this.
            if(response == null) response = this;

            response.setResponseCode(respCode);
            // The raw JSON is kept as the message, so the body stays available even for status
            // codes that have no typed field.
            response.setResponseMessage(strJson);

            // At most one branch runs per code; any other status, such as 200 or 500, leaves all
            // four typed fields null with only code and message set.
            if(respCode == 201) response.response201 = _gson.fromJson(strJson, ActionMethodCreateLinePayTypeOfApiIntegration.ResponseCreateLinePayTypeOfApiIntegration.Response201.class);
            else if(respCode == 400) response.response400 = _gson.fromJson(strJson, CommonResponseActionMethod.Response400.class);
            else if(respCode == 403) response.response403 = _gson.fromJson(strJson, CommonResponseActionMethod.Response403.class);
            else if(respCode == 409) response.response409 = _gson.fromJson(strJson, CommonResponseActionMethod.Response409.class);

            return response;
        }

        public Response201 getResponse201() {
            return response201;
        }

        public CommonResponseActionMethod.Response400 getResponse400() {
            return response400;
        }

        public CommonResponseActionMethod.Response403 getResponse403() {
            return response403;
        }

        public CommonResponseActionMethod.Response409 getResponse409() {
            return response409;
        }

        public void setResponse201(Response201 response201) {
            this.response201 = response201;
        }

        public void setResponse400(CommonResponseActionMethod.Response400 response400) {
            this.response400 = response400;
        }

        public void setResponse403(CommonResponseActionMethod.Response403 response403) {
            this.response403 = response403;
        }

        public void setResponse409(CommonResponseActionMethod.Response409 response409) {
            this.response409 = response409;
        }

        @Override
        public String toString() {
            return "ActionMethodCreateLinePayTypeOfApiIntegration.ResponseCreateLinePayTypeOfApiIntegration(super=" +
                    super.toString() +
                    ", response201=" + getResponse201() +
                    ", response400=" + getResponse400() +
                    ", response403=" + getResponse403() +
                    ", response409=" + getResponse409() +
                    ")";
        }

        public class Response201 {
            @Expose private String code;
            @Expose private String message;
            @Expose private ResponseCreateLinePayTypeOfApiIntegration.Data data;

            public String getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }

            public ResponseCreateLinePayTypeOfApiIntegration.Data getData() {
                return data;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setData(ResponseCreateLinePayTypeOfApiIntegration.Data data) {
                this.data = data;
            }

            @Override
            public String toString() {
                return "ActionMethodCreateLinePayTypeOfApiIntegration.ResponseCreateLinePayTypeOfApiIntegration.Response201(code=" +
                        getCode() +
                        ", message=" + getMessage() +
                        ", data=" + getData() +
                        ")";
            }
        }

        /**
         * Holds the numeric id from the success body, reached through
         * getResponse201().getData().getId().
         */
        public class Data {
            @Expose private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public String toString() {
                return "ActionMethodCreateLinePayTypeOfApiIntegration.ResponseCreateLinePayTypeOfApiIntegration.Data(id=" +
                        getId() +
                        ")";
            }
        }
    }

    @Override
    public String toString() {
        // Printing the model prints both nested objects through their own toString methods.
        return "ActionMethodCreateLinePayTypeOfApiIntegration(" +
                "request=" + getRequest() +
                ", response=" + getResponse() +
                ')';
    }
}
