/*
 * Models the request and reply for fetching one action-method item through the sub name
 * ACTION_METHOD_GET_ITEM_LINE_PAY. Endpoint, method and content type are read from configuration
 * metadata when the request is created. The request becomes usable only after positive id and
 * domain id values are set; generateUrl then formats them into the stored URL pattern and no body
 * is sent. parse reads the reply with an @Expose-only Gson, records the status and raw text, and
 * fills the typed payload for 200, 400 or 403. Unlike the CEK variant, the item name here is
 * always parsed regardless of method type.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ActionMethodGetItemLinePayTypeOfApiIntegration implements IModel {
    private final static Logger log = LoggerFactory.getLogger(ActionMethodGetItemLinePayTypeOfApiIntegration.class);

    @Getter
    @Setter
    private RequestGetItemLinePayTypeOfApiIntegration request = new RequestGetItemLinePayTypeOfApiIntegration();

    @Getter
    private ResponseGetItemLinePayTypeOfApiIntegration response = new ResponseGetItemLinePayTypeOfApiIntegration();

    @Override
    public void setResponse(IModelResponse response) {
        // Casting narrows the accepted responses to this file's response class; other
        // IModelResponse types raise ClassCastException.
        this.response = (ResponseGetItemLinePayTypeOfApiIntegration) response;
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItemLinePayTypeOfApiIntegration extends CommonResponseActionMethod implements IModelResponse {

        private Response200 response200;
        private CommonResponseActionMethod.Response400 response400;
        private CommonResponseActionMethod.Response403 response403;

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseGetItemLinePayTypeOfApiIntegration parse(int respCode, String strJson) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // The reply text is parsed twice: here into the wrapper through the inherited fromJson
            // helper, and again below into the status-specific type. A null result from the helper
            // falls back to this instance.
            ResponseGetItemLinePayTypeOfApiIntegration response = fromJson(gson, respCode, strJson, this.getClass());

            if (null == response)
                response = this;

            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);

            // Status routing: 200 goes to response200, and 400 and 403 go to the shared error
            // types. Codes outside these three, such as 404, fill no slot, though code and raw
            // text are still stored.
            if (respCode == 200) {
                response.response200 = gson.fromJson(strJson, Response200.class);
            } else if (respCode == 400) {
                response.response400 = gson.fromJson(strJson, CommonResponseActionMethod.Response400.class);
            } else if (respCode == 403) {
                response.response403 = gson.fromJson(strJson, CommonResponseActionMethod.Response403.class);
            }

            return response;
        }

        @Getter
        @Setter
        @NoArgsConstructor
        public class Response200 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Data data;
        }

        @ToString(callSuper = true)
        @NoArgsConstructor
        public class Data extends CommonGetItemField {
            @Expose
            @Getter
            @Setter
            protected String url;
            @Expose
            protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
            @Expose
            protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
            @Expose
            protected ActionMethodTypeInternel methodType;

            @Expose
            @Setter
            protected String data;  // Json or Xml String

            @Override
            public String getName() {
                // Every Data parses its name, with no method-type check.
                return ParserUtility.parseNameV1(name);
            }

            public void setClovaOauthAccessTokenPassYn(ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn) {
                this.clovaOauthAccessTokenPassYn = clovaOauthAccessTokenPassYn;
            }

            public void setSessionAttributesValuePassYn(ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn) {
                this.sessionAttributesValuePassYn = sessionAttributesValuePassYn;
            }

            public void setMethodType(ActionMethodTypeInternel methodType) {
                this.methodType = methodType;
            }

            /***
             * JSON 타입이면 토큰/세션 값 전달 여부가 모두 없는 경우를 따로 구분해서 외부 타입으로 변환함.
             * @return 외부용 ActionMethodType
             */
            public ActionMethodType getMethodType() {
                // A JSON type with neither the OAuth-token nor the session-attribute setting
                // present is exported with (false, true). Any other combination, and any non-JSON
                // or null type, is exported with (true, false).
                if (ActionMethodTypeInternel.JSON == this.methodType) {
                    if (this.clovaOauthAccessTokenPassYn == null && this.sessionAttributesValuePassYn == null)
                        return ActionMethodType.toExportType(this.methodType, false, true);
                    return ActionMethodType.toExportType(this.methodType, true, false);
                }
                return ActionMethodType.toExportType(this.methodType, true, false);
            }
        }
    }

    @ToString(callSuper = true)
    public static class RequestGetItemLinePayTypeOfApiIntegration extends CommonRequest implements IModelRequest {

        @Getter
        private String rootName = "ACTION_METHOD";

        @Getter
        private String subName = "ACTION_METHOD_GET_ITEM_LINE_PAY";

        @Getter
        private int domainId;

        @Getter
        private int id;

        public RequestGetItemLinePayTypeOfApiIntegration() {
            // rootName and subName are already set by their initializers when this runs. When the
            // lookup finds nothing, no request properties are assigned here.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo =
                    RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            reqMetaInfo.ifPresent(r -> {
                // The configured method string must equal an enum constant name. Otherwise valueOf
                // throws IllegalArgumentException out of the constructor.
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
            // The request passes only when the base class accepts it and both ids are strictly
            // positive. Example: id 5 with domainId 0 fails, and generateUrl returns empty.
            if (super.isValid() && domainId > 0 && id > 0)
                return true;

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!this.isValid())
                return Optional.empty();

            // The pattern receives id before domainId. For id 12 and domainId 4, its placeholders
            // are filled with 12 then 4.
            String generateUrl = String.format(this.getRequestURL(),
                    this.id, this.domainId);

            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            // Since String.format returns a string, the Optional is present whenever validation
            // passed.
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            return Optional.empty();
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

        public void setDomainId(int domainId) {
            this.domainId = domainId;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
