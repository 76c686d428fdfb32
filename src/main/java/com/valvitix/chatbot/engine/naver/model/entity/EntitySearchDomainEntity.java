/*
 * Describes one entity search against a domain: the caller fills a request with a keyword, a
 * domain id, paging options and tag type filters, and the response turns the returned JSON into
 * paged entity records. The request's constructor looks up the HTTP method, URI, content type and
 * provider by the fixed ENTITY / ENTITY_SEARCH_DOMAIN key, so this setup is done before any field
 * is set. The caller then uses isValid, generateUrl, generateBody, method and contentType to send
 * the call. The parsed result is stored through setResponse.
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

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NoArgsConstructor
@Getter
@ToString
public class EntitySearchDomainEntity implements IModel {

    private static final Logger log = LoggerFactory.getLogger(EntitySearchDomainEntity.class);

    /**
     * Response side of the search; parse returns either a newly deserialized copy or this same
     * instance, never null.
     */
    @Setter
    @Getter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {

        @Override
        public ResponseAdd parse(int code, String strJson) {
            // Only @Expose fields are read, so JSON keys without a matching exposed field are
            // ignored.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            // If deserialization yields nothing, the current instance is reused so the caller
            // still gets an object carrying the status and body.
            if(response == null) {
                response = this;
            }
            // Code and raw body are set after deserialization, so they always reflect the HTTP
            // result rather than any same-named JSON keys.
            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;
        }

        /**
         * One matched entity with its user dictionary entries and their count, as found in each
         * element of the data list.
         */
        @Setter
        @Getter
        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class Data {
            @Expose private ChatEntity chatEntity;
            @Expose private List<UserDicList> userDicList;
            @Expose private int countUserDics;


            @Getter @Setter
            public class ChatEntity {
                private @Expose int domainId;
                private @Expose String code;
                private @Expose String name;
                private @Expose String typ;

                @Expose private String sensitiveInformationType;
                @Expose private int id;
                @Expose private String createdAt;
                @Expose private String updatedAt;
                @Expose private String learningStatus;
            }

            @Getter @Setter
            public class UserDicList {
                @Expose private int domainId;
                @Expose private int entiityId;
                @Expose private int agentId;
                @Expose private int use;
                @Expose private String dicTag;
                @Expose private String thesaurusType;
                @Expose private String keyword;
                @Expose private int id;
                @Expose private String createdAt;
                @Expose private String updatedAt;
            }
        }

        /**
         * Paging fields sit beside the list; pageNo, pageSize and totalPage describe which slice
         * of the matches the data list holds.
         */
        @Expose
        private List<Data> data;
        @Expose
        private int pageNo;
        @Expose
        private int pageSize;
        @Expose
        private boolean pager;
        @Expose
        private int count;
        @Expose
        private int totalPage;
    }


    @Getter
    public static class RequestAdd extends CommonRequest implements IModelRequest {

        /**
         * Field initializers run before the constructor body, so these keys are already set when
         * the metadata lookup uses them.
         */
        private String rootName = "ENTITY";
        private String subName = "ENTITY_SEARCH_DOMAIN";

        @Expose @Setter private String keyword;
        @Expose @Setter private int domainId;
        @Expose @Setter private boolean pager;
        @Expose @Setter private boolean excludeBuiltin;
        @Expose @Setter private int pageNo;
        @Expose @Setter private int pageSize;
        /**
         * Sent as a JSON array; printed with Arrays.deepToString in toString so the contents show
         * rather than an array reference.
         */
        @Expose @Setter private String[] entityTagTypes;


        public RequestAdd() {
            generateDefaultValue();

            // When no entry exists for the key, none of the setters run and the request keeps its
            // defaults, which isValid can then reject.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException if the configured method text is not the
                // exact name of an HTTP_METHOD_TYPE constant.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                // An absent provider becomes an empty string instead of null.
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
                this.setContentType(r.getContent_type());
            });
        }

        public enum eValueType {
            TEXT,
            NUMBER,
            JSON;
        }


        @Override
        public boolean isValid() {
            // Adds a positive domain id to the base checks; with domainId 0 this returns false and
            // generateUrl yields an empty Optional.
            if(super.isValid() && this.domainId > 0) {
                return true;
            }

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(!this.isValid()) {
                return Optional.empty();
            }

            // The configured URI is passed through String.format with no arguments, so nothing
            // from the request's fields is substituted into it.
            String generateUrl = String.format(this.getRequestURL());
            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        private void generateNameField() {
        }

        @Override
        public Optional<String> generateBody() {
            // Serializes only the @Expose fields, e.g. keyword, domainId, pager, excludeBuiltin,
            // pageNo, pageSize and entityTagTypes.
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
            return "EntitySearchDomainEntity.RequestAdd(super=" + super.toString() +", rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", keyword=" + this.getKeyword() + ", domainId=" + this.getDomainId() + ", pager=" + this.isPager() + ", excludeBuiltin=" + this.isExcludeBuiltin() + ", pageNo=" + this.getPageNo() + ", pageSize="+ this.getPageSize() + ", entityTagTypes=" + Arrays.deepToString(this.getEntityTagTypes()) + ")";
        }
    }


    /**
     * Each holder starts with its own request, already configured by the constructor, and an empty
     * response that parse can fall back to.
     */
    @Setter
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

    /**
     * Callers must pass a ResponseAdd; any other IModelResponse fails the cast with
     * ClassCastException.
     */
    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseAdd)response;
    }
}
