/*
 * Builds the request for updating a JSON-type action method and decodes its reply, with one
 * request and one response held together as an IModel. Construction sets defaults, then copies
 * HTTP method, content type, model names and a URL template from request meta info keyed by the
 * root and sub names. A caller must set domainId, id and a JSON data string before generateUrl
 * will give an address. generateBody serialises the exposed fields without checking validity, and
 * parse turns the status code and body into a response with a typed part per known status.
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
public class ActionMethodUpdateItemV1TypeOfPost implements IModel
{
    @Setter
    private RequestUpdateItemV1TypeOfPost request = new RequestUpdateItemV1TypeOfPost();
    private ResponseUpdateItemV1TypeOfPost response = new ResponseUpdateItemV1TypeOfPost();

    @Override
    public void setResponse(IModelResponse response)
    {
        // The cast throws ClassCastException when given any response type other than
        // ResponseUpdateItemV1TypeOfPost.
        this.response = (ResponseUpdateItemV1TypeOfPost) response;
    }

    @ToString(callSuper = true)
    @Getter
    public static class RequestUpdateItemV1TypeOfPost extends CommonRequest implements IModelRequest
    {
        /**
         * These keys select the meta info entry; as field initialisers they are set before the
         * constructor body reads them.
         */
        private String rootName = "ACTION_METHOD";
        private String subName = "ACTION_METHOD_UPDATE_ITEM_V1_TYPE_OF_POST";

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
         * data carries JSON as text; Gson writes a String as a quoted value, so {"a":1} appears in
         * the body as "data":"{\"a\":1}", not as a nested object.
         */
        @Expose
        @Setter
        private String data;
        /**
         * No setter exists, so generateDefaultValue's JSON is the only type this request ever
         * sends.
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

        public RequestUpdateItemV1TypeOfPost()
        {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // If no entry matches the keys, none of these setters run and the inherited URL,
            // method and content type stay at their starting values.
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException when the configured method string is not
                // an exact HTTP_METHOD_TYPE constant name.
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
            // Beyond a passing superclass check and positive domainId and id, data must be
            // non-null, non-empty and accepted by isJsonValid; an empty string or "not json" makes
            // the request invalid.
            if (super.isValid() && this.domainId > 0 && this.id > 0)
            {
                if (this.data != null && this.data.isEmpty() == false && isJsonValid(this.data) == true)
                    return true;
            }

            return false;
        }

        @Override
        public Optional<String> generateUrl()
        {
            log.debug("generateUrl");
            if (isValid() == false)
                return Optional.empty();

            // The URI template is filled with id, e.g. "/%d" with id 7 gives "/7"; a template with
            // no specifier drops the id.
            String generateUrl = String.format(getRequestURL(), this.id);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue()
        {
            // An id of 0 and no data mean a fresh request fails isValid until both are set.
            this.url = "";
            this.methodType = ActionMethodTypeInternel.JSON;
            this.clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
            this.sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
            this.id = 0;
        }

        // Wraps the name as "${name}" unless it is already in that form.
        private void generateNameField()
        {
            // "abc" becomes "${abc}" while "${abc}" is left as is, so calling twice never
            // double-wraps; null becomes "${null}".
            if (this.name == null || this.name.matches(this.nameRegex) == false)
                this.name = String.format(this.templateNameField, this.name);
        }

        @Override
        public Optional<String> generateBody()
        {
            // The name is rewritten in place, and no isValid check runs, so an invalid request
            // still yields a body.
            generateNameField();

            Gson _gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // Written fields are only the @Expose ones: domainId, agentId, name, url, data,
            // methodType, both pass flags and id.
            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method()
        {
            // Gives the constant name of the HTTP method type the constructor copied from meta
            // info.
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
    public static class ResponseUpdateItemV1TypeOfPost extends CommonResponseActionMethod implements IModelResponse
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
        public ResponseUpdateItemV1TypeOfPost parse(int respCode, String strJson)
        {
            Gson _gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            ResponseUpdateItemV1TypeOfPost response = fromJson(_gson, respCode, strJson, this.getClass());
            // A null fromJson result falls back to this object, so the receiver itself is then
            // mutated and returned.
            if (response == null)
                response = this;

            response.setResponseCode(respCode);
            // The raw body is stored as the message whatever the status, so unknown codes still
            // keep their text.
            response.setResponseMessage(strJson);

            // The body is decoded again into the status-specific type; codes other than 200, 400,
            // 403 and 409 get no typed part.
            if (respCode == 200)
                response.response200 = _gson.fromJson(strJson, Response200.class);
            else if(respCode == 400)
                response.response400 = _gson.fromJson(strJson, ActionMethodUpdateItemV1TypeOfPost.ResponseUpdateItemV1TypeOfPost.Response400.class);
            else if(respCode == 403)
                response.response403 = _gson.fromJson(strJson, ActionMethodUpdateItemV1TypeOfPost.ResponseUpdateItemV1TypeOfPost.Response403.class);
            else if(respCode == 409)
                response.response409 = _gson.fromJson(strJson, ActionMethodUpdateItemV1TypeOfPost.ResponseUpdateItemV1TypeOfPost.Response409.class);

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
             * Boolean, not boolean, so a reply lacking data leaves it null rather than false.
             */
            @Expose
            private Boolean data;

        }
    }
}
