/*
 * Models one configured HTTP call addressed by a domain id and an item id. The request configures
 * itself from shared request metadata when it is constructed. It becomes valid once a positive
 * domainId and id are set, puts both into the configured URL template and sends no body. A caller
 * sets those ids before asking for the URL, then passes the reply's status code and JSON to the
 * response's parse and stores the result with setResponse. A 200 body holds one Data item, which
 * derives a price, a product name and an export method type from its stored fields.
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
public class ActionMethodGetItemLinePayTypeOfPriceInput implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ActionMethodGetItemLinePayTypeOfPriceInput.class);

    /**
     * Created eagerly so a caller can set domainId and id on it at once; its constructor reads the
     * shared request metadata when this model is built.
     */
    @Getter
    @Setter
    private RequestGetItemLinePayTypeOfPriceInput request = new RequestGetItemLinePayTypeOfPriceInput();
    /**
     * Starts as an empty response and is replaced by setResponse once a reply has been parsed.
     */
    @Getter
    private ResponseGetItemLinePayTypeOfPriceInput response = new ResponseGetItemLinePayTypeOfPriceInput();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast requires a ResponseGetItemLinePayTypeOfPriceInput; any other IModelResponse
        // throws ClassCastException here.
        this.response = (ResponseGetItemLinePayTypeOfPriceInput) response;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestGetItemLinePayTypeOfPriceInput extends CommonRequest implements IModelRequest {
        /**
         * These two keys select the metadata entry; field initializers run before the constructor
         * body, so both are set when the lookup uses them.
         */
        private String rootName = "ACTION_METHOD";
        private String subName = "ACTION_METHOD_GET_ITEM_LINE_PAY";

        /**
         * Zero, the default, fails isValid, so both ids must be set to positive values before
         * generateUrl.
         */
        @Setter
        private int domainId;
        @Setter
        private int id;

        public RequestGetItemLinePayTypeOfPriceInput() {

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // If no metadata entry matches the two keys, the lambda never runs and the base
            // request keeps its default settings.
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            reqMetaInfo.ifPresent((r) -> {
                // Enum valueOf throws IllegalArgumentException when the configured method string
                // is not exactly a constant name.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // A missing provider is stored as an empty string rather than null.
                super.setProvider(provider.orElse(""));
                super.setHttpMethodType(type);
                super.setContentType(r.getContent_type());
                super.setModelRootName(r.getRoot_name());
                super.setModelSubName(r.getSub_name());
                super.setRequestURL(r.getUri());
            });
        }

        @Override
        public boolean isValid() {
            // Valid only when the base request is valid and both ids are positive, so a negative
            // id is rejected just like an unset one.
            if (super.isValid() && domainId > 0 && id > 0)
                return true;
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // Returns empty rather than formatting a URL with unset ids.
            if (!isValid())
                return Optional.empty();

            // The template's first placeholder receives id and the second receives domainId; for
            // example "/a/%d/b/%d" with id 7 and domainId 3 gives "/a/7/b/3".
            String generateUrl = String.format(this.getRequestURL(), id, domainId);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // This call sends no request body.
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

    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItemLinePayTypeOfPriceInput extends CommonResponseActionMethod implements IModelResponse {
        /**
         * parse fills at most one of these, chosen by the status code; the others stay null.
         */
        private Response200 response200;
        private Response400 response400;
        private Response403 response403;

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseGetItemLinePayTypeOfPriceInput parse(int respCode, String strJson) {
            // Only fields marked @Expose take part in this Gson's deserialization.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseGetItemLinePayTypeOfPriceInput response = fromJson(_gson, respCode, strJson, this.getClass());

            // If the inherited fromJson yields null, this instance is filled instead, so parse
            // never returns null.
            if (response == null)
                response = this;

            // Status code and raw JSON are stored on the returned object whatever branch follows.
            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);

            // The same JSON is parsed again into the status-specific shape: a 400 fills only
            // response400, while a 500 fills none and leaves just the code and message.
            if (respCode == 200) {
                response.response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 400) {
                response.response400 = _gson.fromJson(strJson, Response400.class);
            } else if (respCode == 403) {
                response.response403 = _gson.fromJson(strJson, Response403.class);
            }
            return response;
        }

        @Getter
        @Setter
        @ToString
        public class Response200 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Data data;
        }

        @Setter
        @ToString(callSuper = true)
        public class Data extends CommonGetItemField {

            @Expose
            protected String url;
            @Expose
            protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
            @Expose
            protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
            @Expose
            protected ActionMethodTypeInternel methodType;
            @Expose
            protected String data;

            public int getPrice() {
                // Parses the name on every call without checking the method type, whereas list
                // entries return 0 for types other than the two price-input types.
                return ParserUtility.parsePrice(this.name);
            }

            public String getProductName() {
                return ParserUtility.parseProductName(this.name);
            }

            public ActionMethodType getMethodType() {
                // Only JSON items look at the two pass flags: with both null the export type is
                // requested with (false, true), with either present with (true, false); every
                // other internal type also uses (true, false).
                if (ActionMethodTypeInternel.JSON == methodType) {
                    if (clovaOauthAccessTokenPassYn == null && sessionAttributesValuePassYn == null)
                        return ActionMethodType.toExportType(methodType, false, true);
                    else
                        return ActionMethodType.toExportType(methodType, true, false);
                } else {
                    return ActionMethodType.toExportType(methodType, true, false);
                }
            }

        }

    }


}
