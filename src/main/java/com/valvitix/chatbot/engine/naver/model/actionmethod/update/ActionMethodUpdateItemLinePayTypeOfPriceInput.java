/*
 * Models an update call for an action method whose name carries a pay expression built from a
 * price and a product name. The request object loads its HTTP settings from the same metadata key
 * as the API-integration update and checks the base fields and positive ids. It formats the id
 * into the URL and, before serialising, writes a linePay expression into name. price and
 * productName lack @Expose and reach the body only through that name. The response object records
 * the status and raw body and decodes the body into a typed object for that status, and the outer
 * class pairs one request with one response.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@ToString
public class ActionMethodUpdateItemLinePayTypeOfPriceInput implements IModel {
    @Getter
    @Setter
    private RequestUpdateLinePayTypeOfApiPriceInput request = new RequestUpdateLinePayTypeOfApiPriceInput();
    private ResponseUpdateLinePayTypeOfApiPriceInput response = new ResponseUpdateLinePayTypeOfApiPriceInput();

    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any other IModelResponse type.
        this.response = (ResponseUpdateLinePayTypeOfApiPriceInput) response;
    }

    public RequestUpdateLinePayTypeOfApiPriceInput getRequest() {
        return this.request;
    }

    public ResponseUpdateLinePayTypeOfApiPriceInput getResponse() {
        return this.response;
    }


    @ToString( callSuper = true )
    @NoArgsConstructor
    @AllArgsConstructor
    static public class ResponseUpdateLinePayTypeOfApiPriceInput extends CommonResponseActionMethod  implements IModelResponse {
        @Getter
        @Setter
        private Response200 response200;

        @Getter
        @Setter
        private Response409 response409;

        @Getter
        @Setter
        private Response400 response400;

        @Getter
        @Setter
        private Response403 response403;

        public void setResponseCode( int responseCode ) {
            super.setResponseCode( responseCode );
        }

        /**
         * Uses the same two-step decode: first the inherited fromJson, falling back to this
         * instance when it returns null, then the type for 200, 400, 403 or 409. A 403 reply, for
         * example, stores 403, the raw body, and a Response403 in response403, and leaves
         * response200 untouched.
         */
        public ResponseUpdateLinePayTypeOfApiPriceInput parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseUpdateLinePayTypeOfApiPriceInput response = fromJson(_gson, respCode, strJson, this.getClass());

            if( response == null ) {
                response = this;
            }

            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);
            if( respCode == 200 ) {
                response.response200 = _gson.fromJson(strJson, Response200.class);
            } else if( respCode == 400 ) {
                response.response400 = _gson.fromJson(strJson, Response400.class);
            } else if( respCode == 403 ) {
                response.response403 = _gson.fromJson(strJson, Response403.class);
            } else if( respCode == 409 ) {
                response.response409 = _gson.fromJson(strJson, Response409.class);
            }
            return response;
        }

        @ToString
        public class Response200 {
            @Expose
            @Getter
            @Setter
            private String	code;

            @Expose
            @Getter
            @Setter
            private String	message;

            @Expose
            @Getter
            @Setter
            private Boolean	data;
        }
    }

    @ToString( callSuper = true )
    public static class RequestUpdateLinePayTypeOfApiPriceInput extends CommonRequest implements IModelRequest {
        @Getter
        private String rootName = "ACTION_METHOD";
        /**
         * This is the same lookup key as the API-integration request, so both read one metadata
         * entry for the HTTP method, content type and URI.
         */
        @Getter
        private String subName = "ACTION_METHOD_UPDATE_LINE_PAY_TYPE_OF_API_INTEGRATION";
        /**
         * generateNameField fills this with price as %d and productName as %s.
         */
        @Getter
        private String templateNameField = "${`linePay(%d, %s)}";
        /**
         * Accepts an expression already built for either linePay or naverPay, so a name of either
         * form is kept as is.
         */
        private String nameRegex = "^[$]\\{`(linePay|naverPay)\\((.*)\\)\\}$";

        @Expose
        @Getter
        @Setter
        private int domainId;

        @Expose
        @Getter
        @Setter
        private int agentId;

        /**
         * This field has no setter; generateDefaultValue sets it to an empty string, and isValid
         * here does not check it.
         */
        @Expose
        @Getter
        private String url;

        @Expose
        @Getter
        ActionMethodTypeInternel methodType;

        /**
         * This class has no setter for name; generateNameField writes it directly.
         */
        @Expose
        @Getter
        private String name;

        @Expose
        @Getter
        private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;

        @Expose
        @Getter
        private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

        @Getter
        @Setter
        @Expose
        private int id;

        /**
         * This field is not exposed, so only its value inside name is sent; it is 0 if never set.
         */
        @Getter
        @Setter
        private int price;

        @Getter
        @Setter
        private String productName;

        /**
         * Steps run in the same order as in the other request: defaults first, then the metadata
         * lookup. When no entry exists, the HTTP fields keep whatever CommonRequest holds, and an
         * unknown method string makes valueOf throw.
         */
        public RequestUpdateLinePayTypeOfApiPriceInput() {
            generateDefaultValue();
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            reqMetaInfo.ifPresent(r -> {
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                this.setProvider(provider.orElse(""));
                this.setHttpMethodType( type );
                this.setContentType(r.getContent_type());
                this.setModelRootName( r.getRoot_name() );
                this.setModelSubName( r.getSub_name() );
                this.setRequestURL( r.getUri() );
            });

        }

        /**
         * Checks only base validity and positive domainId and id; url, price and productName are
         * not checked.
         */
        public boolean isValid() {
            if( super.isValid() == false
                    || domainId <= 0
                    || id <= 0
            ) {
                return false;
            }
            return true;

        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if( isValid() == false ) {
                return Optional.empty();
            }

            // With the metadata URI as template, id 7 replaces its only format specifier.
            String generateUrl =
                    String.format(this.getRequestURL(), this.id );

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl );

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
            this.url = "";
            // This differs from the LPAYPOST used by the API-integration request.
            this.methodType = ActionMethodTypeInternel.LPAYMETHOD;
            this.clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
            this.sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
        }

        // Builds the pay expression from price and product name unless the name already holds one
        private void generateNameField() {
            // Example: price 1000 and productName "Tea" give "${`linePay(1000, Tea)}", and a null
            // productName is written as "null". A name that already matches nameRegex, such as one
            // built by an earlier generateBody call, is kept, so later changes to price or
            // productName do not reach the body after the first call.
            if( name != null  && this.name.matches(nameRegex) )
                return;
            this.name = String.format(templateNameField, this.price, this.productName);
        }

        @Override
        public Optional<String> generateBody() {
            // name must be filled before toJson, because it is the only exposed field that carries
            // price and product name.
            generateNameField();
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Needs the HTTP method type set by the constructor's metadata lookup.
            return Optional.ofNullable( this.getHttpMethodType().name());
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
