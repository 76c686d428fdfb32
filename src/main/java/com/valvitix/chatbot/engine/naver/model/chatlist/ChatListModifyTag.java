/*
 * Models the chat-list request that modifies a tag: RequestAdd sends the domain id, utterance-set
 * id, code and name as JSON to a fixed URI, and ResponseAdd reads back the id of the affected
 * entry. The constructor resolves the HTTP method, URI and content type from RequestMetaInfo under
 * CHAT_LIST and CHAT_LIST_MODIFY_TAG. generateUrl runs validation first and returns an empty
 * Optional when it fails. Replies are decoded by parse and attached with setResponse.
 */
package com.valvitix.chatbot.engine.naver.model.chatlist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter @Setter @ToString
public class ChatListModifyTag implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatListModifyTag.class);

    @Override
    public void setResponse(IModelResponse response) {
        // The cast fails with ClassCastException unless the response is this class's ResponseAdd.
        this.response = (ResponseAdd)response;
    }

    @Getter @Setter
    static public class RequestAdd extends CommonRequest implements IModelRequest
    {
        @Setter(lombok.AccessLevel.NONE)
        private String rootName = "CHAT_LIST";
        @Setter(lombok.AccessLevel.NONE)
        private String subName = "CHAT_LIST_MODIFY_TAG";

        /**
         * All four data fields are exposed, so each one goes into the body and none goes into the
         * URL.
         */
        @Expose
        private int domainId;
        @Expose
        private int chatUtteranceSetId;
        @Expose
        private String code;
        @Expose
        private String name;

        /**
         * Field initializers set rootName and subName before this body runs, and the lookup
         * depends on that. If no entry exists, nothing is copied from the meta info.
         */
        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // Throws IllegalArgumentException if the configured method name is not an
                // HTTP_METHOD_TYPE constant.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
                this.setContentType(r.getContent_type());
            });
        }

        @Override
        public boolean isValid() {
            if (super.isValid() == false) return false;
            // A domainId of 0 (the int default) fails validation, so setDomainId must be called
            // with a positive value before generating the URL.
            if (domainId <= 0) return false;

            return true;
        }
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (isValid() == false) {
                return Optional.empty();
            }

            // Formatted with no arguments, so the configured URI must hold no argument-taking
            // specifiers, or a MissingFormatArgumentException is thrown; "%%" becomes "%" and
            // other text passes through.
            String generateUrl = String.format(this.getRequestURL());

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        /**
         * Produces JSON with domainId, chatUtteranceSetId, code and name; null strings are omitted
         * by Gson's default settings, and unset ints appear as 0.
         */
        @Override
        public Optional<String> generateBody() {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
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

        @Override
        public String toString() {
            return "ChatListModifyTag.RequestAdd(super=" + super.toString() + ", rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", domainId=" + this.getDomainId() + ", chatUtteranceSetId=" + this.getChatUtteranceSetId() + ", code=" + this.getCode() + ", name=" + this.getName() + ")";
        }
    }

    @Getter @Setter @NoArgsConstructor @AllArgsConstructor
    @ToString(callSuper = true)
    static public class ResponseAdd  extends CommonResponse implements IModelResponse
    {
        @Expose
        private String code;
        @Expose
        private String message;
        @Expose
        private Data data;

        @Override
        public ResponseAdd parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The returned object is replaced by this instance when decoding yields null, so the
            // status and raw text below always land on some object.
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());

            if (response == null) {
                response = this;
            }
            // The int parameter shadows the JSON code field, so this stores the HTTP status, not
            // the server's own code.
            response.setResponseCode(code);
            response.setResponseMessage(strJson);
            return response;
        }
        /**
         * Holds only the id the server reports for the affected entry.
         */
        @Getter @Setter @ToString @NoArgsConstructor @AllArgsConstructor
        public class Data{
            @Expose
            private int id;
        }
    }

    /**
     * Creating the outer model builds both halves at once, which triggers the meta-info lookup.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();
}
