/*
 * Models one chat-list delete-tag exchange as a request and response pair. The nested request
 * reads its HTTP method, URI template, content type and model names from RequestMetaInfo under the
 * keys CHAT_LIST and CHAT_LIST_DELETE_TAG. It accepts only a positive domain id, and builds its
 * URL by filling the template with the state id and then the domain id. The nested response is
 * read by a Gson that keeps only @Expose fields, giving a code, a message and a boolean. The outer
 * object creates one of each in its constructor, and setResponse swaps in the parsed response.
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

import lombok.Getter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatListDeleteTag implements IModel
{
    private static final Logger log = LoggerFactory.getLogger(ChatListDeleteTag.class);

    private           RequestAdd  request;
    private           ResponseAdd response;

    @Override
    public void setResponse(IModelResponse response)
    {
        // The cast is unchecked, so any IModelResponse other than this class's own ResponseAdd
        // throws ClassCastException.
        this.response = (ResponseAdd) response;
    }

    public ChatListDeleteTag()
    {
        // Creating the request runs the RequestMetaInfo lookup right here, so the request's URL
        // and method come from whatever metadata exists when this model is built.
        request = new RequestAdd();
        response = new ResponseAdd();
    }

    @Override
    public RequestAdd getRequest()
    {
        return request;
    }

    @Override
    public ResponseAdd getResponse()
    {
        return response;
    }

    public void setRequest(RequestAdd request)
    {
        this.request = request;
    }

    @Override
    public String toString()
    {
        return "ChatListDeleteTag(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
    }

    public static class ResponseAdd extends CommonResponse implements IModelResponse
    {
        @Expose
        private String  code;
        @Expose
        private String  message;
        @Expose
        private boolean data;

        @Override
        public ResponseAdd parse(int code, String strJson)
        {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            ResponseAdd response = fromJson(gson, code, strJson, this.getClass());
            // When fromJson yields null, this instance is returned with its fields untouched, so
            // parse never returns null.
            if (response == null)
                response = this;
            // The status code and the unparsed text are stored on whichever object is returned.
            // For example, a 200 reply of {"code":"X","message":"m","data":true} gives code X,
            // message m, data true, responseCode 200, and responseMessage holding that same text.
            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;
        }

        public ResponseAdd()
        {
        }
        public ResponseAdd(String code, String message, boolean data)
        {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public String getCode()
        {
            return code;
        }

        public String getMessage()
        {
            return message;
        }

        public boolean isData()
        {
            return data;
        }

        public void setCode(String code)
        {
            this.code = code;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public void setData(boolean data)
        {
            this.data = data;
        }

        @Override
        public String toString()
        {
            return "ChatListDeleteTag.ResponseAdd(super=" + super.toString() + ", "+
                "code=" + this.getCode() + ", message=" + this.getMessage() + ", data=" + this.isData() + ")";
        }
    }

    public static class RequestAdd extends CommonRequest implements IModelRequest
    {
        @Getter
        private String rootName = "CHAT_LIST";
        @Getter
        private String subName  = "CHAT_LIST_DELETE_TAG";
        /**
         * isValid requires this to be positive, and it fills the second placeholder of the URL
         * template.
         */
        @Getter
        private int domainId;
        /**
         * isValid does not check this, so 0 is accepted. It fills the first placeholder of the URL
         * template.
         */
        @Getter
        private int stateId;

        public RequestAdd()
        {
            this.generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // If no metadata matches these keys, none of the setters below run and the request
            // keeps whatever values CommonRequest starts with.
            reqMetaInfo.ifPresent(r ->
            {
                // Enum.valueOf throws IllegalArgumentException when the configured method text
                // matches no HTTP_METHOD_TYPE constant exactly, and that aborts the constructor.
                CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());

                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
                this.setContentType(r.getContent_type());
            });
        }

        @Override
        public boolean isValid()
        {
            if (false == super.isValid())
                return false;
            // Example: domainId 0 makes this return false, so generateUrl returns Optional.empty.
            if (this.domainId <= 0)
                return false;

            return true;
        }

        @Override
        public Optional<String> generateUrl()
        {
            log.debug("generateUrl");

            if(this.isValid() == false)
                return Optional.empty();

            // The arguments are positional. A template such as /x/%d/y/%d with stateId 4 and
            // domainId 9 yields /x/4/y/9, so the configured URI must put the state placeholder
            // first.
            String generateUrl = String.format(this.getRequestURL(), this.stateId, this.domainId);
            log.debug("getRequestURL: {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue()
        {

        }

        @Override
        public Optional<String> generateBody()
        {
            // Only @Expose fields are serialized, and none of this class's own fields carry that
            // annotation.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            return Optional.ofNullable(gson.toJson(this));
        }

        @Override
        public Optional<String> method()
        {
            return Optional.ofNullable(this.getHttpMethodType().name());
        }

        @Override
        public Optional<String> cookie()
        {
            return Optional.ofNullable(getCookie());
        }

        @Override
        public Optional<String> contentType()
        {
            return Optional.ofNullable(getContentType());
        }

        public void setDomainId(int domainId)
        {
            this.domainId = domainId;
        }

        public void setStateId(int stateId)
        {
            this.stateId = stateId;
        }

        @Override
        public String toString()
        {
            return "ChatListDeleteTag.RequestAdd(super=" + super.toString() +", "+
                "rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", domainId=" + this.getDomainId() + ", stateId=" + this.getStateId() + ")";
        }
    }
}
