/*
 * Describes one remote call that selects a specific scenario in a chat list, pairing a request
 * object with the response it produces. The request constructor looks up its HTTP method, URI
 * template, content type and model names in the shared RequestMetaInfo registry, keyed by its root
 * and sub names. generateUrl then fills the URI template with domainId and nodeId. The caller
 * sends the request and hands the status code and raw body to the response's parse, which returns
 * a populated response that setResponse can store back on the model.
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

@Setter
@Getter
@ToString
public class ChatListSelectSpecificScenario implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatListSelectSpecificScenario.class);
    private RequestAdd request;
    private ResponseAdd response;

    /**
     * Both halves are created up front so getRequest and getResponse return non-null objects
     * before any call has been made.
     */
    public ChatListSelectSpecificScenario() {
        request = new RequestAdd();
        response = new ResponseAdd();
    }

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException if any other IModelResponse implementation is passed
        // in.
        this.response = (ResponseAdd) response;
    }

    /**
     * 1. Request
     */
    @Getter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        private String rootName = "CHAT_LIST";
        /**
         * Together with rootName, this is the lookup key into the request metadata, so it must
         * match the stored entry character for character.
         */
        private String subName = "CHAT_LSIT_SELECT_SPECIFIC_SCENARIO";
        @Setter
        private int domainId;
        @Setter
        private int nodeId;

        public RequestAdd() {
            generateDefaultValue();

            // If no metadata entry matches, ifPresent skips the block and method, URL and content
            // type stay as CommonRequest leaves them. HTTP_METHOD_TYPE.valueOf throws
            // IllegalArgumentException when the stored method text is not an exact constant name.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent( r -> {
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // When no provider is configured, an empty string is stored instead of null.
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
                setContentType(r.getContent_type());
            });
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // This class does not override isValid, so only the inherited check decides whether a
            // URL is produced; domainId and nodeId are not tested here.
            if (isValid() == false) {
                return Optional.empty();
            }

            // The template's placeholders are filled in order, domainId first and then nodeId. For
            // example, "/domains/%d/nodes/%d" with 3 and 7 gives "/domains/3/nodes/7".
            String generateUrl = String.format(this.getRequestURL(), this.domainId, this.nodeId );
            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {

        }

        private void generateNameField() {
        }

        @Override
        public Optional<String> generateBody() {
            // Only @Expose fields are serialized and none of this class's own fields carry it, so
            // the IDs travel in the URL, not the body.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable( _gson.toJson(this) );
        }

        @Override
        public Optional<String> method() {
            // This throws NullPointerException if no HTTP method type was ever set.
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

    /**
     * 2. Response
     */
    @Setter
    @Getter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {

        @Expose
        private String code;
        @Expose
        private String message;
        @Expose
        private List<Data> data;

        @Override
        public ResponseAdd parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // fromJson comes from CommonResponse. A null result falls back to this instance, so
            // callers never get null, and the status code and raw body are recorded on whichever
            // object is returned.
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            if (response == null) {
                response = this;
            }

            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;
        }
        
        @Getter
        @ToString
        public class Data{
            @Expose
            private int uttsetId; // object_id
            @Expose
            private int domainID; // object_id
            @Expose
            private String name; // 챗봇 명(챗리스트 도메인명)
            @Expose
            private String createdAt; // 생성일시
            @Expose
            private String updatedAt; // 수정일시
        }
    }
}
