/*
 * Models one chat-list API call that fetches a scenario node. The request reads its HTTP method,
 * URL template, content type and provider from RequestMetaInfo under the CHAT_LIST and
 * CHAT_LIST_SCENARIO_NODE keys. A caller sets domainId and uttsetId before generateUrl, which
 * formats both into that template, while generateBody serialises only @Expose fields. The JSON
 * reply goes through ResponseAdd.parse, whose return value is the one to pass to setResponse,
 * since it may be a new instance rather than the receiver. The response tree repeats: answers hold
 * forms, forms hold options, and an option's utterance set holds answers again.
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

@Getter
@Setter
@ToString
public class ChatListScenarioNode implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatListScenarioNode.class);
    /**
     * Both halves are built eagerly, so constructing this model already runs the RequestAdd
     * constructor and its RequestMetaInfo lookup.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseAdd)response;
    }

    /**
     * Filled from configuration on construction, then by the two id setters, the only setters this
     * class declares itself.
     */
    @Getter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        private String rootName = "CHAT_LIST";
        private String subName = "CHAT_LIST_SCENARIO_NODE";

        @Setter private int domainId;
        @Setter private int uttsetId;

        public RequestAdd() {
            generateDefaultValue();
            
            // If no ReqInfo exists for these keys, none of the setters below run and the request
            // keeps whatever values CommonRequest starts with.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // Enum valueOf needs the configured method string to match a constant name
                // exactly, case included; anything else throws IllegalArgumentException out of the
                // constructor.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // A missing provider is stored as an empty string rather than left unset.
                setProvider(provider.isPresent()? provider.get() : "");
                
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
            // Only the inherited check gates the URL; this class adds no rule about the ids, so
            // ids of 0 still produce a URL.
            if(!isValid()) {
                return Optional.empty();
            }
            // Argument order matters: uttsetId fills the first placeholder and domainId the
            // second, so a template "/a/%d/b/%d" with uttsetId 7 and domainId 3 yields "/a/7/b/3".
            String generateUrl = String.format(getRequestURL(), uttsetId, domainId);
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
            // Gson writes only @Expose fields, so the body holds none of this class's own fields,
            // only exposed ones inherited from CommonRequest.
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
        @Expose private String code;
        @Expose private String message;
        @Expose private Data data;

        @Override
        public ResponseAdd parse(int code, String strJson){
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());
            // empty body: keep this instance and only record code and raw text
            if(response == null) {
                response = this;
            }
            response.setResponseCode(code);
            response.setResponseMessage(strJson);
            return response;
        }

        @Getter
        @ToString
        public class Data{
            /**
             * Gson matches keys to field names unchanged, so the reply must spell them exactly as
             * declared, for example domainID with a capital D.
             */
            @Expose private int domainID;
            @Expose private int chatQSessionId;
            @Expose private int chatASessionId;
            @Expose private String name;
            @Expose private String code;
            @Expose private List<Answers> answers;
            @Expose private String edgeLabel;
            @Expose private ParentForms[] parentForms; 
            @Expose private boolean hasPreNode;
            @Expose private boolean hasNextNode;
            @Expose private int id;
            @Expose private String createdAt;
            @Expose private String updatedAt;

            @Getter
            @ToString
            public class Answers {
                @Expose private int domainId;
                @Expose private int chatSessionId;
                @Expose private int originChatContentId;
                @Expose private int agentId;
                @Expose private String chatStatusCode;
                @Expose private String summary;

                @Expose private List<Forms> forms;

                @Getter
                @ToString
                public class Forms {
                    @Expose private int id;
                    @Expose private int domainId;
                    @Expose private String name;
                    @Expose private String code;
                    @Expose private String formType;
                    @Expose private String data;
                    @Expose private String msg;

                    @Expose private List<Options> options;

                    @Getter
                    @ToString
                    public class Options {
                        @Expose private String item;

                        @Expose private Uttset uttset;

                        @Getter
                        @ToString
                        public class Uttset {
                            @Expose private int domainId;
                            @Expose private int chatQSessionId;
                            @Expose private int chatASessionId;
                            @Expose private String name;
                            @Expose private String code;

                            /**
                             * Answers here resolves to the enclosing Data.Answers, so an option's
                             * utterance set holds the same answer shape and the tree can nest as
                             * deep as the reply goes.
                             */
                            @Expose private List<Answers> answers;
                        }
                    }
                }
            }

            public class ParentForms {
            }
        }
    }

}
