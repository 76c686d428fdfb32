/*
 * Models one chat-history search request filtered by messenger platform, together with its parsed
 * reply. The request is built with defaults and with endpoint metadata looked up from the
 * RequestMetaInfo singleton under its root and sub names. Callers then set the domain, dates and
 * platform conditions. Before sending, isValid gates generateUrl, and generateBody first turns the
 * two LocalDateTime fields into UTC strings before it serializes only the @Expose fields. The
 * reply goes through parse, which keeps the status code and raw text and maps a 200 or 403 body
 * into its own typed object.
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
import com.valvitix.chatbot.engine.naver.model.chathistory.common.ChatHistoryPlatformType;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Getter @Setter @ToString @Slf4j
public class ChatHistoryGetItemListAsSearchByMessengerType implements IModel {
  private RequestGetItemListAsSearchByMessengerType request = new RequestGetItemListAsSearchByMessengerType();
  private ResponseGetItemListAsSearchByMessengerType response = new ResponseGetItemListAsSearchByMessengerType();

  @Override
  public void setResponse(IModelResponse response) {
    // Only a ResponseGetItemListAsSearchByMessengerType is accepted; any other IModelResponse
    // fails here with a ClassCastException.
    this.response = (ResponseGetItemListAsSearchByMessengerType) response;
  }

  @AllArgsConstructor @ToString(callSuper = true)
  @NoArgsConstructor
  @Getter @Setter
  public static class ResponseGetItemListAsSearchByMessengerType extends CommonResponseUserVariable implements IModelResponse {
    /**
     * A single parse call sets at most one of these, chosen by the status code.
     */
    private Response200 response200;
    private Response403 response403;

    @Override
    public ResponseGetItemListAsSearchByMessengerType parse(int respCode, String strJson) {
      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

      // The code and raw body are recorded for every status, so callers can still inspect a reply
      // that matches neither branch below.
      setResponseCode(respCode);
      setResponseMessage(strJson);

      if (respCode == 200) {
        response200 = _gson.fromJson(strJson, Response200.class);
      } else if (respCode == 403) {
        response403 = _gson.fromJson(strJson, Response403.class);
      }
      return this;
    }

    /**
     * Page envelope of a successful search, holding the paging values and the matching rows in
     * data.
     */
    @Getter @Setter @ToString
    public class Response200 {
      @Expose
      private int pageNo;
      @Expose
      private int pageSize;
      @Expose
      private boolean pager;
      @Expose
      private int count;
      @Expose
      private int totalPage;
      @Expose
      private List<Data> data;
    }

    /**
     * One row of the search result; the timestamps stay as the strings the server sends and are
     * not parsed.
     */
    @Getter @Setter @ToString
    public class Data {
      @Expose
      private int id;
      @Expose
      private int domainId;
      @Expose
      private String session;
      @Expose
      private String userCode;
      @Expose
      private String platform;
      @Expose
      private int chatCount;
      @Expose
      private int parentLogContentId;
      @Expose
      private int failedCount;
      @Expose
      private String question;
      @Expose
      private String scenarioTitle;
      @Expose
      private String conversationType;
      @Expose
      private int entityCount;
      @Expose
      private String createdAt;
      @Expose
      private String updatedAt;
    }
  }

  public static class RequestGetItemListAsSearchByMessengerType extends CommonRequest implements IModelRequest {
    private String rootName = "CHAT_HISTORY";
    private String subName = "CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_MESSENGER_TYPE";

    @Expose
    private List<String> conditions;
    @Expose
    private int domainId;
    @Expose
    private String sortBy;
    @Expose
    private String orderBy;
    @Expose
    private int pageNo;
    @Expose
    private int pageSize;
    @Expose
    private boolean pager;

    /**
     * These are kept out of the JSON; generateTime copies them into startTime and endTime just
     * before each body is built.
     */
    private LocalDateTime startDateTime;
    private LocalDateTime endDateTime;

    @Expose
    private String startTime;
    @Expose
    private String endTime;

    public RequestGetItemListAsSearchByMessengerType() {
      generateDefaultValue();
      // Field initializers have already set rootName and subName, so the lookup can use them. If
      // no metadata matches, the method, content type and URL stay unset.
      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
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

    /**
     * Both dates default to the moment of construction, and conditions starts as an empty list
     * that isValid rejects until a platform is added.
     */
    private void generateDefaultValue() {
      startDateTime = LocalDateTime.now();
      endDateTime = LocalDateTime.now();
      conditions = new ArrayList<>();
      pager = true;
    }

    /**
     * Conditions hold platform names as strings; a repeated type is logged and skipped, so each
     * name appears at most once.
     */
    public void addConditions(ChatHistoryPlatformType platformType){
      if(conditions == null) return;

      if(conditions.contains(platformType.name())){
        log.warn("Already Exists Type: {}", conditions);
        return;
      }
      conditions.add(platformType.name());
    }

    /**
     * The list is emptied but kept, so addConditions still works afterwards; isValid fails until a
     * condition is added again.
     */
    public void clearConditions(){
      if(conditions == null) return;

      conditions.clear();
    }

    @Override
    public boolean isValid() {
      // The request needs the base checks, a positive domainId, both dates and at least one
      // platform condition; pageNo, pageSize, sortBy and orderBy are not checked.
      if (super.isValid()
      && domainId > 0
      && startDateTime != null
      && endDateTime != null
      && conditions != null
      && conditions.size() > 0) {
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
      // The local time is converted to UTC, which the 'Z' marks. Fractional seconds are dropped.
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
      // For example, a local 09:30:15 with a UTC+9 default zone becomes 00:30:15Z, and the day
      // moves back one when the shift crosses midnight.
      startTime = startDateTime.atZone(ZoneId.systemDefault()).format(dtf);
      endTime = endDateTime.atZone(ZoneId.systemDefault()).format(dtf);
    }

    @Override
    public Optional<String> generateBody() {
      // This must run first so the strings reflect the current date fields; it needs both dates to
      // be non-null, and isValid is not consulted here.
      generateTime();

      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
      // Only @Expose fields are written, and by default Gson skips null values, so an unset sortBy
      // or orderBy is absent from the body.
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

    public int getDomainId() {
      return domainId;
    }

    public int getPageNo() {
      return pageNo;
    }

    public int getPageSize() {
      return pageSize;
    }

    public LocalDateTime getStartDateTime() {
      return startDateTime;
    }

    public LocalDateTime getEndDateTime() {
      return endDateTime;
    }

    public void setDomainId(int domainId) {
      this.domainId = domainId;
    }

    public void setPageNo(int pageNo) {
      this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
    }

    public void setStartDateTime(LocalDateTime startDateTime) {
      this.startDateTime = startDateTime;
    }

    public void setEndDateTime(LocalDateTime endDateTime) {
      this.endDateTime = endDateTime;
    }

    @Override
    public String toString() {
      return "ChatHistoryGetItemListAsSearchByMessengerType.RequestGetItemListAsSearchByMessengerType(super=" + super.toString() + ", rootName=" + getRootName() + ", subName=" + getSubName() + ", conditions=" + conditions + ", domainId=" + getDomainId() + ", sortBy=" + sortBy + ", orderBy=" + orderBy + ", pageNo=" + getPageNo() + ", pageSize=" + getPageSize() + ", pager=" + pager + ", startDateTime=" + getStartDateTime() + ", endDateTime=" + getEndDateTime() + ", startTime=" + startTime + ", endTime=" + endTime + ")";
    }
  }

  public void setRequest(RequestGetItemListAsSearchByMessengerType request) {
    this.request = request;
  }
}
