/*
 * Models the chat-list search call. The request reads method, URL, content type and provider from
 * RequestMetaInfo under CHAT_LIST and CHAT_LIST_SEARCH_CHAT_LIST, takes its search parameters
 * through setters, and sends them as a Gson body built from @Expose fields. generateUrl returns
 * the configured URL unchanged, but only after isValid passes, which demands a positive domainId.
 * ResponseAdd.parse turns the reply into one page of results: paging counters, a list of Data
 * entries with question and answer sessions, and utterance states at both page and entry level.
 * The object parse returns, possibly new rather than the receiver, is the one setResponse takes.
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
public class ChatListSearchChatList implements IModel {
    private static final Logger log = LoggerFactory.getLogger(ChatListSearchChatList.class);
    /**
     * Created with the model, so the RequestMetaInfo lookup in the RequestAdd constructor runs
     * whenever a ChatListSearchChatList is built.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

    @Override
    public void setResponse(IModelResponse response) {
        this.response = (ResponseAdd)response;
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {
        private String rootName = "CHAT_LIST";
        private String subName = "CHAT_LIST_SEARCH_CHAT_LIST";

        /**
         * These five fields form the body: Gson always emits the ints, 0 when unset, and leaves
         * out query or chatType while null, so domainId 5, pageSize 20, pageNo 1 and query "hi"
         * give those four keys and no chatType.
         */
        @Expose @Setter private int domainId;
        @Expose @Setter private int pageSize;
        @Expose @Setter private int pageNo;
        @Expose @Setter private String query;
        @Expose @Setter private String chatType;

        public RequestAdd() {
            generateDefaultValue();
            
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            // With no matching ReqInfo, nothing below runs and method, URL and content type stay
            // at CommonRequest's starting values.
            reqMetaInfo.ifPresent(r -> {
                // The configured method must equal an enum constant name exactly, or valueOf
                // throws IllegalArgumentException from the constructor.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                setProvider(provider.isPresent()? provider.get() : "");
                
                setHttpMethodType(type);
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
                setContentType(r.getContent_type());
            });
        
        }

        @Override
        public boolean isValid(){
            // Base checks run first, so a request failing them is rejected whatever its domainId.
            if(!super.isValid()){
                return false;
            }

            // domainId starts at 0, so a request whose setDomainId was never called fails here, as
            // does any negative id; generateUrl then returns empty.
            if(domainId <= 0){
                return false;
            }
            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(!isValid()) {
                return Optional.empty();
            }
            // No arguments are passed, so the template must hold no conversions such as %d, which
            // would throw MissingFormatArgumentException, and a literal percent must be written
            // %%, which comes out as %.
            String generateUrl = String.format(getRequestURL());
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        @Override
        public Optional<String> generateBody() {
            // Not gated by isValid, so a body is produced even while domainId is 0.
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
        /**
         * Gson uses field names unchanged as keys; with the no-args constructor, ints missing from
         * the reply stay 0 and lists stay null.
         */
        @Expose private int pageNo;
        @Expose private int pageSize;
        @Expose private boolean pager;
        @Expose private int count;
        @Expose private int totalPage;

        @Expose private List<Data> data;
        @Expose private List<UtteranceStates> utteranceStates;

        @Override
        public ResponseAdd parse(int code, String strJson){
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // A non-null result is a fresh ResponseAdd, not this one; either way the code and raw
            // text are set on the returned object.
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
        @Setter
        @ToString
        @AllArgsConstructor
        @NoArgsConstructor
        public class Data{

            /**
             * The argument is not read; this returns the same id as the Lombok getId().
             */
            public int getId(int dataid){
                return id;
            }

            @Expose private int id;
            @Expose private String createdAt;
            @Expose private String updatedAt;
            @Expose private int domainId;
            @Expose private int chatQSessionId;
            @Expose private int chatQCount;
            @Expose private int chatASessionId;

            @Expose private String name;
            @Expose private String code;
            @Expose private String edgeLabel;
            @Expose private String type;

            /**
             * QuestionSession and AnswerSession are siblings of Data inside ResponseAdd, filled
             * from the questionSession and answerSession objects of each entry.
             */
            @Expose private QuestionSession questionSession;
            /**
             * Same UtteranceStates type as the page-level list, so entry and page states share one
             * shape.
             */
            @Expose private List<UtteranceStates> utteranceStates;

            @Expose private String learningStatus;
            @Expose private int groupInfoId;
            @Expose private AnswerSession answerSession;
        }

        /**
         * No accessors or toString are generated, so apart from Gson's reflection these private
         * fields are readable only from code inside ChatListSearchChatList.
         */
        public class QuestionSession{
            @Expose private int id;
            @Expose private String createdAt;
            @Expose private String updatedAt;
            @Expose private int domainId;
            @Expose private int guestId;
            @Expose private int lastChatContentId;
            @Expose private String platform;
            @Expose private String sessionType;

            @Expose private LastChatContent lastChatContent;

            public class LastChatContent{
                @Expose private int id;
                @Expose private String createdAt;
                @Expose private String updatedAt;
                @Expose private int domainId;
                @Expose private int chatSessionId;
                @Expose private int originChatContentId;

                @Expose private String chatType;
                @Expose private String answerType;
                @Expose private int agentId;
                @Expose private String chatStatusCode;
                @Expose private String chat;

                /**
                 * Each tagging record points back to its chat content and session by id.
                 */
                @Expose private List<ChatPosTaggings> chatPosTaggings;

                public class ChatPosTaggings{
                    @Expose private int id;
                    @Expose private String createdAt;
                    @Expose private String updatedAt;
                    @Expose private int domainId;
                    @Expose private int chatContentId;
                    @Expose private int chatSessionId;
                    
                    @Expose private int agentId;
                }
            }
        }

        public class AnswerSession{
            @Expose private int id;
            @Expose private String createdAt;
            @Expose private String updatedAt;
            @Expose private int domainId;
            @Expose private int guestId;
            @Expose private int lastChatContentId;
            @Expose private String platform;
            @Expose private String sessionType;

            @Expose private LastChatContent lastChatContent;

            /**
             * A separate type from QuestionSession.LastChatContent despite the name; it has the
             * same fields but no chatPosTaggings, so answer messages carry no taggings.
             */
            public class LastChatContent{
                @Expose private int id;
                @Expose private String createdAt;
                @Expose private String updatedAt;
                @Expose private int domainId;
                @Expose private int chatSessionId;
                @Expose private int originChatContentId;

                @Expose private String chatType;
                @Expose private String answerType;
                @Expose private int agentId;
                @Expose private String chatStatusCode;
                @Expose private String chat;
            }
        }
        
            
        /**
         * The only session-side type with getters; it has no setters, so its values come only from
         * Gson.
         */
        @Getter
        public class UtteranceStates{
            @Expose private int domainId;
            @Expose private int chatUtteranceSetId;
            @Expose private String name;
            @Expose private String code;
        }
    }
}
