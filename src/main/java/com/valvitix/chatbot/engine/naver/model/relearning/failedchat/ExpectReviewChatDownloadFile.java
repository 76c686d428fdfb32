/*
 * Describes one HTTP call in the RE_LEARNING group, keyed EXPECT_REVIEW_CHAT_DOWNLOAD_FILE, as a
 * request and response pair held by an IModel. The request constructor looks up the method,
 * content type, model names and URI template in the RequestMetaInfo singleton by its root and sub
 * names. Callers then set domainId, fileFullPath and, if wanted, the date range. generateUrl
 * checks isValid, turns both dates into text and fills the URI template with them. The response
 * only records the status code and the raw body through parse.
 */
package com.valvitix.chatbot.engine.naver.model.relearning.failedchat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.engine.naver.model.uservariable.common.CommonResponseUserVariable;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpectReviewChatDownloadFile implements IModel {

  private final static Logger log = LoggerFactory.getLogger(ExpectReviewChatDownloadFile.class);
  
  /**
   * Building the request here runs its constructor, which reads the RequestMetaInfo singleton, so
   * creating this model needs that metadata source to be ready.
   */
  private RequestExpectReviewChatDownloadFile request = new RequestExpectReviewChatDownloadFile();
  private ResponseExpectReviewChatDownloadFile response = new ResponseExpectReviewChatDownloadFile();

  /**
   * The cast throws ClassCastException if any other IModelResponse type is passed in.
   */
  @Override
  public void setResponse(IModelResponse response) {
    this.response = (ResponseExpectReviewChatDownloadFile) response;
  }

  @Override
  public RequestExpectReviewChatDownloadFile getRequest() {
    return request;
  }

  @Override
  public ResponseExpectReviewChatDownloadFile getResponse() {
    return response;
  }

  public void setRequest(RequestExpectReviewChatDownloadFile request) {
    this.request = request;
  }

  @Override
  public String toString() {
    return "ExpectReviewChatDownloadFile(request=" + this.getRequest() + ", response="
        + this.getResponse() + ")";
  }

  @Getter
  @Setter
  @ToString(callSuper = true)
  public static class ResponseExpectReviewChatDownloadFile extends CommonResponseUserVariable
      implements IModelResponse {

    /**
     * Stores the status code and keeps the body text unparsed as the response message, then
     * returns this same instance.
     */
    @Override
    public ResponseExpectReviewChatDownloadFile parse(int respCode, String strJson) {
      setResponseCode(respCode);
      setResponseMessage(strJson);

      return this;
    }
  }

  @Getter
  @Setter
  @ToString(callSuper = true)
  public static class RequestExpectReviewChatDownloadFile extends CommonRequest
      implements IModelRequest {

    /**
     * rootName and subName have no setter and form the metadata lookup key; field initializers
     * have already assigned them by the time the constructor body reads them.
     */
    @Setter(AccessLevel.NONE)
    private String rootName = "RE_LEARNING";
    @Setter(AccessLevel.NONE)
    private String subName = "EXPECT_REVIEW_CHAT_DOWNLOAD_FILE";
    private String fileFullPath;
    private int domainId;
    private LocalDateTime startDateTime;
    private LocalDateTime endDateTime;

    /**
     * Text forms of the date range with no accessors; they stay null until generateUrl and are
     * rewritten from the LocalDateTime fields on every call.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String startTime;
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String endTime;

    public RequestExpectReviewChatDownloadFile() {
      generateDefaultValue();
      // A missing provider becomes an empty string below, but if no metadata entry matches the
      // key, none of the request settings are assigned.
      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

      Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo =
          RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
      reqMetaInfo.ifPresent(r -> {
        // Enum valueOf throws IllegalArgumentException when the configured method text matches no
        // HTTP_METHOD_TYPE constant name exactly.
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
     * Both ends default to the construction instant, taken by two separate now() calls, so isValid
     * passes its null checks unless a caller sets a date to null.
     */
    private void generateDefaultValue() {
      startDateTime = LocalDateTime.now();
      endDateTime = LocalDateTime.now();
    }

    private void generateTime() {
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
      startTime = startDateTime.format(dtf);
      endTime = endDateTime.format(dtf);
    }

    @Override
    public boolean isValid() {
      // The default domainId of 0 fails this check, so a caller must set a positive domainId and a
      // non-empty path; whether start comes before end is not checked.
      if (super.isValid() && (domainId > 0) && fileFullPath != null && fileFullPath.length() > 0
          && startDateTime != null && endDateTime != null) {
        return true;
      }
      return false;
    }

    @Override
    public Optional<String> generateUrl() {
      log.debug("generateUrl");
      if (!isValid()) {
        return Optional.empty();
      } else {
        generateTime();
        // The metadata URI is used as a format template that receives domainId, startTime and
        // endTime in that order, so generateTime must run first.
        String generateUrl = String.format(this.getRequestURL(), domainId, startTime, endTime);

        log.debug("getRequestURL: {}", this.getRequestURL());
        log.debug("generateUrl: {}", generateUrl);
        return Optional.ofNullable(generateUrl);
      }
    }

    @Override
    public Optional<String> generateBody() {
      // No field declared in this class carries @Expose, so none of them are written into the JSON
      // body.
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
    public Optional<String> file() {
      return Optional.ofNullable(fileFullPath);
    }

    @Override
    public Optional<String> contentType() {
      return Optional.ofNullable(getContentType());
    }
  }
}
