/*
 * Models one configured HTTP call that lists items for a single domain. The request configures
 * itself from shared request metadata when it is constructed. It becomes valid once a positive
 * domainId is set, puts that id into the configured URL template and sends no body. The caller
 * passes the reply's status code and JSON to the response's parse, which keeps the raw message
 * and, for 200 or 403, a typed body, and the result is stored with setResponse. Each Data entry in
 * a 200 body maps its internal method type to an export type. That export type decides how the
 * entry's name, price and product name are derived from the inherited name field.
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
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodLearningStatus;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodSessionAttributesValuePass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodType;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodTypeInternel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonGetItemField;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ParserUtility;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ActionMethodGetItemList implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ActionMethodGetItemList.class);

    @Getter
    @Setter
    private RequestGetList request = new RequestGetList();
    @Getter
    private ResponseGetList response = new ResponseGetList();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast requires a ResponseGetList; any other IModelResponse throws ClassCastException
        // here.
        this.response = (ResponseGetList) response;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestGetList extends CommonRequest implements IModelRequest {
        /**
         * Field initializers run before the constructor body, so these keys are set when the
         * metadata lookup uses them.
         */
        private String rootName = "ACTION_METHOD";
        private String subName = "ACTION_METHOD_GET_ITEM_LIST";

        /**
         * Zero, the default, fails isValid; this is the only id this request carries.
         */
        @Setter
        private int domainId;

        public RequestGetList() {
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // When no metadata entry matches, the lambda is skipped and the base request keeps its
            // default settings.
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            reqMetaInfo.ifPresent((r) -> {
                // Enum valueOf throws IllegalArgumentException when the configured method string
                // matches no constant name.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // A missing provider is stored as an empty string, not null.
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
            // Requires a valid base request and a positive domainId; a negative domainId is
            // rejected like an unset one.
            if (super.isValid() && domainId > 0)
                return true;
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid())
                return Optional.empty();

            // The template takes domainId as its only argument, so "/domains/%d/items" with
            // domainId 3 gives "/domains/3/items".
            String generateUrl = String.format(this.getRequestURL(), domainId);
            log.debug("getRequestURL(): {}", this.getRequestURL());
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
    public static class ResponseGetList extends CommonResponseActionMethod implements IModelResponse {
        /**
         * Only 200 and 403 have a typed body here; any other code leaves both null.
         */
        private Response200 response200;
        private Response403 response403;

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseGetList parse(int respCode, String strJson) {
            // Stores the raw JSON on this instance first, so it carries the message even when
            // fromJson returns a different object.
            setResponseMessage(strJson);
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseGetList response = fromJson(_gson, respCode, strJson, this.getClass());

            // Falling back to this instance means parse never returns null.
            if (response == null)
                response = this;

            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);

            // The same JSON is parsed again into the status-specific shape; a 400 or 500 reply
            // keeps only the code and raw message.
            if (respCode == 200) {
                response.response200 = _gson.fromJson(strJson, Response200.class);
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

            /**
             * One entry per listed item, in the order the JSON gives them.
             */
            @Expose
            private List<Data> data;
        }

        @Setter
        @ToString(callSuper = true)
        public class Data extends CommonGetItemField {

            @Getter
            @Expose
            protected String url;
            @Getter
            @Expose
            protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
            @Getter
            @Expose
            protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
            @Expose
            protected ActionMethodTypeInternel methodType;
            @Expose
            protected String data;

            @Getter
            @Expose
            private ActionMethodLearningStatus learningStatus;

            @Override
            public String getName() {
              // Returns the raw name unchanged for any export type not matched below.
              String retValue = this.name;

              // V1_GET, V1_POST, NPAY_API_INTEGRATION_POST and LPAY_API_INTEGRATION_POST all use
              // parseNameV1, and only V2_POST uses parseNameV2.
              if(ActionMethodType.V1_GET == getMethodType() || ActionMethodType.V1_POST == getMethodType()) {
                  retValue = ParserUtility.parseNameV1(this.name);
              }
              else if(ActionMethodType.V2_POST == getMethodType()) {
                  retValue = ParserUtility.parseNameV2(this.name);
              }
              else if(ActionMethodType.NPAY_API_INTEGRATION_POST == getMethodType()) {
                  retValue = ParserUtility.parseNameV1(this.name);
              }
              else if(ActionMethodType.LPAY_API_INTEGRATION_POST == getMethodType()) {
                  retValue = ParserUtility.parseNameV1(this.name);
              }

                return retValue;
            }

            public int getPrice() {
                // Stays 0 unless the export type is NPAY_PRICE_INPUT_POST or
                // LPAY_PRICE_INPUT_POST, the only types whose name is parsed for a price.
                int retValue = 0;
                if(ActionMethodType.NPAY_PRICE_INPUT_POST == getMethodType() || ActionMethodType.LPAY_PRICE_INPUT_POST == getMethodType()) {
                    retValue = ParserUtility.parsePrice(this.name);
                }

                return retValue;
            }

            public String getProductName() {
                // Stays an empty string for any export type other than the two price-input types.
                String retValue = "";
                if(ActionMethodType.NPAY_PRICE_INPUT_POST == getMethodType() || ActionMethodType.LPAY_PRICE_INPUT_POST == getMethodType()) {
                    retValue = ParserUtility.parseProductName(this.name);
                }

                return retValue;
            }

            public ActionMethodType getMethodType() {
                // Only JSON entries look at the two pass flags: with both null the export type is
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
