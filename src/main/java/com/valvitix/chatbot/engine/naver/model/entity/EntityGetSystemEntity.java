/*
 * Holds one request/response exchange whose metadata is looked up under
 * "ENTITY"/"ENTITY_GET_SYSTEM_ENTITY". Construction loads the method, URL, content type and
 * provider from RequestMetaInfo. The JSON body carries domainId, pager, excludeBuiltin and name.
 * Validation needs a positive domainId, and generateUrl hands back the configured URL unchanged.
 * ResponseAdd.parse decodes the reply into a list of Data entries plus paging values, and the
 * result is stored with setResponse.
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
public class EntityGetSystemEntity implements IModel {

    private static final Logger log = LoggerFactory.getLogger(EntityGetSystemEntity.class);

    // Request, Response의 Wrapping Class
    @Setter
    private RequestAdd request = new RequestAdd();
    /**
     * Empty until setResponse replaces it, so getResponse never returns null before a reply
     * arrives.
     */
    private ResponseAdd response = new ResponseAdd();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any IModelResponse that is not this ResponseAdd;
        // pass the value parse returns.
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
        private String subName = "ENTITY_GET_SYSTEM_ENTITY";

        // request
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
        private String name;


        /**
         * When no metadata matches the keys, the transport fields keep their CommonRequest values.
         * An unknown method string makes valueOf throw, which breaks construction of the outer
         * class too.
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
         * domainId must be above zero; the default 0 fails.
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
         * Empty when validation fails. Otherwise this is the configured URL, with no request field
         * placed into it.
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
         * Needs the method type that the constructor sets only when metadata was found.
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
         * Uses the decoded object when fromJson returns one, and this instance otherwise. It then
         * writes the HTTP code and the raw body text onto whichever is returned, so the raw text
         * is kept even after a successful decode.
         */
        public ResponseAdd parse(int code, String strJson) {
            final Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            if( response == null ) response = this;

            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;

        }

        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class Data {

            @Expose
            @Getter
            @Setter
            private ChatEntity chatEntity;

            /**
             * A plain string array here, so a reply whose list holds JSON objects does not decode
             * into it.
             */
            @Expose
            @Getter
            @Setter
            private String[] userDicList;

            @Expose
            @Getter
            @Setter
            private int countUserDics;


            @Getter
            @Setter
            public class ChatEntity {
                @Expose
                private int dimainId;

                @Expose
                private String code;

                @Expose
                private String name;

                @Expose
                private String sensitiveInformationType;

                @Expose
                private int id;

                @Expose
                private String createdAt;

                @Expose
                private String updatedAt;

                @Expose
                private String learningStatus;

            }

        }

    }




}
