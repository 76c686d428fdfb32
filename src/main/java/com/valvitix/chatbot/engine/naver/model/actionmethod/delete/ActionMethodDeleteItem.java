/*
 * Models the delete call for action methods. The request collects item ids, each tagged with a
 * version, for one domain, and the response reads the reply according to its HTTP status. Building
 * the outer object builds the request, whose constructor pulls provider, HTTP method, content
 * type, names and URL template from the RequestMetaInfo singleton. A caller sets domainId and adds
 * items before asking for the URL or body, and generateUrl returns empty until isValid passes.
 * After the call, parse turns the status and body into a ResponseDeleteItem that setResponse can
 * store.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.delete;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodType;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@ToString
public class ActionMethodDeleteItem implements IModel {
    ////////////////////////////////////////////////////////////////////////////////
    // < Member Variable Definition Block >
    ////////////////////////////////////////////////////////////////////////////////
    private static final Logger log = LoggerFactory.getLogger(ActionMethodDeleteItem.class);
    /**
     * Both halves are created eagerly, so constructing this model already runs the request
     * constructor's lookup in RequestMetaInfo.
     */
    private RequestDeleteItem request = new RequestDeleteItem();
    private ResponseDeleteItem response = new ResponseDeleteItem();

    ////////////////////////////////////////////////////////////////////////////////
    // < Override Method Block >
    ////////////////////////////////////////////////////////////////////////////////
    @Override
    public void setResponse(IModelResponse response) {
        // The cast throws ClassCastException for any IModelResponse other than a
        // ResponseDeleteItem.
        this.response = (ResponseDeleteItem) response;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // < Model Definition >
    ////////////////////////////////////////////////////////////////////////////////

    @Getter
    @Setter
    @ToString(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ResponseDeleteItem extends CommonResponseActionMethod implements IModelResponse {
        /**
         * <pre>
         * HTTP Status Code: 200, OK (request received, understood and accepted)
         * 지정된 id를 가진 대상 삭제 요청
         * @Description : action_method 대상 삭제
         * </pre>
         */
        @Getter
        @Setter
        @ToString
        public class Response200 {
            @Expose
            private String code;
            @Expose
            private String message;
            @Expose
            private Data data;

        } // end of ActionMethodDeleteItem.ResponseDeleteItem.Response200

        /**
         * Payload of a 200 reply: success covers the whole request, and failedItems lists the
         * entries that were not deleted.
         */
        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class Data {
            @Expose
            private Boolean success;
            @Expose
            private List<FailedItem> failedItems;
        } // end of ActionMethodDeleteItem.ResponseDeleteItem.Data

        @Getter
        @Setter
        @ToString
        @NoArgsConstructor
        @AllArgsConstructor
        public class FailedItem {
            /**
             * name, type and referId have protected getters, so code outside the package or
             * subclasses reads the id through getId instead.
             */
            @Expose
            @Getter(AccessLevel.PROTECTED)
            private String name;
            @Expose
            @Getter(AccessLevel.PROTECTED)
            private String type;
            @Expose
            @Getter(AccessLevel.PROTECTED)
            private int referId;
            @Expose
            private String referName;

            // 내부에서 정보 추출하여 ID를 반환
            public int getId() {
                // Every digit of referName is kept in order, so "item-42" gives "42" and "a1b23"
                // gives "123"; a null referName throws NullPointerException here.
                String retStr = referName.replaceAll("[^0-9]", "");
                // Throws NumberFormatException when referName holds no digits or more digits than
                // an int can hold.
                return Integer.parseInt(retStr);
            }
        }

        @Override
        public void setResponseCode(int responseCode) {
            super.setResponseCode(responseCode);
        }

        @Override
        public ResponseDeleteItem parse(int respCode, String strJson) {
            // The same Expose-only Gson serves every status branch below, so fields without
            // @Expose, including the four typed fields, are not filled from the JSON.
            Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

            // Passing this.getClass() lets a subclass instance parse into its own type; if
            // fromJson yields null, the current object is filled in instead.
            ResponseDeleteItem response = fromJson(_gson, respCode, strJson, this.getClass());
            // Callers must use the returned object, because a successful deserialization leaves
            // this unchanged.
            if (response == null) {
                response = this;
            }

            // 응답 정보 설정
            response.setResponseCode(respCode);
            // The raw JSON body is kept as the response message whatever the status.
            response.setResponseMessage(strJson);

            // Only 200, 400, 403 and 409 get a typed body; any other status sets none of the four
            // typed fields and leaves just the code and raw message.
            if (respCode == HttpStatus.SC_OK) {
                response.response200 = _gson.fromJson(strJson, Response200.class);

            } else if (respCode == HttpStatus.SC_BAD_REQUEST) {
                response.response400 = _gson.fromJson(strJson, Response400.class);

            } else if (respCode == HttpStatus.SC_FORBIDDEN) {
                response.response403 = _gson.fromJson(strJson, Response403.class);

            } else if (respCode == HttpStatus.SC_CONFLICT) {
                response.response409 = _gson.fromJson(strJson, Response409.class);
            }

            return response;
        }

        // 200 (request received, understood and accepted)
        private Response200 response200;

        // 409 (Conflict)
        private Response409 response409;

        // 400
        private Response400 response400;

        // 403 Forbidden
        private Response403 response403;
    } // end of ActionMethodDeleteItem.ResponseDeleteItem

    @Getter
    @ToString(callSuper = true)
    public static class RequestDeleteItem extends CommonRequest implements IModelRequest {

        /**
         * Field initializers run before this body, so rootName, subName and items already hold
         * their values when the lookup below uses them.
         */
        public RequestDeleteItem() {
            // (1) 기본 값 설정
            this.generateDefaultValue();

            // (2) 셋팅 값 사용
            Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
            Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo =
                    RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
            // When no entry matches, none of these setters run and the request keeps whatever
            // CommonRequest starts with.
            reqMetaInfo.ifPresent(r -> {
                // Enum valueOf throws IllegalArgumentException if the configured method text
                // matches no HTTP_METHOD_TYPE constant.
                HTTP_METHOD_TYPE _type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

                // A missing provider becomes an empty string rather than being left unset.
                this.setProvider(provider.orElse(""));
                this.setHttpMethodType(_type);
                this.setContentType(r.getContent_type());
                this.setModelRootName(r.getRoot_name());
                this.setModelSubName(r.getSub_name());
                this.setRequestURL(r.getUri());

            });

        }

        @Override
        public boolean isValid() {
            // domainId starts at 0 and items starts empty, so a fresh request is invalid until
            // setDomainId gets a positive id and addItem adds at least one entry.
            if (!super.isValid() || this.domainId <= 0 || this.items.size() <= 0) {
                return false;
            }
            return true;
        }

        @Override
        public Optional<String> generateUrl() {
            log.debug("generateUrl");

            if (!isValid()) {
                return Optional.empty();
            }

            // The configured URI is a format pattern taking domainId as its argument; a template
            // ending in /domains/%d with domainId 7 ends in /domains/7.
            String generateUrl = String.format(getRequestURL(), this.domainId);
            log.debug("getRequestURL: {}", getRequestURL());
            log.debug("generateUrl: {}", generateUrl);
            return Optional.ofNullable(generateUrl);
        }

        private void generateDefaultValue() {
        }

        @Override
        public Optional<String> generateBody() {
            // rootName, subName and domainId lack @Expose, so they stay out of the body while
            // items goes in; Gson skips null fields by default, so a null version is simply
            // omitted.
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

        // <!--- RequestBody --->//
        private String rootName = "ACTION_METHOD";
        /**
         * These two names choose the RequestMetaInfo entry in the constructor and are never
         * serialized.
         */
        private String subName = "ACTION_METHOD_DELETE_ITEM";
        @Expose
        private java.util.List<DeleteItem> items = new ArrayList<>();

        /**
         * One entry of the items array, written as {"id":5,"version":"v2"}, or as {"id":5} when
         * the version is null.
         */
        @Getter
        @Setter
        private class DeleteItem {
            @Expose
            private int id;
            @Expose
            private String version;

            public DeleteItem(int id, String version) {
                this.id = id;
                this.version = version;
            }
        }

        /**
         * V1_GET and V1_POST map to "v1", V2_POST maps to "v2", and the four pay types and
         * CEK_POST get a null version; any other type, or null, adds nothing. Duplicates are not
         * checked, so the same id can be added twice.
         */
        public void addItem(ActionMethodType methodType, int id) {
            if (ActionMethodType.V1_GET == methodType) {
                items.add(new DeleteItem(id, "v1"));
            } else if (ActionMethodType.V1_POST == methodType) {
                items.add(new DeleteItem(id, "v1"));
            } else if (ActionMethodType.V2_POST == methodType) {
                items.add(new DeleteItem(id, "v2"));
            } else if (ActionMethodType.LPAY_API_INTEGRATION_POST == methodType) {
                items.add(new DeleteItem(id, null));
            } else if (ActionMethodType.LPAY_PRICE_INPUT_POST == methodType) {
                items.add(new DeleteItem(id, null));
            } else if (ActionMethodType.NPAY_API_INTEGRATION_POST == methodType) {
                items.add(new DeleteItem(id, null));
            } else if (ActionMethodType.NPAY_PRICE_INPUT_POST == methodType) {
                items.add(new DeleteItem(id, null));
            } else if (ActionMethodType.CEK_POST == methodType) {
                items.add(new DeleteItem(id, null));
            }
        }

        // 요청 URL
        @Setter
        private int domainId;

    } // end of ActionMethodDeleteItem.RequestDeleteItem
}
