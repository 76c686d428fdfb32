/*
 * Models one chat-list request that modifies a recorded question: RequestAdd carries the request
 * data and ResponseAdd decodes the reply, a list of words with their morphological analysis.
 * Constructing RequestAdd looks up the HTTP method, URI template and content type in the
 * RequestMetaInfo singleton under the keys CHAT_LIST and RECORD_ITEM_MODIFY_QUESTION. A caller
 * then fills the fields and asks for the URL, body, method, cookie and content type. The reply
 * text goes to parse, and the result is stored with setResponse. Both halves are created eagerly
 * when the outer model is built.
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

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter @Setter @ToString
public class ChatListModifyQuestion implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatListModifyQuestion.class);

    /**
     * Casts to ResponseAdd, so passing any other IModelResponse implementation throws
     * ClassCastException.
     */
    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseAdd)response;
    }

    @Getter
    static public class RequestAdd extends CommonRequest implements IModelRequest
    {
        /**
         * The two keys have getters but no setters, so the meta-info lookup in the constructor
         * always uses these fixed values.
         */
        private String rootName = "CHAT_LIST";
        private String subName = "RECORD_ITEM_MODIFY_QUESTION";

        /**
         * Created with the request, so chatContent and its nested tagging object are non-null when
         * the body is serialized.
         */
        @Setter
        @Expose
        private ChatContent chatContent = new ChatContent();
        @Setter
        @Expose
        private String contentType_value;
        @Setter
        @Expose
        private int domainId;
        @Setter
        @Expose
        private int sessionId;

        @Setter private int chatId;
        @Setter private int questionId;

        /**
         * Field initializers have already run here, so rootName and subName are set before the
         * lookup. If no meta info is found, the provider, method, URL and content type keep
         * whatever CommonRequest gives them.
         */
        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            reqMetaInfo.ifPresent(r -> {
                // Enum valueOf throws IllegalArgumentException when the configured method string
                // matches no HTTP_METHOD_TYPE constant exactly.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
                this.setContentType(r.getContent_type());
            });
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            // No isValid override exists in this class, so only CommonRequest's check applies here
            // and domainId is not checked.
            if (isValid() == false) {
                return Optional.empty();
            }

            // chatId and questionId fill the URI template in order. For example, a template
            // "/chats/%d/questions/%d" with chatId 5 and questionId 7 gives
            // "/chats/5/questions/7".
            String generateUrl = String.format(this.getRequestURL(), chatId, questionId);

            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        @Override
        public Optional<String> generateBody() {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return Optional.ofNullable(_gson.toJson(this));
        }

        @Override
        public Optional<String> method() {
            // Returns the enum constant name chosen from the meta info in the constructor, e.g.
            // POST.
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

        @Getter @Setter
        public class ChatContent
        {
            @Expose
            private String chat;
            @Expose
            private String chatStatusCode;
            @Expose
            private String chatType;
            @Expose
            private int originChatContentId;
            @Expose
            private ChatPosTagging chatPosTagging;

            /**
             * With both strings unset, the tagging object still serializes, as an empty
             * "chatPosTagging":{}.
             */
            public ChatContent() {
                chatPosTagging = new ChatPosTagging();
            }

            @Setter
            public class ChatPosTagging
            {
                @Expose
                private String options;
                @Expose
                private String posTag;
            }
        }

        /**
         * Unlike the JSON body, this text also shows the lookup keys and the URL-only ids.
         */
        @Override
        public String toString() {
            return "ChatListModifyQuestion.RequestAdd(super=" + super.toString() + ", rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", chatContent=" + this.getChatContent() + ", contentType_value=" + this.getContentType_value() + ", domainId=" + this.getDomainId() + ", sessionId=" + this.getSessionId() + ", chatId=" + this.getChatId() + ", questionId=" + this.getQuestionId() + ")";
        }
    }

    /**
     * The exposed code and message come from the JSON reply body. They are separate from the
     * responseCode and responseMessage that parse sets from the HTTP call.
     */
    @Getter @Setter @NoArgsConstructor @AllArgsConstructor
    @ToString(callSuper = true)
    static public class ResponseAdd  extends CommonResponse implements IModelResponse
    {
        @Expose
        private String code;
        @Expose
        private String message;
        @Expose
        private Data data;

        @Override
        public ResponseAdd parse(int code, String strJson) {
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // Gson returns null for an empty body, or for malformed JSON with an error code, and
            // throws JsonSyntaxException on malformed JSON with a 2xx code.
            ResponseAdd response = fromJson(_gson, code, strJson, this.getClass());

            // Falling back to this instance means the caller always receives a non-null object
            // carrying at least the status and the raw text.
            if (response == null) {
                response = this;
            }
            // Here code is the parse parameter, which shadows the field, so it sets the HTTP
            // status rather than the JSON code; the raw reply text is kept as the message.
            response.setResponseCode(code);
            response.setResponseMessage(strJson);
            return response;
        }
        @Getter @Setter @ToString @NoArgsConstructor @AllArgsConstructor
        public class Data{
            @Expose
            private Words[] words;

            @Getter
            @ToString
            public class Words {
                @Expose
                private String word;
                @Expose
                private In[] in;

                @Getter
                @ToString
                public class In{
                    @Expose
                    private int start;
                    @Expose
                    private int end;
                    @Expose
                    private String lemma;
                    @Expose
                    private String morph;
                    @Expose
                    private String tag;
                    @Expose
                    private int feature;
                    @Expose
                    private String additinoals;
                }
            }
        }
    }

    /**
     * Building the outer model therefore runs the meta-info lookup once, through RequestAdd's
     * constructor.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();
}
