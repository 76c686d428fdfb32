/*
 * Holds the request and response for one HTTP call addressed by an API entity id and a domain id,
 * both written into the URL. The RequestAdd constructor reads the method, URI template, content
 * type and provider from the RequestMetaInfo singleton under ENTITY and ENTITY_DELETE_API_ENTITY.
 * generateUrl returns empty until isValid accepts the domain id. ResponseAdd.parse reads a boolean
 * data flag plus code and message from the reply, and setResponse stores the result.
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
 * [엔터티 - API 엔터티] - API 엔터티 삭제
 */
public class EntityDeleteAPIEntity implements IModel {
    private final static Logger log = LoggerFactory.getLogger(EntityDeleteAPIEntity.class);

    /**
     * Created together with the model, so a fresh instance already carries the configured request
     * metadata if a row was found.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

    @Override
    public void setResponse(IModelResponse response) {
        // Casts without a check; a response of any other class throws ClassCastException.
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
        return "EntityDeleteAPIEntity(request="+getRequest()+", response="+getResponse()+")";
    }

    @Getter
    @Setter
    @ToString(callSuper=true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {
        /**
         * Gson maps a JSON boolean here; when data is absent from the reply it keeps its default
         * of false.
         */
        @Expose
        private boolean data;
        @Expose
        private String code;
        @Expose
        private String message;

        @Override
        public ResponseAdd parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The result of fromJson is used unless it is null, in which case this instance takes
            // its place.
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            if (response == null) {
                response = this;
            }
            response.setResponseCode(code);
            // Stores the whole reply text next to the status, so bodies that did not map onto
            // code, message and data can still be read.
            response.setResponseMessage(strJson);
            return response;
        }
    }

    @Getter
    @Setter
    @ToString(callSuper=true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        @Setter(AccessLevel.NONE)
        private String rootName = "ENTITY";
        @Setter(AccessLevel.NONE)
        private String subName = "ENTITY_DELETE_API_ENTITY";

        private int domainId;
        private int apiEntityId;

        public enum eValueType {
            TEXT, NUMBER, JSON
        }

        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // Without a metadata row for this root and sub name, this block is skipped and the
            // inherited request fields keep their defaults.
            reqMetaInfo.ifPresent((r)-> {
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
            // An unset domainId is 0, which fails this check and makes generateUrl return empty.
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

            // apiEntityId fills the first format placeholder and domainId the second. For a
            // template with two %d, apiEntityId 12 and domainId 4 put 12 in the first slot and 4
            // in the second.
            String generateUrl = String.format(this.getRequestURL(), this.apiEntityId, this.domainId);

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
            // With no exposed fields of its own, the body is {} unless inherited fields carry
            // @Expose.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));

        }

        @Override
        public Optional<String> method() {
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie() {
            // Passes the inherited cookie through, empty when it is null.
            return Optional.ofNullable(this.getCookie());
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }

    }
}
