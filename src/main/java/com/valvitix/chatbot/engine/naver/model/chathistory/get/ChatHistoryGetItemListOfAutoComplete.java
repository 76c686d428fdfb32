/*
 * Models the chat-history auto-complete request and its reply. The constructor fills in defaults
 * and loads the endpoint's method, content type and URL from the RequestMetaInfo singleton, and
 * callers then set the domain, dates, type and query. isValid gates generateUrl, while
 * generateBody converts the two LocalDateTime fields to UTC strings and writes only the @Expose
 * fields as JSON. parse records the status and raw text and, for a 200 or 403, maps the body into
 * the matching typed object.
 */
package com.valvitix.chatbot.engine.naver.model.chathistory.get;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.chathistory.common.ChatHistoryAutoCompleteType;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Getter @Setter @ToString @Slf4j
public class ChatHistoryGetItemListOfAutoComplete implements IModel {
  private RequestGetItemListOfAutoComplete request = new RequestGetItemListOfAutoComplete();
  private ResponseGetItemListOfAutoComplete response = new ResponseGetItemListOfAutoComplete();

  @Override
  public void setResponse(IModelResponse response) {
    // Only a ResponseGetItemListOfAutoComplete is accepted; any other IModelResponse fails here
    // with a ClassCastException.
    this.response = (ResponseGetItemListOfAutoComplete) response;
  }

  @ToString(callSuper = true)
  @AllArgsConstructor @NoArgsConstructor
  @Getter @Setter
  public static class ResponseGetItemListOfAutoComplete extends CommonResponseUserVariable implements IModelResponse {
    /**
     * After one parse call, at most one of these holds data, chosen by the status code.
     */
    private Response200 response200;
    private Response403 response403;

    @Override
    public ResponseGetItemListOfAutoComplete parse(int respCode, String strJson) {
      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

      setResponseCode(respCode);
      setResponseMessage(strJson);

      // Other status codes leave both typed fields null, so only responseCode and responseMessage
      // describe them.
      if (respCode == 200) {
        response200 = _gson.fromJson(strJson, Response200.class);
      } else if (respCode == 403) {
        response403 = _gson.fromJson(strJson, Response403.class);
      }
      return this;
    }

    /**
     * A successful reply, holding a code, a message and the suggestion strings in data.
     */
    @Getter @Setter @ToString
    public class Response200 {
      @Expose
      private String code;
      @Expose
      private String message;
      @Expose
      private List<String> data;
    }

  }

  public static class RequestGetItemListOfAutoComplete extends CommonRequest implements IModelRequest {
    private String rootName = "CHAT_HISTORY";
    private String subName = "CHAT_HISTORY_GET_ITEM_LIST_OF_AUTO_COMPLETE";

    /**
     * These are not serialized; generateTime turns them into startTime and endTime for the body.
     */
    private LocalDateTime startDateTime;
    private LocalDateTime endDateTime;

    @Expose
    private int domainId;
    /**
     * Gson writes the enum constant; because generateDefaultValue sets SCENARIO_TITLE, type passes
     * isValid unless a caller sets it to null.
     */
    @Expose
    private ChatHistoryAutoCompleteType type;
    /**
     * isValid does not require this; when it is left null, Gson's default skips it, so the body
     * then has no query key.
     */
    @Expose
    private String query;
    @Expose
    private String startTime;
    @Expose
    private String endTime;

    public RequestGetItemListOfAutoComplete() {
      generateDefaultValue();
      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
      // This runs after the field initializers, so rootName and subName are already set. With no
      // matching metadata, the method, content type and URL stay unset.
      Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

      reqMetaInfo.ifPresent(r -> {
        // Enum.valueOf throws IllegalArgumentException if the configured method string does not
        // exactly match a constant.
        HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
        this.setProvider(provider.orElse(""));
        this.setHttpMethodType(type);
        this.setContentType(r.getContent_type());
        this.setModelRootName(r.getRoot_name());
        this.setModelSubName(r.getSub_name());
        this.setRequestURL(r.getUri());
      });
    }

    private void generateDefaultValue() {
      startDateTime = LocalDateTime.now();
      endDateTime = LocalDateTime.now();
      type = ChatHistoryAutoCompleteType.SCENARIO_TITLE;
    }

    @Override
    public boolean isValid() {
      // The request needs the base checks, a positive domainId, both dates and a type; query is
      // not checked, so an empty or missing query still passes.
      if (super.isValid()
      && domainId > 0
      && startDateTime != null
      && endDateTime != null
      && type != null) {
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
      // The stored URL is used as a format pattern with no arguments, so it comes back unchanged
      // when it contains no format specifiers.
      String generateUrl = String.format(getRequestURL());
      log.debug("this.getRequestURL(): {}", getRequestURL());
      log.debug("this.generateUrl: {}", generateUrl);
      return Optional.ofNullable(generateUrl);
    }

    private void generateTime(){
      // Formats local time converted to UTC, which the 'Z' marks. Fractional seconds are dropped.
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
      // With a UTC-5 default zone, a local 22:00:00 becomes 03:00:00Z on the following day.
      startTime = startDateTime.atZone(ZoneId.systemDefault()).format(dtf);
      endTime = endDateTime.atZone(ZoneId.systemDefault()).format(dtf);
    }

    @Override
    public Optional<String> generateBody() {
      // This is called first so startTime and endTime match the current date fields; both dates
      // must be non-null at this point.
      generateTime();

      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
      // Only @Expose fields are written, so rootName, subName and the two LocalDateTime fields
      // never reach the body.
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

    public String getRootName() {
      return rootName;
    }

    public String getSubName() {
      return subName;
    }

    public LocalDateTime getStartDateTime() {
      return startDateTime;
    }

    public LocalDateTime getEndDateTime() {
      return endDateTime;
    }

    public int getDomainId() {
      return domainId;
    }

    public void setStartDateTime(LocalDateTime startDateTime) {
      this.startDateTime = startDateTime;
    }

    public void setEndDateTime(LocalDateTime endDateTime) {
      this.endDateTime = endDateTime;
    }

    public void setDomainId(int domainId) {
      this.domainId = domainId;
    }

    public void setType(ChatHistoryAutoCompleteType type) {
      this.type = type;
    }

    public void setQuery(String query) {
      this.query = query;
    }

    @Override
    public String toString() {
      return "ChatHistoryGetItemListOfAutoComplete.RequestGetItemListOfAutoComplete(super=" + super.toString() + ", rootName=" + getRootName() + ", subName=" + getSubName() + ", startDateTime=" + getStartDateTime() + ", endDateTime=" + getEndDateTime() + ", domainId=" + getDomainId() + ", type=" + type + ", query=" + query + ", startTime=" + startTime + ", endTime=" + endTime + ")";
    }
  }

  public void setRequest(RequestGetItemListOfAutoComplete request) {
    this.request = request;
  }
}
