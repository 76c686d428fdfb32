/*
 * Models the paged chat-tag list call as a request/response pair held by one IModel.
 * RequestGetItemList starts at page 1 with 10 items per page and takes its HTTP method, content
 * type, model names and URL template from RequestMetaInfo under CHAT_TAG and
 * CHAT_TAG_GET_ITEM_LIST. It puts domainId, pageNo and pageSize into the URL and sends no body.
 * ResponseGetItemList.parse keeps the raw body and, for 200 or 403, also maps it into a typed
 * object. A 200 body carries paging counters and a list of Data entries.
 */
package com.valvitix.chatbot.engine.naver.model.chattag.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.chattag.common.CommonResponseChatTag;

import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ChatTagGetItemList implements IModel{

    private static final Logger log = LoggerFactory.getLogger(ChatTagGetItemList.class);

    @ToString(callSuper = true)
    public static class ResponseGetItemList extends CommonResponseChatTag implements IModelResponse {

        @Override
        public ResponseGetItemList parse(int respCode, String strJson) {
            // Gson fills only @Expose fields, so unknown JSON keys are ignored.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            setResponseCode(respCode);
            setResponseMessage(strJson);

            // Codes other than 200 and 403 leave both typed fields untouched, so on a reused
            // instance they still hold the previous call's values. The raw body set above is then
            // the only record of the reply.
            if (respCode == 200)
                this.response200 = _gson.fromJson(strJson, Response200.class);
            else if (respCode == 403)
                this.response403 = _gson.fromJson(strJson, Response403.class);

            return this;
        }

        @Getter
        @Setter
        private Response200 response200;

        @Getter
        @Setter
        private Response403 response403;

        /**
         * A single tag entry as listed. The timestamps stay strings exactly as sent, with no date
         * parsing.
         */
        @ToString
        public class Data {

            @Expose @Getter @Setter protected int id;
            @Expose @Getter @Setter protected int domainId;
            @Expose @Getter @Setter protected String createdAt;
            @Expose @Getter @Setter protected String updatedAt;
            @Expose @Getter @Setter protected String name;
            @Expose @Getter @Setter protected String code;

        }

        /**
         * Paging envelope of a 200 reply. count and totalPage are taken as sent and are not
         * compared with the size of data.
         */
        @ToString
        public class Response200 {
            @Expose @Getter @Setter private int pageNo;
            @Expose @Getter @Setter private int pageSize;
            @Expose @Getter @Setter private Boolean pager;
            @Expose @Getter @Setter private int count;
            @Expose @Getter @Setter private int totalPage;
            /**
             * A missing data key leaves this null rather than an empty list.
             */
            @Expose @Getter @Setter private List<Data> data;

        }

        public ResponseGetItemList() {
        }

        /**
         * Sets only the typed parts, leaving the response code and message at whatever the base
         * class holds.
         */
        public ResponseGetItemList(Response200 response200, Response403 response403) {
            this.response200 = response200;
            this.response403 = response403;
        }
    }

    @Getter
    @ToString(callSuper = true)
    public static class RequestGetItemList extends CommonRequest implements IModelRequest {

        private String rootName = "CHAT_TAG";
        private String subName = "CHAT_TAG_GET_ITEM_LIST";

        @Setter
        private int domainId;
        @Setter
        private int pageNo;
        @Setter
        private int pageSize;

        public RequestGetItemList() {

            // Defaults are set first so that a request that only sets domainId passes isValid. The
            // setters can override them afterwards.
            generateDefaultValue();

            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            // Without a matching metadata entry, this block is skipped and method, content type
            // and URL keep CommonRequest's defaults. A missing provider becomes an empty string.
            reqMetaInfo.ifPresent(r -> {
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                setProvider(provider.orElse(""));
                setHttpMethodType(type);
                setContentType(r.getContent_type());
                setModelRootName(r.getRoot_name());
                setModelSubName(r.getSub_name());
                setRequestURL(r.getUri());
            });

        }

        @Override
        public boolean isValid() {
            // All three numbers must be at least 1, so a pageNo or pageSize of 0 fails as well as
            // an unset domainId.
            if (super.isValid() &&
                    this.domainId > 0 &&
                    this.pageNo > 0 &&
                    this.pageSize > 0) {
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

            // Arguments fill the template's placeholders in the order domainId, pageNo, pageSize.
            // For example, domainId 4 with the defaults puts 4, 1 and 10 into the first, second
            // and third slots.
            String generateUrl = String.format(getRequestURL(), this.domainId, this.pageNo, this.pageSize);

            log.debug("this.getRequestURL(): {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            return Optional.ofNullable(generateUrl);

        }

        @Override
        public Optional<String> generateBody() {
            // The list call carries all its parameters in the URL, so no body is produced.
            return Optional.empty();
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

        private void generateDefaultValue() {
            this.pageNo = 1;
            this.pageSize = 10;
        }
    }

    @Getter
    @Setter
    private RequestGetItemList request = new RequestGetItemList();

    @Getter
    @Setter
    private ResponseGetItemList response = new ResponseGetItemList();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any other IModelResponse type.
        this.response = (ResponseGetItemList) response;
    }
}
