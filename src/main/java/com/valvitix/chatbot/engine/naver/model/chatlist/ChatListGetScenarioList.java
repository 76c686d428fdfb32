/*
 * Models one API call that fetches the scenarios registered in a domain, returned in pages.
 * RequestAdd takes its method, URI template and content type from the RequestMetaInfo singleton
 * under CHAT_LIST / CHAT_LIST_GET_SCENARIO_LIST when it is constructed. The paging and name filter
 * go into the JSON body, while domainId goes only into the URL built by generateUrl. generateUrl
 * returns empty until domainId is positive and the base checks pass. The reply is bound into
 * ResponseAdd through Gson, limited to @Expose fields, and parse keeps the status code and raw
 * body on the result.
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

import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Api 명 : 등록 시나리오 목록 가져오기
 */
public class ChatListGetScenarioList implements IModel{

    private static final Logger log = LoggerFactory.getLogger(ChatListGetScenarioList.class);

    /*
     * 요청 객체
     */
    private RequestAdd request;

    /*
     * 응답 객체
     */
    private ResponseAdd response;

    /**
     * ChatListGetScenarioList Constructor
     */
    public ChatListGetScenarioList() {
        // Creating RequestAdd here performs the metadata lookup immediately, so the model's
        // request is configured as soon as it exists.
        this.request = new RequestAdd();
        this.response = new ResponseAdd();
    }

    /**
     * 응답 객체 설정
     * @param response 응답 객체
     */
    @Override
    public void setResponse(IModelResponse response) {
        // The cast is unchecked: any IModelResponse other than this class's ResponseAdd raises
        // ClassCastException.
        this.response = (ResponseAdd)response;
    }

    /**
     * Request 객체 반환
     * @return RequestAdd
     */
    @Override
    public RequestAdd getRequest(){
        return request;
    };

    /**
     * Response 객체 반환
     * @return ResponseAdd
     */
    @Override
    public ResponseAdd getResponse() {
        return response;
    };

    public void setRequest(RequestAdd request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "ChatListGetScenarioList(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
    }

    /**
     * 응답 객체
     */
    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class ResponseAdd extends CommonResponse implements IModelResponse {
        @Expose
        private List<ChatListGetScenarioList.ResponseAdd.Data> data;
        @Expose private int pageNo;
        @Expose private int pageSize;
        @Expose private String pager;
        @Expose private int count;
        @Expose private int totalPage;

        /**
         * Json 응답을 객체로 변환
         * @param code
         * @param strJson
         * @return CommonResponse
         */
        @Override
        public ChatListGetScenarioList.ResponseAdd parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // A null result from fromJson falls back to this object, so the returned value is
            // never null.
            ChatListGetScenarioList.ResponseAdd response = fromJson(_gson, code, strJson, getClass());
            if (response == null) {
                response = this;
            }

            response.setResponseCode(code);
            // The raw JSON text is kept as the response message next to the code, so the original
            // body survives even if none of its fields mapped.
            response.setResponseMessage(strJson);

            return response;
        }

        /**
         * 응답 객체
         */
        @Getter
        @ToString
        public class Data{
            /**
             * Data is a non-static inner class and each element of the data list is one scenario
             * entry. uttsetNames arrives as a JSON array of strings.
             */
            @Expose private int uttsetId;
            @Expose private String name;
            @Expose private String[] uttsetNames;
            @Expose private int uttsetCount;
            @Expose private String createdAt;
            @Expose private String updatedAt;

        }
    }

    /**
     * 요청 객체
     */
    @Getter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        /*
         * 서비스 메타 정보
         */
        private String rootName = "CHAT_LIST";
        /**
         * This key must match an entry in the request metadata. Otherwise the constructor leaves
         * the method, URL and content type unset.
         */
        private String subName = "CHAT_LIST_GET_SCENARIO_LIST";

        /*
         * API Parameters
         */
        @Setter @Expose private int pageNo;
        @Setter @Expose private int pageSize;
        @Setter @Expose private boolean pager;
        @Setter @Expose private String name;

        /*
         * SystemId
         */
        @Setter private int domainId;

        /**
         * RequestAdd Constructor<br>
         * 요청 컨텐츠 타입과 요청 URL 설정
         */
        public RequestAdd() {
            this.generateDefaultValue();
            // The provider falls back to an empty string. The block below runs only when a
            // metadata entry for the key was found.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // The configured method text must exactly match a HTTP_METHOD_TYPE constant name,
                // or valueOf throws IllegalArgumentException.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
                this.setContentType(r.getContent_type());
            });
        }

        /**
         * 요청 객체가 유효한지 확인
         *
         * @return True or False
         */
        @Override
        public boolean isValid() {
            // A domainId of 0 or below fails validation, which makes generateUrl return empty.
            if (super.isValid() && domainId > 0) {
                return true;
            }
            return false;
        }

        /*
         * 요청 URL
         * @return 요청 URL
         */
        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (!isValid()) {
                return Optional.empty();
            }

            // The template takes one argument. For example, "/domains/%d/scenarios" with domainId
            // 3 gives "/domains/3/scenarios".
            String generateUrl = String.format(getRequestURL(), domainId);
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        /*
         * 기본값 설정
         */
        private void generateDefaultValue(){

        }

        /*
         * 템플릿 이름
         */
        private void generateNameField(){

        }

        /**
         * 요청 객체를 Json 객체로 변경
         */
        @Override
        public Optional<String> generateBody() {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // The body holds only @Expose fields, so rootName, subName and domainId never appear
            // in it.
            return Optional.ofNullable(_gson.toJson(this));
        }

        /**
         * HTTP method 반환
         * @return    http method(post, get, put...)
         */
        @Override
        public Optional<String> method() {
            // The returned text is the enum constant's name, which is the same text the
            // constructor passed to valueOf.
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        /**
         * HTTP Header Cookie 값 반환
         * @return    cookie
         */
        @Override
        public Optional<String> cookie() {
            return Optional.ofNullable(this.getCookie());
        }

        /**
         * HTTP Header Content-Type 값 반환
         * @return    content-type
         */
        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(this.getContentType());
        }
    }

}
