/*
 * Describes one remote call that fetches the input-context items of a chat utterance set within a
 * chat-list domain. The request draws its method, URI and content type from the RequestMetaInfo
 * registry. It requires positive domainId and chatUtterancesetId values and sends both as the JSON
 * body, since the URL is the template used as is. The response's parse records the status code and
 * raw body on itself. It then fills response200 or response403 depending on the code, so callers
 * must check which one is set.
 */
package com.valvitix.chatbot.engine.naver.model.chatlist.advancesetting.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.common.CommonResponseIntegratedIndicators;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Accessors are declared per field rather than on the class.
 */
@ToString
public class ChatListGetItemsOfInputContext implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatListGetItemsOfInputContext.class);
    @Setter
    @Getter
    private RequestGetItemsOfInputContext request;
    @Setter
    @Getter
    private ResponseGetItemsOfInputContext response;

    public ChatListGetItemsOfInputContext() {
        request = new RequestGetItemsOfInputContext();
        response = new ResponseGetItemsOfInputContext();
    }

    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseGetItemsOfInputContext) response;
    }

    /**
     * 1. Request
     */
    @ToString(callSuper = true)
    @Getter
    public static class RequestGetItemsOfInputContext extends CommonRequest implements IModelRequest {
        private String rootName = "CHAT_LIST";
        private String subName = "CHAT_LIST_ADV_SETTING_GET_ITEMS_OF_INPUT_CONTEXT";
        @Setter
        @Expose
        private int domainId; // 챗리스트 도메인 ID
        @Setter
        @Expose
        private int chatUtterancesetId;  // 챗리스트 발화셋 ID

        public RequestGetItemsOfInputContext() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // The matched metadata entry is logged at debug level. Without a match the request
            // keeps CommonRequest's defaults, and an unknown method name makes valueOf throw.
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent( r -> {
                log.debug(r.toString());
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });

        }

        /**
         * Both IDs must be positive on top of the inherited checks. For example, domainId 5 with
         * chatUtterancesetId 0 fails, and generateUrl then returns empty.
         */
        @Override
        public boolean isValid() {
            if (!super.isValid()) {
                return false;
            }

            if (this.domainId <= 0) {
                return false;
            }

            if (this.chatUtterancesetId <= 0) {
                return false;
            }

            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (isValid() == false) {
                return Optional.empty();
            }

            // With no arguments, format only processes escapes such as %% in the template, and any
            // %d in it would throw MissingFormatArgumentException. The IDs are carried in the body
            // instead.
            String generateUrl = String.format( this.getRequestURL());
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);

        }

        @Override
        public Optional<String> generateBody() {
            // Because both ID fields are @Expose, the body looks like
            // {"domainId":5,"chatUtterancesetId":9}, plus any exposed inherited fields.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable( _gson.toJson(this) );
        }

        @Override
        public Optional<String> method() {
            return Optional.ofNullable(getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie() {
            return Optional.ofNullable(getCookie());
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(getContentType());
        }

        private void generateDefaultValue() {

        }
    }

    /**
     * 2. Response
     */
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItemsOfInputContext extends CommonResponseIntegratedIndicators implements IModelResponse {
        @Getter
        @Setter
        private Response200 response200;
        @Getter
        @Setter
        private Response403 response403;

        /**
         * Unlike the other models, this mutates and returns this. Codes other than 200 and 403
         * leave both parsed fields untouched, so a reused instance keeps earlier values.
         */
        @Override
        public ResponseGetItemsOfInputContext parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            setResponseCode(respCode);
            setResponseMessage(strJson);

            if (respCode ==200) {
                // Gson throws JsonSyntaxException on a malformed body. Only @Expose fields of the
                // envelope and its items are read.
                response200 = _gson.fromJson(strJson, Response200.class);
            } else if(respCode == 403) {
                // A 403 body is parsed into Response403 and response200 is not touched.
                response403 = _gson.fromJson(strJson, Response403.class);
            }


            return this;
        }

        @ToString
        @Getter
        @Setter
        public class Response200{
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private List<Data> data;
        }
        @ToString
        @Getter
        @Setter
        public class Data{
            @Expose
            private int domainId;
            @Expose
            private int chatUtterancesetId;
            @Expose
            private int id;
            @Expose
            private String name;
            @Expose
            private String createdAt;
            @Expose
            private String updatedAt;
        }

    }
}
