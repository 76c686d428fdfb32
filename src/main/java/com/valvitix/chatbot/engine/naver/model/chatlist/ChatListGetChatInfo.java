/*
 * Describes one chat-list lookup call. The request takes its HTTP method, URL template and content
 * type from shared request metadata keyed by CHAT_LIST and CHAT_LIST_GET_CHAT_INFO, and Gson fills
 * the response from the reply. The wrapper builds one of each on construction. A caller sets
 * domainId and uttsetId on the request, asks it for URL, method and body, and later hands the
 * parsed response back through setResponse. The request is valid only once its domainId is
 * positive, and until then generateUrl yields nothing.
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

import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Setter
@Getter
@ToString
public class ChatListGetChatInfo implements IModel {
    private RequestGetList request;
    private ResponseGetList response;

    public ChatListGetChatInfo() {
        this.request = new RequestGetList();
        this.response = new ResponseGetList();
    }

    @Override
    public void setResponse(IModelResponse response) {
        // The cast ties this model to its own response type, so passing any other IModelResponse
        // throws ClassCastException here rather than later.
        this.response = (ResponseGetList) response;
    }

    @Setter
    @Getter
    @ToString(callSuper = true)
    public static class RequestGetList extends CommonRequest implements IModelRequest {
        /**
         * rootName and subName are field initializers, so they are already set when the
         * constructor body reads them for the metadata lookup; with setters disabled, the lookup
         * key cannot be changed afterwards.
         */
        @Setter(AccessLevel.NONE)
        private String rootName = "CHAT_LIST";
        @Setter(AccessLevel.NONE)
        private String subName = "CHAT_LIST_GET_CHAT_INFO";

        private int domainId;
        private int uttsetId;

        public RequestGetList() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            log.debug("reqMetaInfo: {}", reqMetaInfo.orElse(null));

            // When no metadata entry exists, the constructor leaves method, URL and content type
            // as CommonRequest set them; when one exists, a method string that names no
            // HTTP_METHOD_TYPE constant makes valueOf throw IllegalArgumentException and the
            // constructor fails.
            reqMetaInfo.ifPresent(r -> {
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
                setContentType(r.getContent_type());
            });
        }

        @Override
        public boolean isValid() {
            log.debug("isValid");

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

            // The template is filled with uttsetId first and domainId second, so its placeholders
            // must follow that order; for a template such as /x/%d/y/%d, uttsetId 7 and domainId 3
            // give /x/7/y/3.
            String generateUrl = String.format(getRequestURL(), this.uttsetId, this.domainId);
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
            // Only @Expose fields are written, and domainId and uttsetId carry none here, so both
            // reach the server through the URL alone.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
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

        @Override
        public Optional<String> contentType() {
            return Optional.ofNullable(getContentType());
        }
    }

    @Setter
    @Getter
    @ToString(callSuper = true)
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ResponseGetList extends CommonResponse implements IModelResponse {
        @Expose
        private String code;
        @Expose
        private String message;

        @Expose
        private Data data;

        @Override
        public ResponseGetList parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // If fromJson yields null, the current instance is reused, so the HTTP code and raw
            // body are still recorded and the caller never gets null; the JSON code and message
            // fields stay separate from responseCode and responseMessage.
            ResponseGetList response = fromJson(_gson, code, strJson, getClass());
            if (response == null) {
                response = this;
            }
            response.setResponseCode(code);
            response.setResponseMessage(strJson);
            return response;
        }

        @Setter
        @Getter
        @ToString
        @AllArgsConstructor
        @NoArgsConstructor
        public class Data {
            @Expose
            private int domainId;
            @Expose
            private String chatASessionId;
            @Expose
            private String chatQSessionId;
            @Expose
            private String code;
            @Expose
            private String name;
            @Expose
            private String edgeLabel;
            @Expose
            private String type;
            @Expose
            private int grupInfoId;
            @Expose
            private int id;
            @Expose
            private String[] multiTurns;
            @Expose
            private String createdAt;
            @Expose
            private String updatedAt;
        }
    }


}
