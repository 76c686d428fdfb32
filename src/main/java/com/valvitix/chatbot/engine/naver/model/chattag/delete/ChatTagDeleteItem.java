/*
 * Models the chat-tag item delete call as a request/response pair held by one IModel.
 * RequestDeleteItem loads its HTTP method, content type, model names and URL template from
 * RequestMetaInfo at construction, using the CHAT_TAG and CHAT_TAG_DELETE_ITEM keys. Once domainId
 * and id are both set and positive, it fills them into that template. The caller sends the request
 * built from generateUrl, method, contentType and generateBody. It then hands the status code and
 * body to ResponseDeleteItem.parse, which keeps the raw body and, for 200, 403 or 404, also a
 * typed object built from it.
 */
package com.valvitix.chatbot.engine.naver.model.chattag.delete;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.chattag.common.CommonResponseChatTag;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ChatTagDeleteItem implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatTagDeleteItem.class);

    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseDeleteItem extends CommonResponseChatTag implements IModelResponse {

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseDeleteItem parse(int respCode, String strJson) {
            // Gson reads only @Expose fields, so JSON keys without a matching exposed field are
            // dropped.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            setResponseCode(respCode);
            setResponseMessage(strJson);

            // Only one typed field is filled per call. On any other code, such as 500, all three
            // keep their previous values (null on a fresh instance), and the raw body set above is
            // the only record of the reply.
            if (respCode == 200)
                this.response200 = _gson.fromJson(strJson, Response200.class);
            else if (respCode == 403)
                this.response403 = _gson.fromJson(strJson, Response403.class);
            else if (respCode == 404)
                this.response404 = _gson.fromJson(strJson, Response404.class);
            else
                log.warn("Not support type: {}, strJson: {}", respCode, strJson);

            return this;
        }

        @Getter
        @Setter
        private Response200 response200;

        @Getter
        @Setter
        private Response403 response403;

        @Getter
        @Setter
        private Response404 response404;

        /**
         * The three exposed fields mirror the JSON keys code, message and data. Because data is a
         * nullable Boolean, an absent key leaves it null.
         */
        @Getter
        @Setter
        @ToString
        public class Response200 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Boolean data;
        }
    }


    @Getter
    @ToString(callSuper = true)
    public static class RequestDeleteItem extends CommonRequest implements IModelRequest {

        /**
         * Field initializers run before the constructor body, so these keys are already set when
         * the metadata lookup below uses them.
         */
        private String rootName = "CHAT_TAG";
        private String subName = "CHAT_TAG_DELETE_ITEM";

        @Setter
        private int domainId;
        @Setter
        private int id;

        public RequestDeleteItem() {
            generateDefaultValue();
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // If no metadata entry exists for the two keys, the block is skipped and method,
            // content type and URL keep whatever CommonRequest holds by default. A missing
            // provider becomes an empty string.
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException if the configured method text does not
                // exactly match an HTTP_METHOD_TYPE constant, including case.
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
        public boolean isValid() {
            // On top of the base checks, both ids must be at least 1, so an id left at its default
            // of 0 fails.
            if (super.isValid() && this.domainId > 0 && this.id > 0) {
                return true;
            }
            return false;
        }


        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // An invalid request yields an empty Optional instead of a URL built from zero ids.
            if (!isValid()) {
                return Optional.empty();
            }

            // The template receives domainId, then id, in that order. For example, a template with
            // two %d placeholders, domainId 3 and id 7 gives a URL with 3 in the first slot and 7
            // in the second.
            String generateUrl = String.format(getRequestURL(), this.domainId, this.id);

            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Only @Expose fields, including any inherited from CommonRequest, go into the JSON.
            // None of the fields declared in this class carry @Expose.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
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
     * Both halves are created eagerly, so constructing the model already performs the metadata
     * lookup.
     */
    @Getter
    @Setter
    private RequestDeleteItem request = new RequestDeleteItem();

    @Getter
    @Setter
    private ResponseDeleteItem response = new ResponseDeleteItem();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if it is given any other IModelResponse type.
        this.response = (ResponseDeleteItem) response;
    }
}
