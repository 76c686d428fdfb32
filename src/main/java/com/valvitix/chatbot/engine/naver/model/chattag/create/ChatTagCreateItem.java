/*
 * Describes one call that creates a chat tag item in a domain. The constructor builds both halves,
 * and the request loads its method, content type, model names and URL template from
 * RequestMetaInfo under CHAT_TAG / CHAT_TAG_CREATE_ITEM. Callers then set domainId, name and code.
 * generateUrl and generateBody produce the call once isValid passes. parse decodes the reply, and
 * setResponse can install it.
 */
package com.valvitix.chatbot.engine.naver.model.chattag.create;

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

import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ToString
public class ChatTagCreateItem implements IModel {

  private final static Logger log = LoggerFactory.getLogger(ChatTagCreateItem.class);

  @Setter
  private RequestCreateItem request;
  private ResponseCreateItem response;

  public ChatTagCreateItem() {
    request = new RequestCreateItem();
    response = new ResponseCreateItem();
  }

  /**
   * The argument must be a ResponseCreateItem, or the cast throws ClassCastException.
   */
  @Override
  public void setResponse(IModelResponse response) {
    this.response = (ResponseCreateItem)response;
  }

  @Override
  public RequestCreateItem getRequest() {
    return request;
  }

  @Override
  public ResponseCreateItem getResponse() {
    return response;
  }

  @Getter
  @ToString(callSuper = true)
  public static class RequestCreateItem extends CommonRequest implements IModelRequest {
    private String rootName = "CHAT_TAG";
    private String subName = "CHAT_TAG_CREATE_ITEM";

    @Setter
    @Expose
    private int domainId;
    @Setter
    @Expose
    private String name;
    @Setter
    @Expose
    private String code;

    /**
     * With no matching metadata entry, the inherited settings keep their defaults. With a match,
     * the method string must name an HTTP_METHOD_TYPE constant, or valueOf throws
     * IllegalArgumentException. A missing provider becomes an empty string.
     */
    public RequestCreateItem() {
      generateDefaultValue();

      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
      Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
      reqMetaInfo.ifPresent(r -> {
        CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
        setProvider(provider.orElse(""));
        setHttpMethodType(type);
        setContentType(r.getContent_type());
        setModelRootName(r.getRoot_name());
        setModelSubName(r.getSub_name());
        setRequestURL(r.getUri());
      });
    }

    /**
     * Adds a positive domainId and a non-empty name and code to the inherited checks. For example,
     * domainId 0 or name "" gives false, which turns generateUrl into an empty Optional.
     */
    @Override
    public boolean isValid() {
      if(super.isValid()
        && domainId > 0
        && name != null && name.length() > 0
        && code != null && code.length() > 0) {
        return true;
      }

      return false;
    }

    /**
     * The configured URL acts as a String.format template with domainId as its only argument. A
     * template ".../%d/items" with domainId 7 gives ".../7/items"; a template without a specifier
     * comes back unchanged.
     */
    @Override
    public Optional<String> generateUrl() {
      log.debug("generateUrl");
      if(!isValid()) {
        return Optional.empty();
      }

      String generateUrl = String.format(getRequestURL(), domainId);
      log.debug("getRequestURL: {}", getRequestURL());
      log.debug("generateUrl: {}", generateUrl);
      return Optional.ofNullable(generateUrl);
    }

    private void generateDefaultValue() {
    }

    @Override
    public Optional<String> generateBody() {
      Gson _gson = new GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .create();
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
  public static class ResponseCreateItem extends CommonResponseChatTag implements IModelResponse {

    @Override
    public void setResponseCode(int responseCode) {
      super.setResponseCode(responseCode);
    }

    private Response201 response201;
    private Response400 response400;
    private Response403 response403;

    /**
     * Status and raw text are stored first, so responseMessage holds the body for any code. After
     * that, only 201, 400 and 403 are decoded into their fields. Other codes leave the typed
     * fields untouched, including values from an earlier parse on this instance.
     */
    @Override
    public ResponseCreateItem parse(int respCode, String strJson) {
      Gson _gson = new GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .create();

      setResponseCode(respCode);
      setResponseMessage(strJson);

      if (respCode == 201) {
        this.response201 = _gson.fromJson(strJson, Response201.class);
      } else if (respCode == 400) {
        this.response400 = _gson.fromJson(strJson, Response400.class);
      } else if (respCode == 403) {
        this.response403 = _gson.fromJson(strJson, Response403.class);
      }

      return this;
    }

    public ResponseCreateItem() {
    }

    public ResponseCreateItem(Response201 response201, Response400 response400, Response403 response403) {
      this.response201 = response201;
      this.response400 = response400;
      this.response403 = response403;
    }

    /**
     * Shape of the 201 body; data.id holds the id returned by the call.
     */
    @Getter
    @Setter
    @ToString
    public class Response201 {
      @Expose
      private String code;
      @Expose
      private String message;
      @Expose
      private Data data;
    }

    @Getter
    @Setter
    @ToString
    public class Data {
      @Expose
      private int id;
    }


  }

}
