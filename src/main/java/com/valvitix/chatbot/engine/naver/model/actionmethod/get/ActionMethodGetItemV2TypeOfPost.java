/*
 * Describes a call that fetches one action-method item, as a request and a response model held by
 * one outer object. When the request is built, it loads its HTTP method, content type, model names
 * and URL template from the RequestMetaInfo singleton, looked up by its root and sub name.
 * generateUrl checks isValid, then fills that template with the item id and domain id. The request
 * sends no body. parse reads the reply with a Gson instance that honours only @Expose fields, then
 * stores the payload for status 200, 400 or 403 in the matching field.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.get;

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
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodType;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodTypeInternel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonGetItemField;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ParserUtility;

import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@ToString(callSuper = false)
@Slf4j
public class ActionMethodGetItemV2TypeOfPost implements IModel
{
    /**
     * Built eagerly, so creating the outer object runs the metadata lookup in the request
     * constructor.
     */
    private RequestGetItemV2TypeOfPost request = new RequestGetItemV2TypeOfPost();
    private ResponseGetItemV2TypeOfPost response = new ResponseGetItemV2TypeOfPost();

    @Override
    public void setResponse(IModelResponse response)
    {
        // The cast throws ClassCastException for any IModelResponse that is not a
        // ResponseGetItemV2TypeOfPost.
        this.response = (ResponseGetItemV2TypeOfPost) response;
    }

    public RequestGetItemV2TypeOfPost getRequest()
    {
        return request;
    }

    public ResponseGetItemV2TypeOfPost getResponse()
    {
        return response;
    }

    public void setRequest(RequestGetItemV2TypeOfPost request)
    {
        this.request = request;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestGetItemV2TypeOfPost extends CommonRequest implements IModelRequest
    {
        /**
         * Field initializers run before the constructor body, so these keys are already set when
         * the constructor passes them to getRequestMetaInfo.
         */
        private String rootName = "ACTION_METHOD";
        private String subName = "ACTION_METHOD_GET_ITEM_V2_TYPE_OF_POST";

        @Setter
        private int domainId;
        @Setter
        private int id;

        public RequestGetItemV2TypeOfPost()
        {
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // If no metadata entry matches the two keys, nothing is set here and the request keeps
            // the defaults it inherits from CommonRequest.
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException unless the configured method string
                // exactly matches a constant name.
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
        public boolean isValid()
        {
            if (super.isValid())
            {
                // Unset int fields default to 0, so both setDomainId and setId must be given
                // positive values before the request counts as valid.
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

            // The arguments go in the order id, then domainId, so the template must consume them
            // in that order. For example, a template such as "/items/%d?domainId=%d" with id 7 and
            // domainId 3 gives "/items/7?domainId=3".
            String generateUrl = String.format(this.getRequestURL(), this.id, this.domainId);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            // String.format never returns null, so after a successful validation the Optional is
            // always present.
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody()
        {
            // This is a fetch, so there is no body and the Optional is always empty.
            return Optional.empty();
        }

        @Override
        public Optional<String> method()
        {
            // This expects the HTTP method type to have been set, which the constructor does only
            // when metadata is found; a null type would throw on name().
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
    public static class ResponseGetItemV2TypeOfPost extends CommonResponseActionMethod implements IModelResponse
    {
        private Response200 response200;
        private Response400 response400;
        private Response403 response403;

        @Override
        public void setResponseCode(int responseCode)
        {
            super.setResponseCode(responseCode);
        }

        public ResponseGetItemV2TypeOfPost()
        {
            super();
        }

        public ResponseGetItemV2TypeOfPost(Response200 response200, Response400 response400, Response403 response403)
        {
            super();
            this.response200 = response200;
            this.response400 = response400;
            this.response403 = response403;
        }

        public class Response200
        {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Data data;

            public String getCode()
            {
                return code;
            }

            public String getMessage()
            {
                return message;
            }

            public Data getData()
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

            public void setData(Data data)
            {
                this.data = data;
            }

            @Override
            public String toString()
            {
                return "ActionMethodGetItemV2TypeOfPost.ResponseGetItemV2TypeOfPost.Response200(code=" + this.getCode() + ", message=" + this.getMessage() + ", data=" + this.getData() + ")";
            }
        }

        public class Data extends CommonGetItemField
        {
            @Expose
            protected String url;
            @Expose
            protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
            @Expose
            protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
            @Expose
            protected ActionMethodTypeInternel methodType;

            /**
             * Returns the name parsed by ParserUtility.parseNameV2 only when the derived export
             * type is V2_POST. Every other type yields the empty string, not null.
             */
            @Override
            public String getName()
            {
                if (ActionMethodType.V2_POST == this.getMethodType())
                {
                    return ParserUtility.parseNameV2(name);
                }
                return "";
            }

            public ActionMethodType getMethodType()
            {
                // An internal JSON type with neither pass flag present maps with the arguments
                // (false, true). A JSON type with either flag present maps with (true, false). Any
                // other internal type, including null, also maps with (true, false). For example,
                // JSON with both flags null passes (JSON, false, true) to toExportType.
                if (ActionMethodTypeInternel.JSON == methodType)
                {
                    if (clovaOauthAccessTokenPassYn == null && sessionAttributesValuePassYn == null)
                    {
                        return ActionMethodType.toExportType(methodType, false, true);
                    } else
                    {
                        return ActionMethodType.toExportType(methodType, true, false);
                    }
                } else
                {
                    return ActionMethodType.toExportType(methodType, true, false);
                }
            }

            public String getUrl()
            {
                return url;
            }

            public void setUrl(String url)
            {
                this.url = url;
            }

            public void setClovaOauthAccessTokenPassYn(ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn)
            {
                this.clovaOauthAccessTokenPassYn = clovaOauthAccessTokenPassYn;
            }

            public void setSessionAttributesValuePassYn(ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn)
            {
                this.sessionAttributesValuePassYn = sessionAttributesValuePassYn;
            }

            public void setMethodType(ActionMethodTypeInternel methodType)
            {
                this.methodType = methodType;
            }

            @Override
            public String toString()
            {
                // Prints the derived export type from getMethodType, not the raw internal
                // methodType field.
                return "ActionMethodGetItemV2TypeOfPost.ResponseGetItemV2TypeOfPost.Data(super=" + super.toString() + ", url=" + this.getUrl()
                        + ", clovaOauthAccessTokenPassYn=" + this.clovaOauthAccessTokenPassYn + ", sessionAttributesValuePassYn=" + this.sessionAttributesValuePassYn
                        + ", methodType=" + this.getMethodType() + ")";
            }
        }

        @Override
        public ResponseGetItemV2TypeOfPost parse(int respCode, String strJson)
        {
            Gson _gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // fromJson is inherited. When it yields null, the receiver itself is filled in and
            // returned, so parse may mutate the object it is called on.
            ResponseGetItemV2TypeOfPost response = fromJson(_gson, respCode, strJson, this.getClass());
            if (response == null)
            {
                response = this;
            }
            response.setResponseCode(respCode);
            // The raw body is kept as the response message for every status code, including ones
            // that no branch below handles.
            response.setResponseMessage(strJson);

            // Any status other than 200, 400 or 403 assigns none of the three payload fields; the
            // caller then has only the code and the raw message.
            if (respCode == 200)
            {
                response.response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 400)
            {
                response.response400 = _gson.fromJson(strJson, Response400.class);
            } else if (respCode == 403)
            {
                response.response403 = _gson.fromJson(strJson, Response403.class);
            }
            return response;
        }

    }
}
