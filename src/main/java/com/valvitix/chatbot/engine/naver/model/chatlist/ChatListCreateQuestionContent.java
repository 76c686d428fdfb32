/*
 * Models a call that sends one sentence for analysis within a domain and reads back a nested
 * breakdown of its words. The RequestAdd constructor takes the HTTP method, URI and content type
 * from the RequestMetaInfo singleton under the CHAT_LIST / CHAT_LIST_CREATE_QUESTION_CONTENT key.
 * Once domainId and sentence are set, the caller obtains the URL, which is present only when
 * isValid passes, the method and the JSON body. After the call, ResponseAdd.parse maps the reply
 * into a list of Data, each holding Words, each holding In entries, and the result goes to
 * setResponse.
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

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 발화문 관리 문장 분석
*/
@Getter
@Setter
@ToString
public class ChatListCreateQuestionContent implements IModel {

    private static final Logger log = LoggerFactory.getLogger(ChatListCreateQuestionContent.class);
    /**
     * Both objects are built at construction, so creating this class triggers the meta info lookup
     * right away.
     */
    private RequestAdd request = new RequestAdd();
    private ResponseAdd response = new ResponseAdd();

        
    @Override
    public void setResponse(IModelResponse response) {
        // Only this file's ResponseAdd is accepted; another IModelResponse implementation makes
        // the cast throw ClassCastException.
        this.response = (ResponseAdd)response;
    }


    /**
    * 요청
    */
    @Getter
    @Setter
    @ToString(callSuper = true)
    public static class RequestAdd extends CommonRequest implements IModelRequest {

        @Setter(AccessLevel.NONE)
        private String rootName = "CHAT_LIST";
        @Setter(AccessLevel.NONE)
        private String subName = "CHAT_LIST_CREATE_QUESTION_CONTENT";
        
        @Expose private int domainId;                                                                       // 1
        /**
         * sentence is the text to analyse. Left null, Gson skips it, so the body then carries only
         * domainId plus any exposed base fields.
         */
        @Expose private String sentence;                                                                    // 'sentence':'문장'
        
        public RequestAdd() {
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            // A missing entry for this key pair leaves method, URL and content type unset, because
            // ifPresent then skips the lambda.
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
            log.debug("reqMetaInfo: {}", reqMetaInfo.map(Object::toString).orElse(null));
            reqMetaInfo.ifPresent(r -> {
               
                // The configured method must spell a HTTP_METHOD_TYPE constant exactly, or valueOf
                // throws IllegalArgumentException from the constructor.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());   
                // An absent provider is stored as the empty string.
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
            // A request with the default domainId of 0 fails here even when the base class checks
            // pass.
            if ( super.isValid() &&
                 domainId > 0
            ) { return true; }

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if(isValid() == false){
                return Optional.empty();
            }
            
            // String.format gets the template with no arguments, so it only rewrites escapes such
            // as "%%" to "%"; a template with an argument specifier like "%d" throws
            // MissingFormatArgumentException.
            String generateUrl = String.format(getRequestURL());
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        private void generateNameField() {
        }

        @Override
        public Optional<String> generateBody()  {
            // Only fields with @Expose are serialized, under their Java names, because no naming
            // policy is set; null fields are skipped by default, while domainId, being an int,
            // always appears.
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
    }

    /**
    * 결과
    */
    @Getter
    @Setter
    @ToString(callSuper = true)
    @AllArgsConstructor
    @NoArgsConstructor
    public static class ResponseAdd extends CommonResponse implements IModelResponse {
        /**
         * These mirror fields of the reply body; the HTTP status goes separately into responseCode
         * in parse.
         */
        @Expose private String code;                                                                        // EN200
        @Expose private String message;                                                                     // Success
        /**
         * Each Data holds a list of words, and each word holds its own list of In pieces, so the
         * reply is read three lists deep.
         */
        @Expose private List<Data> data;

        @Getter
        @Setter
        @ToString
        @AllArgsConstructor
        @NoArgsConstructor
        public class Data{
            @Expose private List<Words> words;

            /**
             * Words and In have getters only; Gson sets fields by reflection, so no setters are
             * needed for parsing.
             */
            @Getter
            @ToString
            public class Words{
                @Expose private String word;                                                         // Korea
                @Expose private List<In> in;
                @Getter
                @ToString
                public class In{
                    @Expose private String morph;                                                         // Korea
                    @Expose private String tag;                                                         // NNP
                    @Expose private String ner;                                                         // LC
                    @Expose private String lemma;                                                       // Korea
                    @Expose private int start;                                                         // 0
                    /**
                     * start and end are int positions; the sample values 0 and 5 match the five
                     * characters of the sample morph.
                     */
                    @Expose private int end;                                                         // 5
                    @Expose private int feature;                                                         // 0
                    @Expose private String additionals;                                                       // NULL
                }
            }
        }

        @Override
        public ResponseAdd parse(int code, String strJson) {

            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // getClass() parses into the runtime class. Malformed JSON with a 2xx code throws JsonSyntaxException.
            ResponseAdd response = fromJson(_gson, code, strJson, getClass());
            // A null result from fromJson is replaced by this instance, so a status and raw text
            // are always returned.
            if(response == null) response = this;

            response.setResponseCode(code);
            // The raw reply text is stored whole in responseMessage, apart from the parsed message
            // field.
            response.setResponseMessage(strJson);

            return response;
        }
    }
}
