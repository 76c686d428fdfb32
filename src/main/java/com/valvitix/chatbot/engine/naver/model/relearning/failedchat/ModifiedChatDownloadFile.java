/*
 * Represents the RE_LEARNING / MODIFIED_CHAT_DOWNLOAD_FILE request and its response as one IModel.
 * The request constructor resolves this call's settings from the RequestMetaInfo singleton, using
 * its fixed root and sub names as the key. The caller supplies domainId, fileFullPath and a start
 * and end date. generateUrl rejects invalid requests with an empty Optional; otherwise it formats
 * both dates with TIME_FORMAT and inserts them, with domainId, into the URI template. The response
 * stores only what parse receives.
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

public class ModifiedChatDownloadFile implements IModel {
  private final static Logger log = LoggerFactory.getLogger(ModifiedChatDownloadFile.class);
  
  /**
   * The request is created together with the model, and its constructor performs the
   * RequestMetaInfo lookup at that moment.
   */
  private RequestModifiedChatDownloadFile request = new RequestModifiedChatDownloadFile();
  private ResponseModifiedChatDownloadFile response = new ResponseModifiedChatDownloadFile();

  @Override
  public void setResponse(IModelResponse response) {
    // Casting means only a ResponseModifiedChatDownloadFile may be passed; any other type throws
    // ClassCastException.
    this.response = (ResponseModifiedChatDownloadFile) response;
  }

  @Override
  public RequestModifiedChatDownloadFile getRequest() {
    return request;
  }

  @Override
  public ResponseModifiedChatDownloadFile getResponse() {
    return response;
  }

  public void setRequest(RequestModifiedChatDownloadFile request) {
    this.request = request;
  }

  @Override
  public String toString() {
    return "ModifiedChatDownloadFile(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
  }

  @Getter
  @Setter
  @ToString(callSuper = true)
  public static class ResponseModifiedChatDownloadFile extends CommonResponseUserVariable implements IModelResponse {

    @Override
    public ResponseModifiedChatDownloadFile parse(int respCode, String strJson) {
      // Copies the status code and stores the unparsed body text as the message, then returns this
      // instance.
      setResponseCode(respCode);
      setResponseMessage(strJson);
      return this;
    }

  }

  @Getter
  @Setter
  @ToString(callSuper = true)
  public static class RequestModifiedChatDownloadFile extends CommonRequest implements IModelRequest {

    /**
     * This pattern is used for both date strings in generateTime, so changing it changes the text
     * placed into the URL.
     */
    private static final String TIME_FORMAT =  "yyyy-MM-dd HH:mm:ss";
    
    /**
     * rootName and subName form the fixed metadata key; they are assigned before the constructor
     * body runs its lookup and have no setter.
     */
    @Setter(AccessLevel.NONE)
    private String rootName = "RE_LEARNING";
    @Setter(AccessLevel.NONE)
    private String subName = "MODIFIED_CHAT_DOWNLOAD_FILE";
    private String fileFullPath;
    private int domainId;
    private LocalDateTime startDateTime;
    private LocalDateTime endDateTime;

    /**
     * Formatted copies of the dates without accessors, refreshed on each generateUrl call and null
     * before the first one.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String startTime;
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String endTime;

    public RequestModifiedChatDownloadFile() {
      generateDefaultValue();

      // When no provider is configured an empty string is stored, but when no metadata entry
      // exists for the key, every setting inside the lambda is skipped.
      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

      Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);
      reqMetaInfo.ifPresent(r -> {
          // If the configured method text is not the exact name of an HTTP_METHOD_TYPE constant,
          // valueOf throws IllegalArgumentException and construction fails.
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
     * Both ends default to the moment of construction, so a caller that wants a real range must
     * set both dates.
     */
    private void generateDefaultValue() {
      startDateTime = LocalDateTime.now();
      endDateTime = LocalDateTime.now();
    }

    private void generateTime() {
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern(TIME_FORMAT);
      startTime = startDateTime.format(dtf);
      endTime = endDateTime.format(dtf);
    }

    @Override
    public boolean isValid() {
      // The default domainId of 0 fails this check, so it must be set to a positive value along
      // with a non-empty fileFullPath; the ordering of the two dates is not checked.
      if (super.isValid() && domainId > 0 
          && fileFullPath != null && fileFullPath.length() > 0 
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
        // Fills startTime and endTime, which the format call below needs; otherwise it would
        // receive null or stale values.
        generateTime();
        // The configured URI acts as a format template, receiving domainId, startTime and endTime
        // in that order.
        String generateUrl = String.format(this.getRequestURL(), domainId, startTime, endTime);
        
        log.debug("getRequestURL: {}", this.getRequestURL());
        log.debug("generateUrl: {}", generateUrl);
        return Optional.ofNullable(
            generateUrl);
      }
      
    }

    @Override
    public Optional<String> generateBody() {
      // None of this class's own fields carry @Expose, so they are all left out of the generated
      // JSON.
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
