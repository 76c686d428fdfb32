/*
 * Models the chat-list request that modifies a record item: RequestAdd holds the item's code,
 * name, domain and type, and ResponseAdd decodes the stored item the server returns. The
 * constructor defaults the type, then reads the HTTP method, URI template and content type from
 * RequestMetaInfo under CHAT_LIST and CHAT_LIST_MODIFY_RECORD_ITEM. generateUrl and generateBody
 * succeed only once validation passes. uttsetId goes into the URL, and the exposed fields go into
 * the JSON body. parse turns the reply into a ResponseAdd, which setResponse stores on the model.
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
public class ChatListModifyRecordItem implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatListModifyRecordItem.class);

    @Override
    public void setResponse(IModelResponse response) {
        // Accepts only ResponseAdd; any other IModelResponse type causes a ClassCastException from
        // the cast.
        this.response = (ResponseAdd)response;
    }

    @Getter
    static public class RequestAdd extends CommonRequest implements IModelRequest
    {
        /**
         * Getter-only lookup keys, so the constructor always queries the same meta-info entry.
         */
        private String rootName = "CHAT_LIST";
        private String subName = "CHAT_LIST_MODIFY_RECORD_ITEM";

        @Setter
        @Expose
        private String code;
        @Setter
        @Expose
        private String name;
        @Setter
        @Expose
        private int domainId;
        @Setter
        @Expose
        private String type;

        /**
         * Not exposed, so uttsetId is sent only through the URL and never in the body.
         */
        @Setter private int uttsetId;

        /**
         * generateDefaultValue runs first, so type is "NORMAL" unless a caller later calls
         * setType. If the lookup finds nothing, the transport settings stay as CommonRequest
         * initialises them.
         */
        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // valueOf requires the configured method text to equal a constant name exactly;
                // otherwise it throws IllegalArgumentException.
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
            // Adds a positive-domain rule on top of the base check. For example, domainId 0 or -1
            // makes isValid false, so generateUrl returns an empty Optional.
            if (domainId <= 0) return false;

            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (isValid() == false) {
                return Optional.empty();
            }

            // Only uttsetId is passed to the template. With "/utterance-sets/%d" and uttsetId 12,
            // the result is "/utterance-sets/12"; extra specifiers in the template would have no
            // argument.
            String generateUrl = String.format(this.getRequestURL(), uttsetId);

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
            this.type = "NORMAL";
        }

        /**
         * Serializes code, name, domainId and type, plus any exposed CommonRequest fields. Gson
         * skips nulls by default, so an unset code or name is simply absent.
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
            return "ChatListModifyRecordItem.RequestAdd(super=" + super.toString() + ", rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", code=" + this.getCode() + ", name=" + this.getName() + ", domainId=" + this.getDomainId() + ", type=" + this.getType() + ", uttsetId=" + this.getUttsetId() + ")";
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
            // A null result (for example an empty body) falls back to this instance below, so the
            // caller never gets null.
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());

            if (response == null) {
                response = this;
            }
            // The parameter code shadows the field, so this records the HTTP status; the JSON code
            // field is untouched.
            response.setResponseCode(code);
            response.setResponseMessage(strJson);
            return response;
        }

        /**
         * Echoes the modified item: its id, the two session ids, the code, name and type, and the
         * timestamps as plain strings.
         */
        @Getter @Setter @NoArgsConstructor @AllArgsConstructor
        public class Data {
            @Expose
            private int domainId;
            @Expose
            private int chatASessionId;
            @Expose
            private int chatQSessionId;
            @Expose
            private String code;
            @Expose
            private String name;
            @Expose
            private String type;
            @Expose
            private int id;
            @Expose
            private String createdAt;
            @Expose
            private String updatedAt;

            @Override
            public String toString() {
                return "ChatListModifyRecordItem.ResponseAdd.Data(domainId=" + this.getDomainId() + ", chatASessionId=" + this.getChatASessionId() + ", chatQSessionId=" + this.getChatQSessionId() + ", code=" + this.getCode() + ", name=" + this.getName() + ", type=" + this.getType() + ", id=" + this.getId() + ", createdAt=" + this.getCreatedAt() + ", updatedAt=" + this.getUpdatedAt() + ")";
            }
        }
    }

    /**
     * Eager creation means each new outer model performs the RequestMetaInfo lookup.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();
}
