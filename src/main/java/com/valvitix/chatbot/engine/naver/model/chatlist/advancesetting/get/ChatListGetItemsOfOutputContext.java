/*
 * Models one call that fetches the items of an output context for a given domain and chat
 * utterance set. The request side fills its provider, HTTP method, content type, model names and
 * URL from RequestMetaInfo, looked up by fixed root and sub names. It refuses to build a URL
 * unless both ids are positive. Its JSON body carries the @Expose fields. The response side stores
 * the status code and raw text, then deserializes the body into a type picked by that code, and
 * the outer container takes it in through the IModel interface.
 */
package com.valvitix.chatbot.engine.naver.model.chatlist.advancesetting.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.integratedindicators.common.CommonResponseIntegratedIndicators;

import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
@Setter
@ToString
public class ChatListGetItemsOfOutputContext implements IModel {
    private RequestGetItemsOfOutputContext request = new RequestGetItemsOfOutputContext();
    private ResponseGetItemsOfOutputContext response = new ResponseGetItemsOfOutputContext();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if any other IModelResponse implementation is passed
        // in.
        this.response = (ResponseGetItemsOfOutputContext) response;
    }
    @Getter
    @ToString(callSuper=true)
    public static class RequestGetItemsOfOutputContext extends CommonRequest implements IModelRequest {
        private String rootName = "CHAT_LIST";
        private String subName = "CHAT_LIST_ADV_SETTING_GET_ITEMS_OF_OUTPUT_CONTEXT";

        /**
         * Both ids are sent in the JSON body, e.g. domainId 3 and chatUtterancesetId 7 give
         * {"domainId":3,"chatUtterancesetId":7} among the exposed fields.
         */
        @Setter @Expose private int domainId;
        @Setter @Expose private int chatUtterancesetId;

        public RequestGetItemsOfOutputContext() {
            // generateDefaultValue has an empty body, so this call currently changes nothing.
            this.generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // 요청 설정 정보에서 정보 가져오기
            reqMetaInfo.ifPresent(r-> {
                    log.debug(r.toString());

                    // valueOf throws IllegalArgumentException if the configured method string does
                    // not exactly match a HTTP_METHOD_TYPE constant.
                    HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                    // A missing provider becomes an empty string rather than null.
                    this.setProvider(provider.orElse(""));
                    this.setHttpMethodType(type);
                    this.setContentType(r.getContent_type());
                    this.setModelRootName(r.getRoot_name());
                    this.setModelSubName(r.getSub_name());
                    this.setRequestURL(r.getUri());

                }
            );
        }

        @Override
        public boolean isValid() {
            // Zero or negative ids fail, e.g. domainId 0 returns false, which makes generateUrl
            // return an empty Optional.
            if (super.isValid() == false || domainId <= 0 || chatUtterancesetId <= 0) {
                return false;
            }
            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!this.isValid()) {
                return Optional.empty();
            }

            // With no arguments, String.format returns the configured URL unchanged unless it
            // contains format specifiers: "%%" collapses to "%", and a specifier needing an
            // argument throws.
            String generateUrl = String.format(this.getRequestURL());
            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            // Gson serializes only @Expose fields, inherited ones included if they carry the
            // annotation.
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

        private void generateDefaultValue() {

        }
    }


    @Getter
    @Setter
    @ToString(callSuper=true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItemsOfOutputContext extends CommonResponseIntegratedIndicators implements IModelResponse {
        private Response200 response200;
        private Response403 response403;

        @Override
        public ResponseGetItemsOfOutputContext parse(int respCode, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // Code and raw text are stored for every status, so callers can inspect failures other
            // than 200 and 403.
            this.setResponseCode(respCode);
            this.setResponseMessage(strJson);

            // For any other status both typed fields stay null.
            if (respCode == 200) {
                this.response200 = _gson.fromJson(strJson, Response200.class);
            } else if (respCode == 403) {
                this.response403 = _gson.fromJson(strJson, Response403.class);
            }

            return this;
        }

        @Getter
        @Setter
        @ToString
        public class Response200 {
            @Expose private String code;
            @Expose private String message;
            @Expose private List<Data> data;
        }

        @Getter
        @Setter
        @ToString
        public class Data {
            @Expose private int domainId;
            @Expose private int chatUtterancesetId;
            @Expose private int id;
            @Expose private String name;
            @Expose private String createdAt;
            @Expose private String updatedAt;
            /**
             * Numeric fields stay 0 when the JSON omits them.
             */
            @Expose private int limitCount;
            @Expose private int limitTime;
            @Expose private String function;
        }
    }
}
