/*
 * Describes one item lookup whose Data item carries a price and a product name, as a
 * request/response pair inside an IModel. The request takes its endpoint settings from the
 * RequestMetaInfo singleton under fixed keys and formats id and domainId into the URI template
 * once both are positive. The response stores the HTTP status and raw JSON, then decodes the JSON
 * into the 200, 400 or 403 payload type. In a 200 payload, price and product name are both parsed
 * out of the single inherited name field, and the method type is derived from the stored flags.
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

/**
 * Lombok prints the request and response fields here; the static logger is left out.
 */
@ToString
public class ActionMethodGetItemNaverPayTypeOfPriceInput implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ActionMethodGetItemNaverPayTypeOfPriceInput.class);

    @Setter
    private RequestGetItemNaverPayTypeOfPriceInput request;

    @Setter @Getter
    private ResponseGetItemNaverPayTypeOfPriceInput response;

    public ActionMethodGetItemNaverPayTypeOfPriceInput() {
        request = new RequestGetItemNaverPayTypeOfPriceInput();
        response = new ResponseGetItemNaverPayTypeOfPriceInput();
    }

    /**
     * Any IModelResponse other than ResponseGetItemNaverPayTypeOfPriceInput makes this cast throw
     * ClassCastException.
     */
    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseGetItemNaverPayTypeOfPriceInput) response;
    }

    @Override
    public RequestGetItemNaverPayTypeOfPriceInput getRequest() {
        return request;
    }

    @ToString(callSuper = true)
    public static class ResponseGetItemNaverPayTypeOfPriceInput extends CommonResponseActionMethod implements IModelResponse {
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

        /**
         * Example: parse(403, json) sets the response code to 403, keeps json as the response
         * message and fills response403, leaving response200 untouched; an unlisted status such as
         * 404 records only the code and text.
         */
        @Override
        public ResponseGetItemNaverPayTypeOfPriceInput parse(int respCode, String strJson) {
            // Only @Expose fields are read or written by this Gson, so the unannotated status
            // fields are assigned by hand after the base decode.
            final Gson _gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

            ResponseGetItemNaverPayTypeOfPriceInput response = fromJson(_gson, respCode, strJson, getClass());
            // A null result from the base decode falls back to this same instance, which then
            // keeps any payload fields left over from a previous parse.
            if(response == null) response = this;

            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);

            // Each branch reparses the full JSON text into the type for that status.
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
            @Setter protected String url;

            @Expose
            @Setter protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;

            @Expose
            @Setter protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

            @Expose
            @Setter protected ActionMethodTypeInternel methodType;

            @Expose
            @Setter protected String data;

            /**
             * Both getPrice and getProductName read the same inherited name field through
             * ParserUtility, so the two values depend on that one string's format.
             */
            public int getPrice() {
                return ParserUtility.parsePrice(this.name);
            }

            public String getProductName() {
                return ParserUtility.parseProductName(this.name);
            }

            /**
             * Example: JSON with neither pass field set calls toExportType(JSON, false, true).
             * JSON with at least one pass field set, and every other method type including null,
             * calls toExportType(methodType, true, false).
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

        public ResponseGetItemNaverPayTypeOfPriceInput() { }

        public ResponseGetItemNaverPayTypeOfPriceInput(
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
    public static class RequestGetItemNaverPayTypeOfPriceInput extends CommonRequest implements IModelRequest {
        @Getter
        private String rootName;

        @Getter
        private String subName;

        @Getter @Setter
        private int domainId;

        @Getter @Setter
        private int id;

        /**
         * Uses the same root and sub keys as RequestGetItemNaverPayTypeOfApiIntegration, so both
         * requests resolve the same metadata entry. Without an entry the endpoint fields stay
         * unset. With one, an unknown method name makes valueOf throw IllegalArgumentException.
         */
        public RequestGetItemNaverPayTypeOfPriceInput(){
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
            // Zero or negative ids fail validation: domainId 4 with id -1 returns false even when
            // the base checks pass.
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
