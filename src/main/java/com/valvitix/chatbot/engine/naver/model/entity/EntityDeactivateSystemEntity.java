/*
 * Holds the request and response for one HTTP call whose target is identified by an entity id and
 * a domain id. Both ids go into the URL rather than the body. The RequestAdd constructor loads the
 * method, URI template, content type and provider from the RequestMetaInfo singleton under ENTITY
 * and ENTITY_DEACTIVATE_SYSTEM_ENTITY. generateUrl fills the template only after isValid passes,
 * and ResponseAdd.parse maps a reply carrying a success flag and a failed-items list, which
 * setResponse stores.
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

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [엔터티 - 엔터티] - 시스템 엔터티 비활성화
 */
public class EntityDeactivateSystemEntity implements IModel {
    private final static Logger log = LoggerFactory.getLogger(EntityDeactivateSystemEntity.class);

    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

    @Override
    public void setResponse(IModelResponse response) {
        // Only this class's ResponseAdd is accepted; any other IModelResponse throws
        // ClassCastException.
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
        return "EntityDeactivateSystemEntity(request="+getRequest()+", response="+getResponse()+")";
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
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // A null result from fromJson is replaced by this instance, so the HTTP status and raw
            // body are always attached to what is returned.
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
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
            /**
             * success and failedItems mirror the data object of the reply. FailedItems declares no
             * fields, so each listed item maps to an empty object and only the length of the list
             * carries information.
             */
            @Expose
            private boolean success;

            @Expose
            private List<FailedItems> failedItems;

            public class FailedItems {
            }
        }
    }

    @Getter
    @Setter
    @ToString(callSuper=true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        /**
         * Not settable because it is half of the key for the constructor's metadata lookup, which
         * reads it after field initialisation.
         */
        @Setter(AccessLevel.NONE)
        private String rootName = "ENTITY";
        @Setter(AccessLevel.NONE)
        private String subName = "ENTITY_DEACTIVATE_SYSTEM_ENTITY";

        private int entityId;
        private int domainId;

        public enum eValueType {
            TEXT, NUMBER, JSON
        }

        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // If no metadata row matches, the lambda is skipped and the URL, method and content
            // type stay at the inherited defaults.
            reqMetaInfo.ifPresent((r)-> {
                // valueOf throws IllegalArgumentException when the configured method is not the
                // exact name of a constant.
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
            // A domainId of 0 or below fails this check, and generateUrl then returns empty.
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

            // Arguments fill the template in order. With two %d placeholders, entityId 7 and
            // domainId 3 put 7 in the first slot and 3 in the second; a template with fewer
            // placeholders ignores the extra arguments.
            String generateUrl = String.format(this.getRequestURL(), this.entityId, this.domainId);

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
            // This class declares no @Expose fields of its own, so the body holds only exposed
            // inherited fields, or {} if there are none.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));

        }

        @Override
        public Optional<String> method() {
            // Gives the name of the enum constant that the constructor set from the metadata row.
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
