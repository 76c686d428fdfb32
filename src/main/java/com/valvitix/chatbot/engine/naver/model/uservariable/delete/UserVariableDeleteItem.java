/*
 * Models the single-item delete call for a user variable. RequestDeleteItem loads its HTTP method,
 * content type, names and URL template from RequestMetaInfo when it is built. The caller then sets
 * domainId and id, and generateUrl fills the template only once isValid passes. After the call,
 * ResponseDeleteItem.parse stores the raw status code and body and decodes the body into one of
 * three typed fields chosen by status code. The outer class holds one request and one response and
 * hands them out through the IModel accessors.
 */
package com.valvitix.chatbot.engine.naver.model.uservariable.delete;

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

import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public @Setter class UserVariableDeleteItem implements IModel {
    private static final Logger log = LoggerFactory.getLogger(UserVariableDeleteItem.class);
    /**
     * Built eagerly, so creating the wrapper already runs the metadata lookup in the request
     * constructor.
     */
    private RequestDeleteItem request = new RequestDeleteItem();
    private ResponseDeleteItem response = new ResponseDeleteItem();
    @Override
    public void setResponse(IModelResponse iModelResponse) {
        // The cast throws ClassCastException if any other IModelResponse implementation is passed
        // in.
        this.response = (ResponseDeleteItem) iModelResponse ;
    }

    @Override
    public RequestDeleteItem getRequest() {
        return request;
    }

    @Override
    public ResponseDeleteItem getResponse() {
        return response;
    }

	public static @Getter @Setter @ToString(callSuper=true) class ResponseDeleteItem extends CommonResponseUserVariable implements IModelResponse {
        private Response200 response200 ;
        private CommonResponseUserVariable.Response400 response400 ;
        private CommonResponseUserVariable.Response403 response403 ;

        @Override
        public ResponseDeleteItem parse(final int respCode, final String strJson){

            // Gson reads only @Expose fields here, which is why every Response200 field carries
            // the annotation.
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // The raw code and body are kept for every status, so a code such as 500 leaves all
            // three typed fields null but still records what came back.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            // Each call fills at most one field and never clears the others, so parsing a 200 and
            // then a 400 on the same object leaves both response200 and response400 set.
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
            private @Expose Boolean data;
        }
            public ResponseDeleteItem() {

            }

            public ResponseDeleteItem(Response200 response200, CommonResponseUserVariable.Response400 response400, CommonResponseUserVariable.Response403 response403) {
                this.response200 = response200;
                this.response400 = response400;
                this.response403 = response403;
            }
    }
    @Override
    public String toString(){
        return "UserVariableDeleteItem(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
    }
    public @Getter @ToString(callSuper=true) static class RequestDeleteItem extends CommonRequest implements IModelRequest {
        /**
         * These two values are the lookup keys for the metadata; field initializers run before the
         * constructor body, so they are set when the lookup uses them.
         */
        private String rootName = "USER_VARIABLE";
        private String subName = "USER_VARIABLE_DELETE_ITEM";

        @Setter private int domainId;
        @Setter private int id;

        public RequestDeleteItem() {
            this.generateDefaultValue();
            final Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            final Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // If no entry matches, the request keeps CommonRequest's defaults; valueOf throws
            // IllegalArgumentException when the configured method is not an HTTP_METHOD_TYPE
            // constant name.
            reqMetaInfo.ifPresent(r -> {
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
            // The int fields default to 0, so a request whose ids were never set fails here.
            if (super.isValid() && this.domainId > 0  && this.id > 0){
                return true;
            }
            return false;
        }
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(false == this.isValid()) { return Optional.empty(); }
            // The argument order is fixed: id fills the template's first placeholder and domainId
            // the second, so id 7 and domainId 3 put 7 before 3 in the URL.
            final String generateUrl = String.format(this.getRequestURL(), this.id, this.domainId);
            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl) ;
        }
        private void generateDefaultValue() {
        }
        @Override
        public Optional<String> generateBody() {
            final Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // None of this class's own fields carry @Expose, so domainId and id are carried only
            // in the URL, never in this body.
            return Optional.ofNullable(gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Depends on the method type that the constructor copied from metadata.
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
