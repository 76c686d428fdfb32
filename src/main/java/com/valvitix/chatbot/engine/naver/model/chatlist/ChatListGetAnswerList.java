/*
 * Models the chat-list answer-list call as a request and response pair. The nested request is
 * configured from RequestMetaInfo under CHAT_LIST and CHAT_LIST_GET_ANSWER_LIST. It is accepted
 * only with a positive domain id, and its URL is built by filling the configured URI template with
 * the session id and then the domain id. The nested response is read by a Gson that keeps only
 * @Expose fields, giving paging counters and a list of Data records, each carrying nested tag and
 * variable lists. The outer object owns one request and one response, and setResponse replaces the
 * response with the parsed result.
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

import lombok.Getter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatListGetAnswerList implements IModel
{
    private static final Logger log = LoggerFactory.getLogger(ChatListGetAnswerList.class);

    private           RequestAdd  request;
    private           ResponseAdd response;

    @Override
    public void setResponse(IModelResponse response)
    {
        // The cast is unchecked, so any IModelResponse other than this class's own ResponseAdd
        // throws ClassCastException.
        this.response = (ResponseAdd) response;
    }

    public ChatListGetAnswerList()
    {
        // Creating the request runs its metadata lookup immediately, so the URL template and
        // method come from the configuration present at this moment.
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
        return "ChatListGetAnswerList(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
    }

    public static class ResponseAdd extends CommonResponse implements IModelResponse
    {
        /**
         * This stays null when the JSON has no data key, because Gson leaves unmatched fields at
         * their defaults, so code that loops over it needs a null check.
         */
        @Expose
        private List<Data> data;
        /**
         * When a key is missing, this int and the other int counters below stay 0.
         */
        @Expose
        private int        pageNo;
        @Expose
        private int        pageSize;
        /**
         * Unlike the neighbouring counters, this value is held as text.
         */
        @Expose
        private String     pager;
        @Expose
        private int        count;
        @Expose
        private int        totalPage;

        @Override
        public ResponseAdd parse(int code, String strJson)
        {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            // The runtime class is passed, so fromJson is asked for an object of this instance's
            // own class.
            ResponseAdd response = fromJson(gson, code, strJson, this.getClass());
            // A null result from fromJson falls back to this instance with its fields unchanged,
            // so the returned value is never null.
            if (response == null)
                response = this;
            // The status code and the raw body are stored on the returned object, so callers must
            // use the return value and not the instance parse was called on.
            response.setResponseCode(code);
            response.setResponseMessage(strJson);

            return response;
        }

        public ResponseAdd()
        {
        }
        public ResponseAdd(List<Data> data, int pageNo, int pageSize, String pager, int count, int totalPage)
        {
            this.data = data;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.pager = pager;
            this.count = count;
            this.totalPage = totalPage;
        }

        public List<Data> getData()
        {
            return data;
        }

        public int getPageNo()
        {
            return pageNo;
        }

        public int getPageSize()
        {
            return pageSize;
        }

        public String getPager()
        {
            return pager;
        }

        public int getCount()
        {
            return count;
        }

        public int getTotalPage()
        {
            return totalPage;
        }

        public void setData(List<Data> data)
        {
            this.data = data;
        }

        public void setPageNo(int pageNo)
        {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
        }

        public void setPager(String pager)
        {
            this.pager = pager;
        }

        public void setCount(int count)
        {
            this.count = count;
        }

        public void setTotalPage(int totalPage)
        {
            this.totalPage = totalPage;
        }

        @Override
        public String toString()
        {
            return "ChatListGetAnswerList.ResponseAdd(super=" + super.toString() + ", "+
                   "data=" + this.getData() + ", pageNo=" + this.getPageNo() + ", pageSize=" +
                   this.getPageSize() + ", pager=" + this.getPager() + ", count=" + this.getCount() +
                   ", totalPage=" + this.getTotalPage() + ")";
        }

        /**
         * This is a non-static inner class, so every Data instance belongs to an enclosing
         * ResponseAdd. Each one maps one element of the data array, and all of its fields are
         * exposed and matched by name.
         */
        public class Data
        {
            @Expose
            private int                     domainId;
            @Expose
            private int                     chatSessionId;
            @Expose
            private int                     originChatContentId;
            @Expose
            private String                  chatType;
            @Expose
            private String                  chat;
            @Expose
            private String                  chatStatusCode;
            @Expose
            private int                     id;
            /**
             * createdAt and updatedAt keep the raw JSON strings, and nothing in this class parses
             * them.
             */
            @Expose
            private String                  createdAt;
            @Expose
            private String                  updatedAt;
            /**
             * Each element of this array becomes a ChatPosTags holding a key and a value. The list
             * is null when the key is absent.
             */
            @Expose
            private List<ChatPosTags>       chatPosTags;
            @Expose
            private List<ChatUserVariables> chatUserVariables;

            public Data()
            {
            }

            public Data(int domainId, int chatSessionId, int originChatContentId, String chatType, String chat, String chatStatusCode, int id, String createdAt, String updatedAt, List<ChatPosTags> chatPosTags, List<ChatUserVariables> chatUserVariables)
            {
                this.domainId = domainId;
                this.chatSessionId = chatSessionId;
                this.originChatContentId = originChatContentId;
                this.chatType = chatType;
                this.chat = chat;
                this.chatStatusCode = chatStatusCode;
                this.id = id;
                this.createdAt = createdAt;
                this.updatedAt = updatedAt;
                this.chatPosTags = chatPosTags;
                this.chatUserVariables = chatUserVariables;
            }

            public int getDomainId()
            {
                return domainId;
            }

            public int getChatSessionId()
            {
                return chatSessionId;
            }

            public int getOriginChatContentId()
            {
                return originChatContentId;
            }

            public String getChatType()
            {
                return chatType;
            }

            public String getChat()
            {
                return chat;
            }

            public String getChatStatusCode()
            {
                return chatStatusCode;
            }

            public int getId()
            {
                return id;
            }

            public String getCreatedAt()
            {
                return createdAt;
            }

            public String getUpdatedAt()
            {
                return updatedAt;
            }

            public List<ChatPosTags> getChatPosTags()
            {
                return chatPosTags;
            }

            public List<ChatUserVariables> getChatUserVariables()
            {
                return chatUserVariables;
            }

            public void setDomainId(int domainId)
            {
                this.domainId = domainId;
            }

            public void setChatSessionId(int chatSessionId)
            {
                this.chatSessionId = chatSessionId;
            }

            public void setOriginChatContentId(int originChatContentId)
            {
                this.originChatContentId = originChatContentId;
            }

            public void setChatType(String chatType)
            {
                this.chatType = chatType;
            }

            public void setChat(String chat)
            {
                this.chat = chat;
            }

            public void setChatStatusCode(String chatStatusCode)
            {
                this.chatStatusCode = chatStatusCode;
            }

            public void setId(int id)
            {
                this.id = id;
            }

            public void setCreatedAt(String createdAt)
            {
                this.createdAt = createdAt;
            }

            public void setUpdatedAt(String updatedAt)
            {
                this.updatedAt = updatedAt;
            }

            public void setChatPosTags(List<ChatPosTags> chatPosTags)
            {
                this.chatPosTags = chatPosTags;
            }

            public void setChatUserVariables(List<ChatUserVariables> chatUserVariables)
            {
                this.chatUserVariables = chatUserVariables;
            }

            @Override
            public String toString()
            {
                return "ChatListGetAnswerList.ResponseAdd.Data(domainId=" + this.getDomainId() + ", chatSessionId=" + this.getChatSessionId() + ", originChatContentId=" +
                       this.getOriginChatContentId() + ", chatType=" + this.getChatType() + ", chat=" + this.getChat() + ", chatStatusCode=" + this.getChatStatusCode() +
                       ", id=" + this.getId() + ", createdAt=" + this.getCreatedAt() + ", updatedAt=" + this.getUpdatedAt() + ", chatPosTags=" + this.getChatPosTags() +
                       ", chatUserVariables=" + this.getChatUserVariables() + ")";
            }

            /**
             * No accessors are declared, so only code inside the enclosing classes can read key
             * and value.
             */
            public class ChatPosTags
            {
                @Expose
                private String key;
                @Expose
                private String value;
            }

            public class ChatUserVariables
            {

            }
        }

    }

    /**
     * This request has the same lifecycle as in the other chat-list models: metadata is loaded in
     * the constructor, then validation runs, then the URL is formatted.
     */
    public static class RequestAdd extends CommonRequest implements IModelRequest
    {
        @Getter
        private       String rootName = "CHAT_LIST";
        @Getter
        private       String subName  = "CHAT_LIST_GET_ANSWER_LIST";
        /**
         * isValid requires this to be positive, and it fills the second placeholder of the URL
         * template.
         */
        @Getter
        private       int    domainId;
        /**
         * isValid does not check this, so 0 passes. It fills the first placeholder of the URL
         * template.
         */
        @Getter
        private       int    chatASessionId;

        public RequestAdd()
        {
            this.generateDefaultValue();

            // The provider is read separately from the per-request metadata, and it is applied
            // only when that metadata exists, falling back to an empty string.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // When RequestMetaInfo has no entry for these two names, nothing below runs and the
            // URL, method and content type stay as CommonRequest sets them.
            reqMetaInfo.ifPresent(r ->
            {
                // Enum.valueOf throws IllegalArgumentException when the configured method text is
                // not the exact name of an HTTP_METHOD_TYPE constant.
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
            // The inherited checks run first, and a failure there short-circuits before the domain
            // id is looked at.
            if (false == super.isValid())
                return false;
            // Example: domainId -1 or 0 fails here, so generateUrl returns empty without
            // formatting.
            if (this.domainId <= 0)
                return false;

            return true;
        }

        @Override
        public Optional<String> generateUrl()
        {
            log.debug("generateUrl");

            // Validation runs before formatting, so an invalid request never reaches
            // String.format.
            if(this.isValid() == false)
                return Optional.empty();

            // A template /s/%d/d/%d with chatASessionId 12 and domainId 5 gives /s/12/d/5. A
            // template with fewer placeholders ignores the extra arguments, and one with more
            // throws MissingFormatArgumentException.
            String generateUrl = String.format(this.getRequestURL(), this.chatASessionId, this.domainId);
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
            // The exposure-only Gson drops every field without @Expose, and this class's own
            // fields carry none.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            return Optional.ofNullable(gson.toJson(this));
        }

        @Override
        public Optional<String> method()
        {
            // name() returns the enum constant's declared identifier as text.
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

        public void setChatASessionId(int chatASessionId)
        {
            this.chatASessionId = chatASessionId;
        }

        @Override
        public String toString()
        {
            return "ChatListGetAnswerList.RequestAdd(super=" + super.toString() +", "+
                   "rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", domainId=" +
                   this.getDomainId() + ", chatASessionId=" + this.getChatASessionId() + ")";
        }
    }

}
