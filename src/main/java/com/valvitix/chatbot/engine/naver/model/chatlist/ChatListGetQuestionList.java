/*
 * Models one API call that fetches the chat entries logged for a domain and chat session. The
 * nested RequestAdd holds the domain and session ids, and the nested ResponseAdd is filled from
 * the JSON reply. The request's constructor looks up the HTTP method, URI template and content
 * type in the shared RequestMetaInfo singleton under CHAT_LIST / CHAT_LIST_GET_QUESTION_LIST, so
 * that metadata has to be loaded before this model is built. generateUrl fills the template with
 * domainId and then chatSessionId, and it returns empty while isValid fails. Parsing binds only
 * @Expose fields through Gson.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Api 명 : 이력 목록 가져오기 로그 누적 된 내용 가져 오기<br>
 */
public class ChatListGetQuestionList implements IModel {

    private static final Logger log = LoggerFactory.getLogger(ChatListGetQuestionList.class);

    /*
     * 요청 객체
     */
    private RequestAdd request;

    /*
     * 응답 객체
     */
    private ResponseAdd response;

    /**
     * ChatListGetQuestionList Constructor
     */
    public ChatListGetQuestionList() {
        // Building RequestAdd here runs the metadata lookup, so a new model already carries the
        // configured method, URL and content type.
        this.request = new RequestAdd();
        this.response = new ResponseAdd();
    }

    /**
     * 응답 객체 설정
     * @param response 응답 객체
     */
    @Override
    public void setResponse(IModelResponse response) {
        // The cast is unchecked: passing any IModelResponse other than this class's ResponseAdd
        // throws ClassCastException.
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
        // Both nested objects print through their Lombok toString, which includes the inherited
        // CommonRequest/CommonResponse state because of callSuper.
        return "ChatListGetQuestionList(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
    }

    /**
     * 응답 객체
     */
    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {
        @Expose private List<Data> data;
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
        public ResponseAdd parse(int code, String strJson) {
            // Only @Expose fields are bound, so a field added without the annotation stays at its
            // default after parsing.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseAdd response = fromJson(_gson, code, strJson, getClass());
            // When fromJson yields null, the receiver itself is returned, so the caller still gets
            // a non-null object carrying the code and raw body.
            if (response == null) {
                response = this;
            }

            // The status code and raw JSON text are stored on whichever object is returned, so a
            // caller can inspect them even when nothing mapped into the data fields.
            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;
        }

        /**
         * 응답 객체
         */
        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class Data{
            @Expose private int domainId;
            @Expose private int chatSessionId;
            @Expose private int originChatContentId;
            @Expose private String chatType;
            @Expose private String chat;
            @Expose private String chatStatusCode;
            @Expose private int id;
            @Expose private String createdAt;
            @Expose private String updatedAt;
            /**
             * ChatPosTaggings declares no fields, so each tagging element becomes an empty object
             * and its content is dropped.
             */
            @Expose private List<ChatPosTaggings> chatPosTaggings;

            public class ChatPosTaggings{

            }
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
         * rootName and subName form the lookup key into RequestMetaInfo. Field initializers run
         * before the constructor body, which is what makes them usable in the lookup below.
         */
        private String subName = "CHAT_LIST_GET_QUESTION_LIST";

        /*
         * SystemId
         */
        @Setter private int domainId;
        @Setter private int chatSessionId;


        /**
         * RequestAdd Constructor<br>
         * 요청 컨텐츠 타입과 요청 URL 설정
         */
        public RequestAdd() {
            this.generateDefaultValue();

            // If no metadata entry exists, ifPresent skips the block and the request keeps
            // whatever CommonRequest set. The provider falls back to an empty string.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // valueOf throws IllegalArgumentException unless the configured method text
                // matches an enum constant name exactly, case included.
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
            // domainId must be positive, but chatSessionId is not checked, so a session id of 0
            // still passes.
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

            // The template takes two arguments in this order. For example,
            // "/domains/%d/sessions/%d" with domainId 7 and chatSessionId 42 gives
            // "/domains/7/sessions/42".
            String generateUrl = String.format(getRequestURL(), domainId, chatSessionId);
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        /*
         * 기본값 설정
         */
        private void generateDefaultValue(){

        }

        /**
         * 요청 객체를 Json 객체로 변경
         */
        @Override
        public Optional<String> generateBody() {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // RequestAdd declares no @Expose fields of its own, so neither of its ids appears in
            // this body.
            return Optional.ofNullable(_gson.toJson(this));
        }

        /**
         * HTTP method 반환
         * @return    http method(post, get, put...)
         */
        @Override
        public Optional<String> method() {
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
