/*
 * Models the call that lists every user variable of a domain. RequestGetItemList reads its method,
 * content type, names and URL template from RequestMetaInfo at construction. Its only input is
 * domainId, which goes into the URL, and it never sends a body. ResponseGetItemList.parse keeps
 * the raw status code and body, then decodes 200, 400 or 403 bodies into the matching typed field.
 * A 200 body becomes a list of Data entries, one per variable.
 */
package com.valvitix.chatbot.engine.naver.model.uservariable.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.SensitiveInformationType;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.UserVariableType;

import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public @Setter class UserVariableGetItemList implements IModel {
    private static final Logger log = LoggerFactory.getLogger(UserVariableGetItemList.class);
    private RequestGetItemList request = new RequestGetItemList();
    private ResponseGetItemList response = new ResponseGetItemList();

    @Override
    public void setResponse(IModelResponse iModelResponse) {
        // Any other IModelResponse type makes this cast throw ClassCastException.
        this.response = (ResponseGetItemList) iModelResponse  ;
    }

    @Override
    public RequestGetItemList getRequest() {
        return request;
    }

    @Override
    public ResponseGetItemList getResponse() {
        return response;
    }

    public static @Getter @Setter @ToString(callSuper=true) class ResponseGetItemList extends CommonResponseUserVariable implements IModelResponse {
        private Response200 response200 ;
        private CommonResponseUserVariable.Response400 response400 ;
        private CommonResponseUserVariable.Response403 response403 ;

        @Override
        public ResponseGetItemList parse(final int respCode, final String strJson){
            // Only @Expose fields are read, so a new field added to Response200 or Data stays null
            // or 0 unless it is also annotated.
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            // At most one typed field is filled per call, and none is cleared; any other status
            // code leaves all three untouched apart from the raw code and message.
            if(respCode == 200) {
                response200 = gson.fromJson(strJson, Response200.class);
            }else if(respCode == 400){
                response400 = gson.fromJson(strJson, CommonResponseUserVariable.Response400.class);
            }else if(respCode == 403){
                response403 = gson.fromJson(strJson, CommonResponseUserVariable.Response403.class);
            }
            return this;
        }

        public @Getter @Setter @ToString class Response200{
            private @Expose String code;
            private @Expose String message;
            /**
             * Gson leaves this null when the JSON has no data member, so callers must expect
             * either null or a list.
             */
            private @Expose List<Data> data;
        }

        public @Getter @Setter @ToString class Data{
            /**
             * The int fields read 0 when absent from the JSON.
             */
            private @Expose int id;
            private @Expose int domainId;
            /**
             * Gson maps enum constants by name and yields null for a name it does not recognise.
             */
            private @Expose UserVariableType type;
            private @Expose String name;
            private @Expose String value;
            private @Expose String createdAt;
            private @Expose String updatedAt;
            private @Expose SensitiveInformationType sensitiveInformationType;

            /**
             * A null value, whether missing from the JSON or not matching a constant, is reported
             * as NORMAL, so this getter never returns null.
             */
            public SensitiveInformationType getSensitiveInformationType(){
                if(this.sensitiveInformationType == null ){
                    return SensitiveInformationType.NORMAL;
                }
                else {
                    return this.sensitiveInformationType;
                }
            }

        }

        public ResponseGetItemList() {

        }

        public ResponseGetItemList(Response200 response200, CommonResponseUserVariable.Response400 response400, CommonResponseUserVariable.Response403 response403) {
            this.response200 = response200;
            this.response400 = response400;
            this.response403 = response403;
        }
    }
    @Override
    public String toString(){
        return "UserVariableGetItemList(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
    }
    public @Getter @ToString(callSuper=true) static class RequestGetItemList extends CommonRequest implements IModelRequest {
        private String rootName = "USER_VARIABLE";
        private String subName = "USER_VARIABLE_GET_ITEM_LIST";

        @Setter private int domainId;

        public  RequestGetItemList() {
            final Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // rootName and subName are already set by their initializers here, and they select
            // this call's entry in the metadata.
            final Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // A configured method name that is not a constant makes valueOf throw, which
                // aborts construction of the request and of the wrapper around it.
                final HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
            });
        }
        @Override
        public boolean isValid() {
            // domainId starts at 0, so the caller must set a positive value before a URL can be
            // built.
            if (super.isValid() && this.domainId > 0) {
                return true;
            }
            return false;
        }
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(false == this.isValid()) { return Optional.empty(); }
            // The template takes domainId as its only argument; with domainId 5 its placeholder
            // becomes 5.
            final String generateUrl = String.format(this.getRequestURL(), this.domainId);
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("this.generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl) ;
        }

        @Override
        public Optional<String> generateBody() {

            // Always empty, whether or not the request is valid, because this call carries all its
            // input in the URL.
            return Optional.empty();
        }

        @Override
        public Optional<String> method() {
            // Uses the method type that the constructor copied from metadata.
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
