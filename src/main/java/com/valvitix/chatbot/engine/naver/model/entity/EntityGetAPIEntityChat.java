/*
 * Builds a paged entity search request for a domain and parses the paged reply. The request class
 * resolves its method, URL and content type at construction from a lookup keyed by "ENTITY" and
 * "ENTITY_GET_API_ENTITY_CHAT". The domain, filters and paging values travel in a JSON body rather
 * than in the URL. The response class decodes a page of entries, each pairing an entity with its
 * user dictionary list, together with page counters. It then stamps the status code and raw text
 * onto the result.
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

/**
 * Chat으로 호출하기 위한 Request
 */

@Getter
@Setter
@ToString
public class EntityGetAPIEntityChat implements IModel {
    private static final Logger log = LoggerFactory.getLogger(EntityGetAPIEntityChat.class);

    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

    @Getter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        public enum eValueType {
            TEXT, NUMBER, JSON
        }

        private String rootName = "ENTITY";
        private String subName = "ENTITY_GET_API_ENTITY_CHAT";

        @Expose @Setter private int domainId;

        @Expose @Setter private String[] entityTagTypes;
        @Expose @Setter private boolean excludeBuiltin;
        @Expose @Setter private int pageNo;
        @Expose @Setter private int pageSize;
        @Expose @Setter private String name;

        public RequestAdd() {
            generateDefaultValue();

            Optional<String> optProvider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> optReqInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            optReqInfo.ifPresent(r -> {
                // Construction fails with valueOf's exception if the stored method name matches no
                // constant.
                HTTP_METHOD_TYPE method = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // 초기화용 Method
                setProvider(optProvider.orElse(""));
                setHttpMethodType(method);
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
                setContentType(r.getContent_type());
            });
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!isValid()) { return Optional.empty(); }

            // No format arguments are passed, so the stored URI must contain no argument
            // specifiers, or String.format throws. A literal "%%" would still collapse to a single
            // "%".
            String generateUrl = String.format(
            getRequestURL()
            );

            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {}
        private void generateNameField() {}

        @Override
        public Optional<String> generateBody() {

            // Take pageNo 1, pageSize 20, domainId 3 and nothing else set. From this class's
            // fields, the body then holds domainId 3, excludeBuiltin false, pageNo 1 and pageSize
            // 20, with no name or entityTagTypes.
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

    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {

        @Getter
        @Setter
        public class Data {
            @Getter
            @Setter
            public class ChatEntity {
                @Expose private int domainId;
                @Expose private String code;
                @Expose private String name;
                @Expose private String typ;
                @Expose private String sensitiveInformationType;
                @Expose private int id;
                @Expose private String createdAt;
                @Expose private String updatedAt;
                @Expose private String learningStatus;
            }

            /**
             * This class declares no fields, so each list element decodes to an empty object
             * whatever the server puts in it.
             */
            public class UserDicList {}

            @Expose private ChatEntity chatEntity;
            @Expose private List<UserDicList> userDicList;
            @Expose private int userDicListSize;
        }

        /**
         * Holds one element per entity on the returned page; the fields below carry the page
         * position and totals as the server reports them.
         */
        @Expose private List<Data> data;
        @Expose private int pageNo;
        @Expose private int pageSize;
        @Expose private boolean pager;
        @Expose private int count;
        @Expose private int totalPage;

        @Override
        public ResponseAdd parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // A null decode result falls back to this object, so the status code and raw body are
            // still kept.
            ResponseAdd response = fromJson(_gson, code, strJson, getClass());
            if (response == null) { response = this; }
            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;
        }
    }

    @Override
    public void setResponse(IModelResponse res) {
        // Throws ClassCastException unless given this class's ResponseAdd.
        this.response = (ResponseAdd)res;
    }

    @Override
    public RequestAdd getRequest() {
        return this.request;
    }
}
