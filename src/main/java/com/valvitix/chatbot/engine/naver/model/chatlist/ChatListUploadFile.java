/*
 * Describes one remote call that uploads a file into a chat-list domain. The request takes its
 * method, URI template and content type from the RequestMetaInfo registry. It is only valid with a
 * positive domainId, which goes into the URL, and it exposes the local file path through file()
 * for the sending code. The response's parse turns the JSON reply into a ResponseUploadFile
 * carrying a code, a message and a single data object with an id.
 */
package com.valvitix.chatbot.engine.naver.model.chatlist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.configuration.mapper.RequestMetaInfoMapper;
import com.valvitix.chatbot.engine.naver.model.CommonRequest;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;

import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@ToString
public class ChatListUploadFile implements IModel {
  private static final Logger log = LoggerFactory.getLogger(ChatListUploadFile.class);
  private RequestUploadFile request;
  private ResponseUploadFile response;

  public ChatListUploadFile() {
    this.request = new RequestUploadFile();
    this.response = new ResponseUploadFile();
  }

  @Override
  public void setResponse(IModelResponse response) {
    this.response = (ChatListUploadFile.ResponseUploadFile) response;
  }

  /**
   * This lets a caller swap in a separately configured request, for example one with fileFullPath
   * and domainId already set.
   */
  public void setRequest(RequestUploadFile request) {
    this.request = request;
  }

  /**
   * 1. Request
   */
  @Getter
  @ToString(callSuper = true)
  public static class RequestUploadFile extends CommonRequest implements IModelRequest {
    private String rootName = "CHAT_LIST";
    private String subName = "CHAT_LIST_UPLOAD_FILE";

    @Setter
    private String fileFullPath;
    @Setter
    private int domainId;

    public RequestUploadFile() {

      // The metadata lookup is keyed by rootName and subName. When no entry matches, nothing is
      // set, and valueOf throws if the stored method name is not an enum constant.
      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
      Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance()
          .getRequestMetaInfo(rootName, subName);
      reqMetaInfo.ifPresent(r -> {
        HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());
        setProvider(provider.orElse(""));
        setHttpMethodType(type);
        setContentType(r.getContent_type());
        setModelRootName(r.getRoot_name());
        setModelSubName(r.getSub_name());
        setRequestURL(r.getUri());
        setContentType(r.getContent_type());
      });
    }


    /**
     * This adds a domainId check to the inherited validation. A domainId of 0 or -1 makes
     * generateUrl return empty.
     */
    @Override
    public boolean isValid() {
      if (!super.isValid()) {
        return false;
      }

      if (this.domainId <= 0) {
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

      // Only domainId fills the template. For example, "/domains/%d/files" with 12 gives
      // "/domains/12/files".
      String generateUrl = String.format(getRequestURL(), domainId);
      log.debug("getRequestURL: {}", getRequestURL());
      log.debug("generateUrl: {}", generateUrl);
      return Optional.ofNullable(generateUrl);
    }

    @Override
    public Optional<String> generateBody() {
      // None of this class's fields carry @Expose, so the file path and domainId are not in this
      // JSON. The path is supplied separately through file().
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
      // This returns empty when no path has been set.
      return Optional.ofNullable(fileFullPath);
    }

    @Override
    public Optional<String> contentType() {
      return Optional.ofNullable(getContentType());
    }
  }

  /**
   * 2. Response
   */
  @Setter
  @Getter
  @ToString(callSuper = true)
  @NoArgsConstructor
  @AllArgsConstructor
  public static class ResponseUploadFile extends CommonResponse implements IModelResponse {
    @Expose
    private String code;
    @Expose
    private String message;
    /**
     * Unlike the list responses, the upload reply carries a single object holding the new item's
     * id.
     */
    @Expose
    private ResponseUploadFile.Data data;

    /**
     * Delegates unchanged to CommonResponse.
     */
    public void setResponseCode(int responseCode) {
      super.setResponseCode(responseCode);
    }

    @Override
    public ChatListUploadFile.ResponseUploadFile parse(int code, String strJson) {
      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

      ChatListUploadFile.ResponseUploadFile response =
          fromJson(_gson, code, strJson, this.getClass());
      if (response == null) {
        response = this;
      }

      response.setResponseCode(code);
      response.setResponseMessage(strJson);

      return response;
    }

    @Setter
    @Getter
    @ToString
    @NoArgsConstructor
    @AllArgsConstructor
    public class Data {

      @Expose
      private int id;

    }

  }

}
