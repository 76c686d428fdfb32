/*
 * Holds one request/response exchange whose metadata is looked up under
 * "ENTITY"/"ENTITY_GET_LIST". At construction the request reads its HTTP method, URL, content type
 * and provider from RequestMetaInfo. It carries a domain id, a name, paging settings, a
 * builtin-exclusion flag and tag types as a JSON body. A caller checks isValid or calls
 * generateUrl, then uses generateBody, method, cookie and contentType to send the call. The reply
 * text goes through ResponseAdd.parse, and the object that returns is stored with setResponse.
 * Both Gson instances skip fields without @Expose, in either direction.
 */
package com.valvitix.chatbot.engine.naver.model.entity;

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
public class EntityGetList implements IModel {

    private static final Logger log = LoggerFactory.getLogger(EntityGetList.class);

    // Request, Response의 Wrapping Class
    @Setter
    private RequestAdd request = new RequestAdd();
    /**
     * Starts as an empty ResponseAdd, so getResponse is non-null before any reply is parsed.
     */
    private ResponseAdd response = new ResponseAdd();

    /**
     * Casts to ResponseAdd, so any other IModelResponse implementation throws ClassCastException.
     * Store the object returned by ResponseAdd.parse here, since parse may return a new instance
     * rather than the one it was called on.
     */
    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseAdd) response;
    }

    @Override
    public RequestAdd getRequest() {
        return request;
    }

    public ResponseAdd getResponse() {
        return response;
    }


    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {

        @Getter
        private String rootName = "ENTITY";
        @Getter
        private String subName = "ENTITY_GET_LIST";

        // request
        @Getter
        @Setter
        @Expose
        private String name;

        @Getter
        @Setter
        @Expose
        private int domainId;

        @Getter
        @Setter
        @Expose
        private boolean pager;

        @Getter
        @Setter
        @Expose
        private boolean excludeBuiltin;

        @Getter
        @Setter
        @Expose
        private int pageNo;

        @Getter
        @Setter
        @Expose
        private int pageSize;

        @Getter
        @Setter
        @Expose
        private String[] entityTagTypes;


        /**
         * Copies transport settings from RequestMetaInfo. When no metadata entry matches the keys,
         * no setter runs and the CommonRequest values stay as they were. A missing provider
         * becomes an empty string. The configured method string must equal an HTTP_METHOD_TYPE
         * constant name, or valueOf throws IllegalArgumentException, which also makes new
         * EntityGetList() fail, because the outer field builds a RequestAdd.
         */
        public RequestAdd() {
            this.generateDefaultValue();

            final Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            final Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo =
                    RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
                this.setContentType(r.getContent_type());
            });
        }

        /**
         * Adds a positive domainId to the base checks. For example, the int default 0 or a value
         * of -1 returns false even when CommonRequest accepts everything else.
         */
        @Override
        public boolean isValid() {
            if( !super.isValid() ) {
                return false;
            }
            if( domainId <= 0 ) return false;
            return true;
        }

        /**
         * Returns the configured request URL, or empty when isValid fails. The request fields are
         * not put into the URL; generateBody carries them.
         */
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if( !this.isValid() ) return Optional.empty();

            final String generateUrl = String.format(this.getRequestURL() );

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        private void generateNameField() {
        }

        public Optional<String> generateBody() {
            final Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            return Optional.ofNullable(_gson.toJson(this));
        }

        /**
         * Calls name() on the HTTP method type, so that type must already be set, which the
         * constructor does only when metadata is found.
         */
        public Optional<String> method() {
            return Optional.ofNullable( this.getHttpMethodType().name() );
        }

        public Optional<String> cookie() {
            return Optional.ofNullable( this.getCookie() );
        }

        public Optional<String> contentType() {
            return Optional.ofNullable( this.getContentType() );
        }

        public enum eValueType {
            TEXT, NUMBER, JSON;
        }


    }

    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {

        @Expose
        @Getter
        @Setter
        private List<Data> data;

        @Expose
        @Getter
        @Setter
        private int pageNo;

        @Expose
        @Getter
        @Setter
        private int pageSize;

        @Expose
        @Getter
        @Setter
        private boolean pager;

        @Expose
        @Getter
        @Setter
        private int count;

        @Expose
        @Getter
        @Setter
        private int totalPage;


        /**
         * Returns a new object when the JSON decodes, leaving this one unchanged, so callers must
         * use the return value. Gson returns null for null or empty input, and then this instance
         * gets the code and text instead, as for malformed JSON with an error code. Malformed JSON
         * with a 2xx code throws rather than falling back.
         */
        public ResponseAdd parse(int code, String strJson) {
            final Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            if( response == null ) response = this;

            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;

        }

        /**
         * Each entry pairs one chatEntity with its userDicList and countUserDics. Gson maps these
         * fields to JSON keys by exact field name, so renaming a field stops the matching key from
         * being read.
         */
        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class Data {

            @Expose
            @Getter
            @Setter
            private ChatEntity chatEntity;

            @Expose
            @Getter
            @Setter
            private List<UserDicList> userDicList;

            @Expose
            @Getter
            @Setter
            private int countUserDics;

            @Getter
            @Setter
            public class UserDicList {

                @Expose
                private int domainId;

                @Expose
                private int entiityId;

                @Expose
                private int agentId;

                @Expose
                private int use;

                @Expose
                private String dicTag;

                @Expose
                private String thesaurusType;

                @Expose
                private String keyword;

                @Expose
                private int id;

                @Expose
                private String createdAt;

                @Expose
                private String updatedAt;


            }

            public class ChatEntity {

                @Expose
                @Setter
                private int domainId;

                @Expose
                @Setter
                private String code;

                @Expose
                @Setter
                private String name;

                @Expose
                @Setter
                private String typ;

                @Expose
                @Setter
                private String sensitiveInformationType;

                @Expose
                @Setter
                private int id;

                @Expose
                @Setter
                private String createdAt;

                @Expose
                @Setter
                private String updatedAt;

                @Expose
                @Setter
                private String learningStatus;


                public int getDomainId() { return this.domainId; }
                public String getCode() { return this.code; }
                public String getName() { return this.name; }
                public String getTyp() { return this.typ; }
                public String getSensitiveInformationType() { return this.sensitiveInformationType; }
                public int getId() { return this.id; }
                public String getCreatedAt() { return this.createdAt; }
                public String getUpdatedAt() { return this.updatedAt; }
                public String getLearningStatus() { return this.learningStatus; }

            }


        }

    }

}
