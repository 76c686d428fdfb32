/*
 * Builds the request for updating a GET-type action method and decodes its reply, with one request
 * and one response held together as an IModel. The request constructor sets defaults, then copies
 * HTTP method, content type, model names and a URL template from request meta info found by its
 * root and sub names. A caller sets domainId and id; generateUrl then fills the template with id,
 * and generateBody serialises the exposed fields. parse turns a status code and body into a
 * response that keeps the raw text and a typed part for the known statuses.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.update;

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

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
@ToString
public class ActionMethodUpdateItemV1TypeOfGet implements IModel
{
    @Setter
    private RequestUpdateItemV1TypeOfGet request = new RequestUpdateItemV1TypeOfGet();
    private ResponseUpdateItemV1TypeOfGet response = new ResponseUpdateItemV1TypeOfGet();

    @Override
    public void setResponse(IModelResponse response)
    {
        // The cast throws ClassCastException for any IModelResponse other than
        // ResponseUpdateItemV1TypeOfGet.
        this.response = (ResponseUpdateItemV1TypeOfGet) response;
    }

    @ToString(callSuper = true)
    @Getter
    public static class RequestUpdateItemV1TypeOfGet extends CommonRequest implements IModelRequest
    {
        /**
         * Field initialisers run before the constructor body, so these lookup keys are already set
         * when the constructor queries the meta info.
         */
        private String rootName = "ACTION_METHOD";
        private String subName = "ACTION_METHOD_UPDATE_ITEM_V1_TYPE_OF_GET";

        private String templateNameField = "${%s}";
        @Getter(AccessLevel.NONE)
        private String nameRegex = "^[$]\\{(.*)\\}$";

        @Expose
        @Setter
        private int domainId;
        @Expose
        @Setter
        private int agentId;
        @Expose
        @Setter
        private String name;
        @Expose
        @Setter
        private String url;
        /**
         * methodType has no setter and generateDefaultValue fixes it to GET, so every body built
         * here sends GET.
         */
        @Expose
        ActionMethodTypeInternel methodType;
        @Expose
        @Setter
        private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
        @Expose
        @Setter
        private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
        @Expose
        @Setter
        private int id;


        public RequestUpdateItemV1TypeOfGet()
        {
            generateDefaultValue();
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // When no meta info matches, none of these setters run and the inherited URL, method
            // and content type keep their starting values.
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException unless the configured method string
                // exactly matches an HTTP_METHOD_TYPE constant name, so construction fails.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });
        }

        @Override
        public boolean isValid()
        {
            // id starts at 0, so the request stays invalid until setId gives a positive value;
            // agentId is not checked.
            if (super.isValid() && this.domainId > 0 && this.id > 0)
                return true;
            return false;
        }

        @Override
        public Optional<String> generateUrl()
        {
            log.debug("generateUrl");
            if (isValid() == false)
                return Optional.empty();

            // The meta info URI is a format template filled with id: a template ending in "/%d"
            // with id 42 ends in "/42". If the template has no specifier, String.format drops the
            // id.
            String generateUrl = String.format(getRequestURL(), this.id);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }
        private void generateDefaultValue()
        {
            this.url = "";
            this.methodType = ActionMethodTypeInternel.GET;
            this.setClovaOauthAccessTokenPassYn(ActionMethodClovaOauthAccessTokenPass.N);
            this.setSessionAttributesValuePassYn(ActionMethodSessionAttributesValuePass.N);
            this.id = 0;
        }

        // Wraps the name as "${name}" unless it is already in that form.
        private void generateNameField()
        {
            // "abc" becomes "${abc}" and "${abc}" is kept, so repeated calls never wrap twice; a
            // null name becomes "${null}".
            if (this.name == null || this.name.matches(this.nameRegex) == false)
                this.name = String.format(this.templateNameField, this.name);
        }

        @Override
        public Optional<String> generateBody()
        {
            // The name field itself is rewritten before serialising, so the request object
            // changes, not just the output.
            generateNameField();

            // Only @Expose fields are written: domainId, agentId, name, url, methodType, both pass
            // flags and id.
            Gson _gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method()
        {
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie()
        {
            return Optional.ofNullable(this.getCookie());
        }

        @Override
        public Optional<String> contentType()
        {
            return Optional.ofNullable(this.getContentType());
        }
    }

    @NoArgsConstructor
    @AllArgsConstructor
    @ToString(callSuper = true)
    @Getter
    @Setter
    public static class ResponseUpdateItemV1TypeOfGet extends CommonResponseActionMethod implements IModelResponse
    {
        private Response200 response200;
        private Response409 response409;
        private Response400 response400;
        private Response403 response403;

        @Override
        public void setResponseCode(int responseCode)
        {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseUpdateItemV1TypeOfGet parse(int respCode, String strJson)
        {
            Gson _gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            ResponseUpdateItemV1TypeOfGet response = fromJson(_gson, respCode, strJson, this.getClass());
            // If fromJson yields null, the receiver itself is filled in and returned.
            if (response == null)
                response = this;
            response.setResponseCode(respCode);
            // The raw body is kept as the message for every status, including those with no typed
            // part.
            response.setResponseMessage(strJson);

            // The body is decoded a second time into the type for its status; any code other than
            // 200, 400, 403 or 409 leaves all four typed fields null.
            if (respCode == 200)
                response.response200 = _gson.fromJson(strJson, Response200.class);
            else if(respCode == 400)
                response.response400 = _gson.fromJson(strJson, ActionMethodUpdateItemV1TypeOfGet.ResponseUpdateItemV1TypeOfGet.Response400.class);
            else if(respCode == 403)
                response.response403 = _gson.fromJson(strJson, ActionMethodUpdateItemV1TypeOfGet.ResponseUpdateItemV1TypeOfGet.Response403.class);
            else if(respCode == 409)
                response.response409 = _gson.fromJson(strJson, ActionMethodUpdateItemV1TypeOfGet.ResponseUpdateItemV1TypeOfGet.Response409.class);

            return response;
        }

        @Getter
        @Setter
        @ToString
        public class Response200
        {
            @Expose
            private String code;
            @Expose
            private String message;
            /**
             * Boolean rather than boolean, so a reply with no data field leaves it null instead of
             * false.
             */
            @Expose
            private Boolean data;

        }
    }
}
