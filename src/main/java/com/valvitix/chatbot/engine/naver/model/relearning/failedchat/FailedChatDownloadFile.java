/*
 * Models the RE_LEARNING / FAILED_CHAT_DOWNLOAD_FILE call as an IModel that holds a request and a
 * response. Constructing the request pulls its HTTP method, content type, model names, provider
 * and URI template from the RequestMetaInfo singleton. After the caller fills in domainId,
 * fileFullPath and the date range, generateUrl validates the request and substitutes the domain
 * and formatted dates into the template. The file, method, cookie and contentType accessors expose
 * the other parts needed to send the call. parse on the response keeps only the status code and
 * the raw body.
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

public class FailedChatDownloadFile implements IModel {
  private final static Logger log = LoggerFactory.getLogger(FailedChatDownloadFile.class);
  /**
   * Field initialization constructs the request, which queries RequestMetaInfo, so each new
   * instance of this model performs that lookup.
   */
  private RequestFailedChatDownloadFile request = new RequestFailedChatDownloadFile();
  private ResponseFailedChatDownloadFile response = new ResponseFailedChatDownloadFile();

  @Override
  public void setResponse(IModelResponse response) {
    // Only a ResponseFailedChatDownloadFile is accepted; any other response type causes a
    // ClassCastException here.
    this.response = (ResponseFailedChatDownloadFile) response;
  }

  @Override
  public RequestFailedChatDownloadFile getRequest() {
    return request;
  }

  @Override
  public ResponseFailedChatDownloadFile getResponse() {
    return response;
  }

  public void setRequest(RequestFailedChatDownloadFile request) {
    this.request = request;
  }

  @Override
  public String toString() {
    return "FailedChatDownloadFile(request=" + this.getRequest() + ", response=" + this.getResponse() + ")";
  }

  @Getter
  @Setter
  @ToString(callSuper = true)
  public static class ResponseFailedChatDownloadFile extends CommonResponseUserVariable implements IModelResponse {

    @Override
    public ResponseFailedChatDownloadFile parse(int respCode, String strJson) {
      // The body is not decoded as JSON; the raw string becomes the response message, and this
      // instance is returned.
      setResponseCode(respCode);
      setResponseMessage(strJson);
      return this;
    }

  }

  @Getter
  @Setter
  @ToString(callSuper = true)
  public static class RequestFailedChatDownloadFile extends CommonRequest implements IModelRequest {

    /**
     * The lookup key for this call's metadata; it has no setter so it cannot be changed after
     * construction, when the lookup has already happened.
     */
    @Setter(AccessLevel.NONE)
    private String rootName = "RE_LEARNING";
    @Setter(AccessLevel.NONE)
    private String subName = "FAILED_CHAT_DOWNLOAD_FILE";
    
    private String fileFullPath;
    private int domainId;
    private LocalDateTime startDateTime;
    private LocalDateTime endDateTime;
    /**
     * Derived text of the date range, written only by generateTime and hidden from Lombok
     * accessors, so it is null until generateUrl runs.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String startTime;
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private String endTime;

    public RequestFailedChatDownloadFile() {
      generateDefaultValue();
      // An absent provider is stored as an empty string, but an absent metadata entry leaves
      // method, content type, names and URL all unset.
      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();

      Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo =
          RequestMetaInfo.getInstance().getRequestMetaInfo(rootName, subName);

      reqMetaInfo.ifPresent(r -> {
          // Throws IllegalArgumentException if the configured method name matches no
          // HTTP_METHOD_TYPE constant.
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
     * Both dates default to now, so a request built without setting them covers an almost
     * zero-length range.
     */
    private void generateDefaultValue() {
      startDateTime = LocalDateTime.now();
      endDateTime = LocalDateTime.now();
    }

    private void generateTime() {
      // Seconds precision is kept and fractional seconds are dropped, so 13:05:09.750 formats as
      // "13:05:09".
      DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
      startTime = startDateTime.format(dtf);
      endTime = endDateTime.format(dtf);
    }

    @Override
    public boolean isValid() {
      // domainId starts at 0 and fails here, so it must be set to a positive value along with a
      // non-empty fileFullPath before a URL can be built.
      if (super.isValid() && domainId > 0 && fileFullPath != null && fileFullPath
          .length() > 0 && startDateTime != null && endDateTime != null) {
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

        // Uses the configured URI as a format string, passing domainId, then the start text, then
        // the end text.
        String generateUrl = String.format(this.getRequestURL(), domainId, startTime, endTime);
        log.debug("getRequestURL: {}", this.getRequestURL());
        log.debug("generateUrl: {}", generateUrl);
        return Optional.ofNullable(generateUrl);
      }
      
    }

    @Override
    public Optional<String> generateBody() {
      // Only fields marked @Expose are serialized, and none of those declared here are, so this
      // class adds nothing to the body.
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
