/*
 * Models one chat-history search call as a request and response pair. The request builds its URL,
 * HTTP method, content type and JSON body, using endpoint metadata looked up by a fixed root and
 * sub name. The response keeps the status code and raw text and decodes the text by status code.
 * The outer wrapper creates one of each, and callers can replace either of them later. Only fields
 * marked with @Expose take part in JSON, so the two date-time fields reach the body only as the
 * UTC strings that generateBody derives from them each time it runs.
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
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the current request and response. Both start as fresh instances, so neither getter returns
 * null unless a setter is given null.
 */
public class ChatHistoryGetItemListAsSearchByAnswer implements IModel {
  private static final Logger log = LoggerFactory.getLogger(ChatHistoryGetItemListAsSearchByAnswer.class);
  private RequestGetItemListAsSearchByAnswer request;
  private ResponseGetItemListAsSearchByAnswer response;

  public ChatHistoryGetItemListAsSearchByAnswer() {
    this.request = new RequestGetItemListAsSearchByAnswer();
    this.response = new ResponseGetItemListAsSearchByAnswer();

  }

  @Override
  public void setResponse(IModelResponse response) {
    // The cast means that any other IModelResponse implementation passed here throws
    // ClassCastException.
    this.response = (ResponseGetItemListAsSearchByAnswer) response;
  }

  @Override
  public RequestGetItemListAsSearchByAnswer getRequest() {
    return this.request;
  }

  @Override
  public ResponseGetItemListAsSearchByAnswer getResponse() {
    return this.response;
  }

  public void setRequest(RequestGetItemListAsSearchByAnswer request) {
    this.request = request;
  }

  @Override
  public String toString() {
    // Nests the request and response strings, which in turn include their superclass strings.
    return "ChatHistoryGetItemListAsSearchByAnswer(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
  }

  /**
   * Search parameters for one call. The constructor fills the endpoint data, and callers set the
   * filters before asking for the body.
   */
  public static class RequestGetItemListAsSearchByAnswer extends CommonRequest implements IModelRequest {
    private String rootName;
    private String subName;

    @Expose
    private String condition;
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
     * Not exposed, so they never go to JSON directly. generateTime turns them into startTime and
     * endTime, and until then those strings stay null and Gson leaves them out by default.
     */
    private LocalDateTime startDateTime;
    private LocalDateTime endDateTime;
    @Expose
    private String startTime;
    @Expose
    private String endTime;

    public RequestGetItemListAsSearchByAnswer() {
      this.rootName = "CHAT_HISTORY";
      this.subName = "CHAT_HISTORY_GET_ITEM_LIST_AS_SEARCH_BY_ANSWER";

      // Runs before the metadata lookup. Both ends default to the same moment, so the default
      // window is almost zero length unless the setters widen it.
      generateDefaultValue();

      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
      // If no metadata entry matches this root and sub name, ifPresent skips the block and none of
      // the endpoint fields are set here.
      Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(this.rootName, this.subName);
      reqMetaInfo.ifPresent(r -> {
        // valueOf needs the metadata method string to match a constant name exactly, case
        // included. Otherwise it throws IllegalArgumentException and the constructor fails.
        CommonRequest.HTTP_METHOD_TYPE type = CommonRequest.HTTP_METHOD_TYPE.valueOf(r.getMethod());
        // A missing provider becomes an empty string rather than null.
        this.setProvider(provider.orElse(""));
        this.setHttpMethodType(type);
        this.setContentType(r.getContent_type());

        this.setModelRootName(r.getRoot_name());
        this.setModelSubName(r.getSub_name());
        this.setRequestURL(r.getUri());
      });
    }

    private void generateDefaultValue() {
      this.startDateTime = LocalDateTime.now();
      this.endDateTime = LocalDateTime.now();
      this.pager = true;
    }

    @Override
    public boolean isValid() {
      // domainId keeps its int default of 0 until set, so a request without a domain never passes.
      // Condition, sort, order and paging values are not checked.
      if (super.isValid() && this.domainId > 0 && this.startDateTime != null && this.endDateTime != null) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public Optional<String> generateUrl() {
      log.debug("generateUrl");
      // An invalid request yields an empty Optional instead of a URL, so callers can tell it apart
      // from a built one.
      if (!this.isValid()) {
        return Optional.empty();
      }

      // No arguments are passed, so the template comes back unchanged unless it contains format
      // specifiers. All search criteria travel in the body, not in the URL.
      String generateUrl = String.format(this.getRequestURL());
      log.debug("this.getRequestURL(): {}", this.getRequestURL());
      log.debug("this.generateUrl: {}", generateUrl);

      return Optional.ofNullable(generateUrl);
    }

    private void generateTime() {
      // The local wall-clock value is converted to UTC, which the trailing Z marks, and
      // fractional seconds are dropped.
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
      // Both date-times must be non-null here. For example, a local 09:30:15.250 with a system
      // zone nine hours ahead of UTC becomes a time of 00:30:15 followed by Z, with the fraction
      // dropped.
      this.startTime = this.startDateTime.atZone(ZoneId.systemDefault()).format(dtf);
      this.endTime = this.endDateTime.atZone(ZoneId.systemDefault()).format(dtf);
    }

    @Override
    public Optional<String> generateBody() {

      // Must run before serialisation so that the exposed time strings match the current date-time
      // fields. Recomputing on each call picks up setter changes made after an earlier body.
      generateTime();
      // Of the fields declared in this class, only condition, domainId, sortBy, orderBy, pageNo,
      // pageSize, pager, startTime and endTime are written. Unset strings are null and are
      // omitted.
      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
      return Optional.ofNullable(_gson.toJson(this));
    }

    @Override
    public Optional<String> method() {
      // Relies on the method type set from metadata in the constructor. If it was never set,
      // calling name on it throws NullPointerException.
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

    public String getRootName() {
      return this.rootName;
    }

    public String getSubName() {
      return this.subName;
    }

    public String getCondition() {
      return this.condition;
    }

    public int getDomainId() {
      return this.domainId;
    }

    public String getSortBy() {
      return this.sortBy;
    }

    public String getOrderBy() {
      return this.orderBy;
    }

    public int getPageNo() {
      return this.pageNo;
    }

    public int getPageSize() {
      return this.pageSize;
    }

    public LocalDateTime getStartDateTime() {
      return this.startDateTime;
    }

    public LocalDateTime getEndDateTime() {
      return this.endDateTime;
    }

    public void setCondition(String condition) {
      this.condition = condition;
    }

    public void setDomainId(int domainId) {
      this.domainId = domainId;
    }

    public void setSortBy(String sortBy) {
      this.sortBy = sortBy;
    }

    public void setOrderBy(String orderBy) {
      this.orderBy = orderBy;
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
      return "ChatHistoryGetItemListAsSearchByAnswer.RequestGetItemListAsSearchByAnswer(super=" + super.toString() + ", rootName=" + this.getRootName() + ", subName=" + this.getSubName() + ", condition=" + this.getCondition() + ", domainId=" + this.getDomainId() + ", sortBy=" + this.getSortBy() + ", orderBy=" + this.getOrderBy() + ", pageNo=" + this.getPageNo() + ", pageSize=" + this.getPageSize() + ", pager=" + this.pager + ", startDateTime=" + this.getStartDateTime() + ", endDateTime=" + this.getEndDateTime() + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ")";
    }
  }

  /**
   * Decoded result of the call. Which typed body gets filled depends on the status code that parse
   * receives.
   */
  public static class ResponseGetItemListAsSearchByAnswer extends CommonResponseUserVariable implements IModelResponse {
    /**
     * parse sets at most one of these and never clears the other, so an instance reused across
     * calls can keep a stale body from an earlier code.
     */
    private Response200 response200;
    private Response403 response403;

    @Override
    public ResponseGetItemListAsSearchByAnswer parse(int respCode, String strJson) {
      // With Expose filtering, JSON keys that have no matching @Expose field are ignored while
      // decoding.
      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

      this.setResponseCode(respCode);
      // The raw text is stored for every status code, so codes other than 200 and 403 can still be
      // inspected through it.
      this.setResponseMessage(strJson);

      if (respCode == 200) {
        // Malformed JSON makes Gson throw JsonSyntaxException, and the code and message set above
        // are then already stored.
        this.response200 = _gson.fromJson(strJson, Response200.class);
      } else if (respCode == 403) {
        this.response403 = _gson.fromJson(strJson, Response403.class);
      }
      return this;
    }

    public Response200 getResponse200() {
      return this.response200;
    }

    public Response403 getResponse403() {
      return this.response403;
    }

    public void setResponse200(Response200 response200) {
      this.response200 = response200;
    }

    public void setResponse403(Response403 response403) {
      this.response403 = response403;
    }

    @Override
    public String toString() {
      return "ChatHistoryGetItemListAsSearchByAnswer.ResponseGetItemListAsSearchByAnswer(super=" + super.toString() + ", response200=" + this.getResponse200() + ", response403=" + this.getResponse403() + ")";
    }

    public ResponseGetItemListAsSearchByAnswer() {
    }

    public ResponseGetItemListAsSearchByAnswer(Response200 response200, Response403 response403) {
      this.response200 = response200;
      this.response403 = response403;
    }

    /**
     * Paged result. pageNo, pageSize and pager mirror the request fields, while count and
     * totalPage describe the whole result set.
     */
    public class Response200 {
      @Expose private int pageNo;
      @Expose private int pageSize;
      @Expose private boolean pager;
      @Expose private int count;
      @Expose private int totalPage;

      /**
       * Left null when the key is absent from the JSON, so callers should check it before
       * iterating.
       */
      @Expose private List<Data> data;

      public int getPageNo() {
        return this.pageNo;
      }

      public int getPageSize() {
        return this.pageSize;
      }

      public boolean isPager() {
        return this.pager;
      }

      public int getCount() {
        return this.count;
      }

      public int getTotalPage() {
        return this.totalPage;
      }

      public List<Data> getData() {
        return this.data;
      }

      public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
      }

      public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
      }

      public void setPager(boolean pager) {
        this.pager = pager;
      }

      public void setCount(int count) {
        this.count = count;
      }

      public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
      }

      public void setData(List<Data> data) {
        this.data = data;
      }

      @Override
      public String toString() {
        // Printing data calls each Data item's toString, so the output grows with the page size.
        return "ChatHistoryGetItemListAsSearchByAnswer.ResponseGetItemListAsSearchByAnswer.Response200(pageNo=" + this.getPageNo() + ", pageSize=" + this.getPageSize() + ", pager=" + this.isPager() + ", count=" + this.getCount() + ", totalPage=" + this.getTotalPage() + ", data=" + this.getData() + ")";
      }
    }

    /**
     * One matched history record. createdAt and updatedAt stay as the server's strings and are not
     * parsed into date-time types.
     */
    public class Data {
      @Expose private int id;
      @Expose private int domainId;
      @Expose private String session;
      @Expose private String userCode;
      @Expose private String platform;

      @Expose private int chatCount;
      /**
       * Decoded as an int, so a JSON null or a missing key leaves it at 0.
       */
      @Expose private int parentLogContentId;
      @Expose private int failedCount;

      @Expose private String question;
      @Expose private String scenarioTitle;
      @Expose private String conversationType;
      @Expose private int entityCount;
      @Expose private String createdAt;
      @Expose private String updatedAt;

      public int getId() {
        return this.id;
      }

      public int getDomainId() {
        return this.domainId;
      }

      public String getSession() {
        return this.session;
      }

      public String getUserCode() {
        return this.userCode;
      }

      public String getPlatform() {
        return this.platform;
      }

      public int getChatCount() {
        return this.chatCount;
      }

      public int getParentLogContentId() {
        return this.parentLogContentId;
      }

      public int getFailedCount() {
        return this.failedCount;
      }

      public String getQuestion() {
        return this.question;
      }

      public String getScenarioTitle() {
        return this.scenarioTitle;
      }

      public String getConversationType() {
        return this.conversationType;
      }

      public int getEntityCount() {
        return this.entityCount;
      }

      public String getCreatedAt() {
        return this.createdAt;
      }

      public String getUpdatedAt() {
        return this.updatedAt;
      }

      public void setId(int id) {
        this.id = id;
      }

      public void setDomainId(int domainId) {
        this.domainId = domainId;
      }

      public void setSession(String session) {
        this.session = session;
      }

      public void setUserCode(String userCode) {
        this.userCode = userCode;
      }

      public void setPlatform(String platform) {
        this.platform = platform;
      }

      public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
      }

      public void setParentLogContentId(int parentLogContentId) {
        this.parentLogContentId = parentLogContentId;
      }

      public void setFailedCount(int failedCount) {
        this.failedCount = failedCount;
      }

      public void setQuestion(String question) {
        this.question = question;
      }

      public void setScenarioTitle(String scenarioTitle) {
        this.scenarioTitle = scenarioTitle;
      }

      public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
      }

      public void setEntityCount(int entityCount) {
        this.entityCount = entityCount;
      }

      public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
      }

      public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
      }

      @Override
      public String toString() {
        // Prints every decoded field, including the question text, so logging a whole page can
        // produce long lines.
        return "ChatHistoryGetItemListAsSearchByAnswer.ResponseGetItemListAsSearchByAnswer.Data(id=" + this.getId() + ", domainId=" + this.getDomainId() + ", session=" + this.getSession() + ", userCode=" + this.getUserCode() + ", platform=" + this.getPlatform() + ", chatCount=" + this.getChatCount() + ", parentLogContentId=" + this.getParentLogContentId() + ", failedCount=" + this.getFailedCount() + ", question=" + this.getQuestion() + ", scenarioTitle=" + this.getScenarioTitle() + ", conversationType=" + this.getConversationType() + ", entityCount=" + this.getEntityCount() + ", createdAt=" + this.getCreatedAt() + ", updatedAt=" + this.getUpdatedAt() + ")";
      }
    }

  }
}
