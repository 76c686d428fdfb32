/*
 * Holds the request and response for one HTTP call that sends a JSON object with a domain id,
 * name, code, type, sensitive-information type and dictionary rows. The RequestAdd constructor
 * fetches the method, URI, content type and provider from the RequestMetaInfo singleton under
 * ENTITY and ENTITY_CREATE_DOMAIN_ENTITY. generateUrl yields that URI only when isValid sees a
 * positive domainId, and generateBody serialises the @Expose fields with Gson. ResponseAdd.parse
 * builds a ResponseAdd from the status and body, which setResponse then stores.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [엔터티 - 도메인] - 도메인 엔터티 추가
 */
public class EntityCreateDomainEntity implements IModel {
    private final static Logger log = LoggerFactory.getLogger(EntityCreateDomainEntity.class);

    /**
     * Built when the model is created, so constructing this model already runs the metadata lookup
     * in the RequestAdd constructor.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

    @Override
    public void setResponse(IModelResponse response) {
        // Anything other than this class's ResponseAdd fails the cast with ClassCastException.
        this.response = (ResponseAdd)response;
    }

    @Override
    public RequestAdd getRequest() {
        return request;
    }

    @Override
    public ResponseAdd getResponse() {
        return response;
    }

    public void setRequest(RequestAdd request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "EntityCreateDomainEntity(request="+getRequest()+", response="+getResponse()+")";
    }

    @Getter
    @Setter
    @ToString(callSuper=true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {
        @Expose
        private String code;
        @Expose
        private String message;
        @Expose
        private Data data;

        @Override
        public ResponseAdd parse(int code, String strJson) {
            // With the @Expose filter the JSON fills code, message and data; inherited fields are
            // filled only if they also carry @Expose.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            // A null result falls back to this instance, so the status and raw body are still
            // recorded and null is never returned.
            if (response == null) {
                response = this;
            }
            response.setResponseCode(code);
            response.setResponseMessage(strJson);
            return response;
        }

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class Data {
            @Expose
            private int id;
        }
    }

    @Getter
    @Setter
    @ToString(callSuper=true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        /**
         * Neither this nor subName has a setter because together they key the metadata lookup.
         * Field initialisers run before the constructor body, so both already hold their values
         * when the lookup reads them.
         */
        @Setter(AccessLevel.NONE)
        private String rootName = "ENTITY";
        @Setter(AccessLevel.NONE)
        private String subName = "ENTITY_CREATE_DOMAIN_ENTITY";

        @Expose private int domainId;
        @Expose private String name;
        @Expose private String code;
        /**
         * Starts empty so the body carries userDictionaries as [] instead of dropping it, since
         * Gson omits null fields by default; String fields left null are left out of the body.
         */
        @Expose private List<UserDictionaries> userDictionaries = new ArrayList<>();
        @Expose private String typ;
        @Expose private String sensitiveInformationType;

        public enum eValueType {
            TEXT, NUMBER, JSON
        }

        @Getter
        @Setter
        @NoArgsConstructor
        @AllArgsConstructor
        public class UserDictionaries {
            @Expose private int listId;
            @Expose private String dicTag;
            @Expose private String keyword;
            @Expose private String additional;
            @Expose private int    thesaurusType;
        }

        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent((r)-> {
                // valueOf needs the configured method to match a constant name exactly and throws
                // IllegalArgumentException otherwise, which aborts construction.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                // A missing provider becomes an empty string; without a metadata row none of these
                // setters run.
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
            // domainId stays 0 until it is set, so an unset request fails even if the inherited
            // checks pass.
            if (super.isValid() && this.domainId > 0) {
                return true;
            }
            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (!isValid()) {
                return Optional.empty();
            }

            // No arguments are given, so the URI comes back unchanged apart from escapes such as
            // %% turning into %. A placeholder such as %d would throw
            // MissingFormatArgumentException.
            String generateUrl = String.format(this.getRequestURL());

            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        private void generateNameField() {
        }

        @Override
        public Optional<String> generateBody() {
            // The same @Expose filter keeps rootName and subName out of the body, while domainId,
            // name, code and the other annotated fields go in.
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

    }
}
