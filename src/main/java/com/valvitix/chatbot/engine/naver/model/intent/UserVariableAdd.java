/*
 * Builds the request that adds a user variable and decodes the reply. RequestAdd takes its
 * provider, HTTP method and URL from RequestMetaInfo when it is constructed. The caller sets
 * domainId, type, name and value; generateBody writes those @Expose fields as JSON, while
 * generateUrl returns the stored URL once isValid passes. ResponseAdd.parse maps the reply's code,
 * message and data.id into a new ResponseAdd. The enclosing model holds one request and one
 * response, both created eagerly.
 */
package com.valvitix.chatbot.engine.naver.model.intent;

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
import lombok.extern.slf4j.Slf4j;

/**
 * 사용자 변수 추가
 */


@Slf4j
@ToString
public class UserVariableAdd implements IModel {
    @Getter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        private String rootName = "USER_VARIABLE";
        private String subName = "USER_VARIABLE_ADD";

        @Setter
        @Expose
        private int domainId;    //도메인 아이디
        @Setter
        @Expose
        private eValueType type;   //변수 타입
        @Setter
        @Expose
        private String name;   //사용자 변수 이름
        @Setter
        @Expose
        private String value;   //값

        /**
         * Only provider, HTTP method, root and sub names and URL are copied from the metadata.
         * Content type is not set here, so contentType() returns whatever CommonRequest holds.
         */
        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);

            reqMetaInfo.ifPresent(r -> {
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                this.setProvider(provider.orElse(""));    //프로바이더 정보를 설정
                this.setHttpMethodType(type);                       //HTTP 메서드 정보를 설정

                this.setModelRootName(r.getRoot_name());         //root name
                this.setModelSubName(r.getSub_name());           //sub name

                this.setRequestURL(r.getUri());                   //request url 설정
            });
        }

        @Override
        public boolean isValid() {
            // Only domainId is checked here. A request with a null type, name or value still
            // passes, and those fields are simply left out of the body.
            if (super.isValid() && domainId > 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid()) {
                return Optional.empty();
            }

            //url path
            String generateUrl = String.format(getRequestURL());

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(getContentType());
        }

        /**
         * Gson writes the constant name, so type TEXT appears as "TEXT" in the body.
         */
        public enum eValueType {
            TEXT,
            NUMBER,
            JSON
        }

        private void generateDefaultValue() {

        }
        private void generateNameField() {

        }
        @Override
        public Optional<String> generateBody() {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // Only @Expose fields are written, so rootName and subName stay out, and null fields
            // are omitted. With domainId 5, type NUMBER, name "age" and value "30", the body holds
            // "domainId":5,"type":"NUMBER","name":"age","value":"30".
            return Optional.ofNullable(_gson.toJson(this));
        }
        @Override
        public Optional<String> method() {
            return Optional.ofNullable(getHttpMethodType().name());
        }
        @Override
        public Optional<String> cookie() {
            return Optional.ofNullable(getCookie());
        }

    }

    @Setter
    @Getter
    @ToString(callSuper = true)
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {
        @Expose
        private String code;
        @Expose
        private String message;
        /**
         * Filled from the reply's data object; stays null when the reply has no data key.
         */
        @Expose
        private Data data;

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class Data {
            @Expose
            private int id;  //사용자 변수 아이디
        }

        @Override
        public ResponseAdd parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // Gson builds a fresh instance of the runtime class rather than filling this one, so
            // callers must use the returned object. When the body is not empty, this object keeps
            // its earlier state.
            ResponseAdd response = _gson.fromJson(strJson, this.getClass());
            // Gson returns null for an empty body; this object is then returned instead.
            if (response == null) response = this;

            System.out.println(response.toString());
            return response;
        }
    }

    /**
     * Created eagerly, so the RequestAdd constructor's metadata lookup runs as soon as the model
     * is instantiated.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast requires a ResponseAdd; any other IModelResponse throws ClassCastException.
        this.response = (ResponseAdd) response;
    }

    public void setRequest(RequestAdd request) {
        this.request = request;
    }

    @Override
    public RequestAdd getRequest() {
        return request;
    }

    @Override
    public ResponseAdd getResponse() {
        return response;
    }
}
