/*
 * Describes a call that updates one action-method item, as a request and a response model held by
 * one outer object. The request constructor first fills in default field values, then loads its
 * HTTP method, content type, model names and URL template from RequestMetaInfo. generateUrl puts
 * only the item id into the template. generateBody wraps the name in a ${...} template and
 * serialises every @Expose field to JSON. parse stores the payload for status 200, 400, 403 or 409
 * in the matching field.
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
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@ToString(callSuper = false)
@Slf4j
public class ActionMethodUpdateItemCekTypeOfPost implements IModel
{
    /**
     * Built eagerly, so creating the outer object runs both the default filling and the metadata
     * lookup.
     */
    private RequestUpdateItemCekTypeOfPost request = new RequestUpdateItemCekTypeOfPost();
    private ResponseUpdateItemCekTypeOfPost response = new ResponseUpdateItemCekTypeOfPost();

    @Override
    public void setResponse(IModelResponse response)
    {
        this.response = (ResponseUpdateItemCekTypeOfPost) response;
    }

    public RequestUpdateItemCekTypeOfPost getRequest()
    {
        return request;
    }

    public ResponseUpdateItemCekTypeOfPost getResponse()
    {
        return response;
    }

    public void setRequest(RequestUpdateItemCekTypeOfPost request)
    {
        this.request = request;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestUpdateItemCekTypeOfPost extends CommonRequest implements IModelRequest
    {
        private String rootName = "ACTION_METHOD";
        private String subName = "ACTION_METHOD_UPDATE_ITEM_CEK_TYPE_OF_POST";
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
         * methodType and the two pass flags have no setter in this class; generateDefaultValue
         * gives them their values.
         */
        @Expose
        ActionMethodTypeInternel methodType;
        @Expose
        private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
        @Expose
        private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
        @Expose
        @Setter
        private int id;

        public RequestUpdateItemCekTypeOfPost()
        {
            // The defaults run before the metadata lookup, after the field initializers. They set
            // id to 0, so isValid fails until setId supplies a positive value.
            this.generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException unless the configured method string
                // exactly matches a constant name.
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
        public boolean isValid()
        {
            if (super.isValid())
            {
                // domainId is checked here even though it is not part of the URL, because it
                // travels in the body.
                if (domainId > 0 && id > 0)
                {
                    return true;
                }
            }
            return false;
        }

        @Override
        public Optional<String> generateUrl()
        {
            log.debug("generateUrl");
            if (!this.isValid())
            {
                return Optional.empty();
            }

            // Only id fills the template. For example, a template such as "/items/%d" with id 12
            // gives "/items/12".
            String generateUrl = String.format(this.getRequestURL(), this.id);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue()
        {
            // The defaults are an empty URL, the CVREQBPASS internal type and N for both pass
            // flags.
            this.url = "";
            this.methodType = ActionMethodTypeInternel.CVREQBPASS;
            this.clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
            this.sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
            this.id = 0;
        }

        private void generateNameField()
        {
            // This wraps any name not already in ${...} form, for example "order" becomes
            // "${order}" while "${order}" stays unchanged. A null name goes through String.format
            // and becomes "${null}".
            if (this.name == null || !this.name.matches(this.nameRegex))
            {
                this.name = String.format(this.templateNameField, this.name);
            }
        }

        @Override
        public Optional<String> generateBody()
        {
            // The name field itself is overwritten. A repeated call does not wrap it twice,
            // because the wrapped value now matches nameRegex.
            this.generateNameField();
            Gson _gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // The body carries only fields marked @Expose, such as domainId, agentId, name, url,
            // methodType, both pass flags and id.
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

    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class ResponseUpdateItemCekTypeOfPost extends CommonResponseActionMethod implements IModelResponse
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

        public ResponseUpdateItemCekTypeOfPost()
        {
            super();
        }

        public ResponseUpdateItemCekTypeOfPost(Response200 response200, Response409 response409, Response400 response400, Response403 response403)
        {
            super();
            this.response200 = response200;
            this.response409 = response409;
            this.response400 = response400;
            this.response403 = response403;
        }

        public class Response200
        {
            @Expose
            private String code;
            @Expose
            private String message;
            /**
             * For a 200 reply, data is read as a Boolean, which stays null if the body has no data
             * member.
             */
            @Expose
            private Boolean data;

            public String getCode()
            {
                return code;
            }

            public String getMessage()
            {
                return message;
            }

            public Boolean getData()
            {
                return data;
            }

            public void setCode(String code)
            {
                this.code = code;
            }

            public void setMessage(String message)
            {
                this.message = message;
            }

            public void setData(Boolean data)
            {
                this.data = data;
            }

            @Override
            public String toString()
            {
                return "ActionMethodUpdateItemCekTypeOfPost.ResponseUpdateItemCekTypeOfPost.Response200(code=" + this.getCode() + ", message=" + this.getMessage() + ", data=" + this.getData() + ")";
            }
        }

        @Override
        public ResponseUpdateItemCekTypeOfPost parse(int respCode, String strJson)
        {
            Gson _gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // When the inherited fromJson yields null, the receiver itself is filled in and
            // returned.
            ResponseUpdateItemCekTypeOfPost response = fromJson(_gson, respCode, strJson, this.getClass());
            if (response == null)
            {
                response = this;
            }
            response.setResponseCode(respCode);
            // The raw body is kept as the response message for every status code.
            response.setResponseMessage(strJson);

            // Unlike the fetch call, this reply also handles 409. Any other status assigns none of
            // the four payload fields.
            if (respCode == 200)
            {
                response.response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 400)
            {
                response.response400 = _gson.fromJson(strJson, Response400.class);
            } else if (respCode == 403)
            {
                response.response403 = _gson.fromJson(strJson, Response403.class);
            } else if (respCode == 409)
            {
                response.response409 = _gson.fromJson(strJson, Response409.class);
            }
            return response;
        }

    }
}
