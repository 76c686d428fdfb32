/*
 * Models one item lookup as a request/response pair held together by an IModel. The request reads
 * its HTTP method, content type, provider and URI template from the RequestMetaInfo singleton
 * under a fixed root and sub key. It builds a URL from id and domainId only when both are positive
 * and the base checks pass, and it sends no body. The response takes the HTTP status and JSON text
 * in parse, keeps both, and decodes the text into the payload type that matches 200, 400 or 403. A
 * 200 payload's Data item derives a parsed name and an exported method type from its stored
 * fields.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionMethodGetItemNaverPayTypeOfApiIntegration implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ActionMethodGetItemNaverPayTypeOfApiIntegration.class);

    @Setter
    private RequestGetItemNaverPayTypeOfApiIntegration request;

    @Setter
    @Getter
    private ResponseGetItemNaverPayTypeOfApiIntegration response;

    /**
     * Both halves are built eagerly, so getRequest and getResponse return non-null objects until a
     * setter replaces them.
     */
    public ActionMethodGetItemNaverPayTypeOfApiIntegration() {
        request = new RequestGetItemNaverPayTypeOfApiIntegration();
        response = new ResponseGetItemNaverPayTypeOfApiIntegration();
    }

    /**
     * The cast throws ClassCastException if any other IModelResponse implementation is passed in.
     */
    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseGetItemNaverPayTypeOfApiIntegration) response;
    }

    @Override
    public RequestGetItemNaverPayTypeOfApiIntegration getRequest() {
        return request;
    }

    @Override
    public String toString() {
        return "ActionMethodGetItemNaverPayTypeOfApiIntegration(" +
                "request=" + getRequest() +
                ", response=" + getResponse() +
                ")";
    }

    @ToString(callSuper = true)
    public static class ResponseGetItemNaverPayTypeOfApiIntegration extends CommonResponseActionMethod
                                                                    implements IModelResponse {
        @Getter @Setter
        private Response200 response200;
        @Getter @Setter
        private Response400 response400;
        @Getter @Setter
        private Response403 response403;

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseGetItemNaverPayTypeOfApiIntegration parse(int respCode, String strJson) {
            // Gson built this way ignores fields without @Expose, including the three status
            // fields of this class, which is why each one is assigned explicitly below.
            final Gson _gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

            ResponseGetItemNaverPayTypeOfApiIntegration response = fromJson(_gson, respCode, strJson, getClass());
            // When the base decode yields null, this instance is filled in and returned, so a
            // payload it already held from an earlier call stays unless the new status overwrites
            // that field.
            if(response == null) response = this;

            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);

            // The same JSON text is decoded a second time into the status-specific type; any other
            // status assigns none of the three fields.
            if(200 == respCode) {
                response.response200 = _gson.fromJson(strJson, Response200.class);
            }
            else if(400 == respCode) {
                response.response400 = _gson.fromJson(strJson, Response400.class);
            }
            else if(403 == respCode) {
                response.response403 = _gson.fromJson(strJson, Response403.class);
            }

            return response;
        }

        @ToString
        public class Response200 {
            @Expose
            @Getter @Setter	private String code;

            @Expose
            @Getter @Setter	private String message;

            @Expose
            @Getter @Setter	private Data data;

        }

        @ToString(callSuper = true)
        public class Data extends CommonGetItemField {
            @Expose
            @Getter @Setter protected String url;

            @Expose
            @Setter protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;

            @Expose
            @Setter protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

            @Expose
            @Setter protected ActionMethodTypeInternel methodType;

            @Expose
            @Setter protected String data;

            /**
             * Does not return the stored name as is: the inherited name goes through
             * ParserUtility.parseNameV1 and that result is returned.
             */
            public String getName() {
                return ParserUtility.parseNameV1(this.name);
            }

            /**
             * Chooses the two flags passed to ActionMethodType.toExportType. Example: JSON with
             * both pass fields null gives toExportType(JSON, false, true); JSON with either pass
             * field set, or any other method type, including null, gives toExportType(methodType,
             * true, false).
             */
            public ActionMethodType getMethodType() {
                if(ActionMethodTypeInternel.JSON == this.methodType) {
                    if(null == this.clovaOauthAccessTokenPassYn && null == this.sessionAttributesValuePassYn) {
                        return ActionMethodType.toExportType(this.methodType, false, true);
                    }
                    else {
                        return ActionMethodType.toExportType(this.methodType, true, false);
                    }
                }
                else {
                    return ActionMethodType.toExportType(this.methodType, true, false);
                }
            }

        }

        public ResponseGetItemNaverPayTypeOfApiIntegration() { }

        public ResponseGetItemNaverPayTypeOfApiIntegration(
            Response200 response200
            ,Response400 response400
            ,Response403 response403
        ) {
            this.response200 = response200;
            this.response400 = response400;
            this.response403 = response403;
        }
    }

    @ToString(callSuper = true)
    public static class RequestGetItemNaverPayTypeOfApiIntegration extends CommonRequest implements IModelRequest {

        @Getter
        private String rootName;

        @Getter
        private String subName;

        @Getter @Setter
        private int domainId;

        @Getter @Setter
        private int id;

        /**
         * Copies endpoint settings from the metadata entry for rootName and subName; if no entry
         * exists, nothing is set. If an entry exists, its method string must exactly match an
         * HTTP_METHOD_TYPE constant name, or valueOf throws IllegalArgumentException and
         * construction fails. A missing provider becomes the empty string.
         */
        public RequestGetItemNaverPayTypeOfApiIntegration(){
            rootName = "ACTION_METHOD";
            subName = "ACTION_METHOD_GET_ITEM_NAVER_PAY";

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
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
            // The base checks run first; after they pass, domainId 3 with id 0 gives false, while
            // 3 and 7 give true.
            if(super.isValid()) {
                if(0 < this.domainId && 0 < this.id)
                    return true;
                else
                    return false;
            }
            else {
                return false;
            }
        }

        /**
         * Returns empty when validation fails. Otherwise the URI template is filled positionally
         * with id first and domainId second: a hypothetical template /items/%d/domains/%d with id
         * 7 and domainId 3 gives /items/7/domains/3. A template with more than two placeholders
         * throws MissingFormatArgumentException.
         */
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid()) {
                return Optional.empty();
            }

            String generateUrl = String.format(this.getRequestURL()
                ,this.id
                ,this.domainId
            );
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            return Optional.empty();
        }

        /**
         * Relies on the HTTP method type having been set, as the constructor does when metadata is
         * found; because name() is never null, the result is then always present.
         */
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
