/*
 * Models one exchange that fetches a single action-method item. The item's endpoint, HTTP method
 * and content type come from configuration metadata looked up under a fixed root and sub name. The
 * request side formats the item id and domain id into the configured URL, only after checking that
 * both are positive, and it never sends a body. The response side reads the raw reply with a Gson
 * that honours only @Expose fields, keeps the status code and raw text, and fills the payload slot
 * that matches 200, 400 or 403. In the 200 payload, the item's name is exposed only when its
 * method type maps to CEK_POST.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodClovaOauthAccessTokenPass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodSessionAttributesValuePass;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodType;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodTypeInternel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonGetItemField;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ParserUtility;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ActionMethodGetItemCek implements IModel {
    private final static Logger log = LoggerFactory.getLogger(ActionMethodGetItemCek.class);

    @Getter
    @Setter
    private RequestGetItemCek request = new RequestGetItemCek();

    @Getter
    private ResponseGetItemCek response = new ResponseGetItemCek();

    @Override
    public void setResponse(IModelResponse response) {
        // The cast means any other IModelResponse implementation throws ClassCastException here.
        this.response = (ResponseGetItemCek) response;
    }

    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseGetItemCek extends CommonResponseActionMethod implements IModelResponse {

        private Response200 response200;
        private CommonResponseActionMethod.Response400 response400;
        private CommonResponseActionMethod.Response403 response403;

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseGetItemCek parse(int respCode, String strJson) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // The whole reply is first read into this wrapper type by the inherited helper. If
            // that yields null, this instance is reused, so parse never returns null.
            ResponseGetItemCek response = fromJson(gson, respCode, strJson, this.getClass());

            if (null == response)
                response = this;

            response.setResponseCode(respCode);
            response.setResponseMessage(strJson);

            // A 200 reply fills response200, and 400 and 403 fill their own slots. Any other code,
            // such as 500, assigns no slot and leaves only the code and raw text set.
            if (respCode == 200) {
                response.response200 = gson.fromJson(strJson, Response200.class);
            } else if (respCode == 400) {
                response.response400 = gson.fromJson(strJson, CommonResponseActionMethod.Response400.class);
            } else if (respCode == 403) {
                response.response403 = gson.fromJson(strJson, CommonResponseActionMethod.Response403.class);
            }

            return response;
        }

        @Getter
        @Setter
        @NoArgsConstructor
        public class Response200 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Data data;
        }

        @ToString(callSuper = true)
        @NoArgsConstructor
        public class Data extends CommonGetItemField {
            @Expose
            @Getter
            @Setter
            protected String url;
            @Expose
            protected ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
            @Expose
            protected ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;
            @Expose
            protected ActionMethodTypeInternel methodType;

            @Expose
            @Setter
            protected String data;  // Json or Xml String

            /**
             * @description CEK post 타입일 때만 name 을 파싱해서 반환하고, 그 외에는 빈 문자열을 반환함
             */
            @Override
            public String getName() {
                // The name is derived from the mapped type, not the raw field. A Data whose
                // getMethodType gives anything other than CEK_POST reports an empty string, never
                // null, whatever name holds.
                if(ActionMethodType.CEK_POST == getMethodType()) {
                    return ParserUtility.parseNameV1(name);
                }
                return "";
            }

            public void setClovaOauthAccessTokenPassYn(ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn) {
                this.clovaOauthAccessTokenPassYn = clovaOauthAccessTokenPassYn;
            }

            public void setSessionAttributesValuePassYn(ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn) {
                this.sessionAttributesValuePassYn = sessionAttributesValuePassYn;
            }

            public void setMethodType(ActionMethodTypeInternel methodType) {
                this.methodType = methodType;
            }

            /***
             * JSON 타입이면 토큰/세션 값 전달 여부가 모두 없는 경우를 따로 구분해서 외부 타입으로 변환함.
             * @return 외부용 ActionMethodType
             */
            public ActionMethodType getMethodType() {
                // Only JSON is split by the pass settings. JSON with both settings null calls
                // toExportType with (false, true). JSON with either one set, and every other
                // internal type including null, uses (true, false).
                if (ActionMethodTypeInternel.JSON == this.methodType) {
                    if (this.clovaOauthAccessTokenPassYn == null && this.sessionAttributesValuePassYn == null)
                        return ActionMethodType.toExportType(this.methodType, false, true);
                    return ActionMethodType.toExportType(this.methodType, true, false);
                }
                return ActionMethodType.toExportType(this.methodType, true, false);
            }
        }
    }


    @ToString(callSuper = true)
    public static class RequestGetItemCek extends CommonRequest implements IModelRequest {

        @Getter
        private String rootName = "ACTION_METHOD";

        @Getter
        private String subName = "ACTION_METHOD_GET_ITEM_CEK_TYPE_OF_POST";

        @Getter
        private int domainId;

        @Getter
        private int id;

        public RequestGetItemCek() {
            // Field initializers run before this body, so rootName and subName already hold their
            // fixed values for the lookup. If no metadata entry exists, none of the setters run
            // and the base request keeps its defaults.
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo =
                    RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

            reqMetaInfo.ifPresent(r -> {
                // valueOf needs the configured method text to match a constant name exactly.
                // Otherwise it throws IllegalArgumentException and construction fails.
                HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());
            });
        }

        @Override
        public boolean isValid() {
            // The base class's checks must pass as well. An id or domainId of 0 or below makes the
            // request invalid, so generateUrl then returns empty.
            if (super.isValid() && domainId > 0 && id > 0)
                return true;

            return false;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");
            if (!this.isValid())
                return Optional.empty();

            // Arguments fill the configured pattern in order: id first, then domainId. With id 7
            // and domainId 3, the first placeholder gets 7 and the second gets 3.
            String generateUrl = String.format(this.getRequestURL(),
                    this.id, this.domainId);

            log.debug("this.getRequestURL(): {}", this.getRequestURL());
            log.debug("generateUrl: {}", generateUrl);

            // String.format does not return null, so a valid request always yields a present URL.
            return Optional.ofNullable(generateUrl);
        }

        @Override
        public Optional<String> generateBody() {
            return Optional.empty();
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

        public void setDomainId(int domainId) {
            this.domainId = domainId;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
