/*
 * Describes one call that creates a GET-type action method. The request object fills default field
 * values, then looks up its HTTP method, content type and URI in the shared RequestMetaInfo
 * registry under ACTION_METHOD / ACTION_METHOD_CREATE_V1_TYPE_OF_GET, and serialises its @Expose
 * fields into a JSON body. The response object takes the status code and raw JSON back and fills
 * the status holder that matches 201, 400, 403 or 409. The outer class pairs one request with one
 * response through its getters and setters.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.create;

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
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.ActionMethodTypeInternel;
import com.valvitix.chatbot.engine.naver.model.actionmethod.common.CommonResponseActionMethod;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * ActionMethod 서비스에 대한 Class
 * 
 *
 */
public class ActionMethodCreateV1TypeOfGet implements IModel {

  private static final Logger log = LoggerFactory.getLogger(ActionMethodCreateV1TypeOfGet.class);

  /**
   * Created eagerly, so building the outer object already runs the request constructor and its
   * registry lookup.
   */
  private RequestCreateV1TypeOfGet request = new RequestCreateV1TypeOfGet();
  private ResponseCreateV1TypeOfGet response = new ResponseCreateV1TypeOfGet();

  /**
   * The cast throws ClassCastException if a response of another model type is passed in.
   */
  @Override
  public void setResponse(IModelResponse response) {
    this.response = (ResponseCreateV1TypeOfGet) response;
  }

  @Override
  public RequestCreateV1TypeOfGet getRequest() {
    return this.request;
  }

  @Override
  public ResponseCreateV1TypeOfGet getResponse() {
    return this.response;
  }

  public void setRequest(RequestCreateV1TypeOfGet request) {
    this.request = request;
  }

  @Override
  public String toString() {
    return "ActionMethodCreateV1TypeOfGet(request=" + getRequest() + ", response=" + getResponse() + ")";
  }

  public static class RequestCreateV1TypeOfGet extends CommonRequest implements IModelRequest {

    /**
     * Together with subName, this is the registry key. Field initialisers run before the
     * constructor body, so both are set when the lookup reads them.
     */
    private String rootName = "ACTION_METHOD";
    private String subName = "ACTION_METHOD_CREATE_V1_TYPE_OF_GET";
    /**
     * Format template that wraps a plain name. For example, greet becomes ${greet}.
     */
    private String templateNameField = "${%s}";
    /**
     * Matches a name already in ${...} form, such as ${greet}. Neither $greet nor greet matches.
     */
    private String nameRegex = "^[$]\\{(.*)\\}$";

    /**
     * Must be above zero for isValid to pass, so a fresh request with the int default of 0 is
     * invalid.
     */
    @Expose
    private int domainId;
    @Expose
    private int agentId;
    @Expose
    private ActionMethodTypeInternel methodType;
    @Expose
    private String name;
    @Expose
    private String url;
    @Expose
    private ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn;
    @Expose
    private ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn;

    public RequestCreateV1TypeOfGet() {
      // Defaults go in first, so the body has values for url, methodType and both flags even if
      // the caller sets none.
      generateDefaultValue();

      Optional<String> provider = RequestMetaInfo.getInstance().getProvider();
      Optional<RequestMetaInfoMapper.ReqInfo> reqMetaInfo = RequestMetaInfo.getInstance().getRequestMetaInfo(rootName,
          subName);

      // When the registry has no entry for this key, nothing here runs, and the HTTP method,
      // content type and URL stay as CommonRequest leaves them.
      reqMetaInfo.ifPresent(r -> {
        // valueOf throws IllegalArgumentException if the configured method string is not the exact
        // name of an HTTP_METHOD_TYPE constant.
        HTTP_METHOD_TYPE type = HTTP_METHOD_TYPE.valueOf(r.getMethod());

        // A missing provider is stored as an empty string.
        setProvider(provider.orElse(""));
        setHttpMethodType(type);
        setContentType(r.getContent_type());
        setModelRootName(r.getRoot_name());
        setModelSubName(r.getSub_name());
        setRequestURL(r.getUri());

      });
    }

    @Override
    public boolean isValid() {
      // Requires both the base checks and a positive domainId. agentId is not checked, so an
      // agentId of 0 still passes.
      if (super.isValid()) {
        if (domainId > 0) {
          return true;
        }
      }
      return false;
    }

    @Override
    public Optional<String> generateUrl() {
      log.debug("generateUrl");

      // An invalid request yields an empty Optional instead of a URL.
      if (!isValid()) {
        return Optional.empty();
      }

      // The configured URI goes through String.format with no arguments, so it comes back
      // unchanged unless it holds format specifiers. No ids are placed into the path.
      String generateUrl = String.format(getRequestURL());

      log.debug("getRequestURL: {}", getRequestURL());
      log.debug("generateUrl: {}", generateUrl);

      return Optional.ofNullable(generateUrl);
    }

    // Wraps the name as "${name}" unless it already has that form
    private void generateNameField() {
      // Checking the regex first keeps the wrap from stacking: a second generateBody call sees
      // ${greet} and leaves it, instead of producing ${${greet}}. A null name skips the check and
      // still goes through the template.
      if (name != null && name.matches(this.nameRegex)) {
        return;
      }
      name = String.format(templateNameField, name);
    }

    /**
     * Called only from the constructor, before the registry lookup, so later setter calls
     * overwrite these values.
     */
    private void generateDefaultValue() {
      url = "";
      // This class has no setter for methodType, so the field stays GET.
      methodType = ActionMethodTypeInternel.GET;
      clovaOauthAccessTokenPassYn = ActionMethodClovaOauthAccessTokenPass.N;
      sessionAttributesValuePassYn = ActionMethodSessionAttributesValuePass.N;
    }

    @Override
    public Optional<String> generateBody() {
      // Changes the name field before serialising, so getName returns the wrapped form after this
      // call.
      generateNameField();

      // The builder writes only fields that carry @Expose. rootName, subName, templateNameField
      // and nameRegex lack it and never reach the body.
      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
      return Optional.ofNullable(_gson.toJson(this));
    }

    @Override
    public Optional<String> method() {
      // Returns the constant's name, such as GET, as set from the registry in the constructor.
      return Optional.ofNullable(this.getHttpMethodType().name());
    }

    @Override
    public Optional<String> cookie() {
      return Optional.ofNullable(this.getCookie());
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

    public String getTemplateNameField() {
      return templateNameField;
    }

    public int getDomainId() {
      return domainId;
    }

    public int getAgentId() {
      return agentId;
    }

    public ActionMethodTypeInternel getMethodType() {
      return methodType;
    }

    public String getName() {
      return name;
    }

    public String getUrl() {
      return url;
    }

    public ActionMethodClovaOauthAccessTokenPass getClovaOauthAccessTokenPassYn() {
      return clovaOauthAccessTokenPassYn;
    }

    public ActionMethodSessionAttributesValuePass getSessionAttributesValuePassYn() {
      return sessionAttributesValuePassYn;
    }

    public void setDomainId(int domainId) {
      this.domainId = domainId;
    }

    public void setAgentId(int agentId) {
      this.agentId = agentId;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public void setClovaOauthAccessTokenPassYn(ActionMethodClovaOauthAccessTokenPass clovaOauthAccessTokenPassYn) {
      this.clovaOauthAccessTokenPassYn = clovaOauthAccessTokenPassYn;
    }

    public void setSessionAttributesValuePassYn(ActionMethodSessionAttributesValuePass sessionAttributesValuePassYn) {
      this.sessionAttributesValuePassYn = sessionAttributesValuePassYn;
    }

    @Override
    public String toString() {
      return "ActionMethodCreateV1TypeOfGet.RequestCreateV1TypeOfGet(super=" + super.toString() + ", rootName="
          + getRootName() + ", subName=" + getSubName() + ", templateNameField=" + getTemplateNameField()
          + ", nameRegex=" + nameRegex + ", domainId=" + getDomainId() + ", agentId=" + getAgentId()
          + ", methodType=" + getMethodType() + ", name=" + getName() + ", url=" + getUrl()
          + ", clovaOauthAccessTokenPassYn=" + getClovaOauthAccessTokenPassYn()
          + ", sessionAttributesValuePassYn=" + getSessionAttributesValuePassYn() + ")";
    }

  }

  public static class ResponseCreateV1TypeOfGet extends CommonResponseActionMethod implements IModelResponse {

    public class Data {
      @Expose
      private int id;

      public int getId() {
        return id;
      }

      public void setId(int id) {
        this.id = id;
      }

      @Override
      public String toString() {
        return "ActionMethodCreateV1TypeOfGet.ResponseCreateV1TypeOfGet.Data(id=" + getId() + ")";
      }
    }

    /**
     * Body shape for status 201: code, message and a nested data object with the id.
     */
    public class Response201 {
      @Expose
      private String code;
      @Expose
      private String message;
      @Expose
      private Data data;

      public String getCode() {
        return code;
      }

      public String getMessage() {
        return message;
      }

      public Data getData() {
        return data;
      }

      public void setCode(String code) {
        this.code = code;
      }

      public void setMessage(String message) {
        this.message = message;
      }

      public void setData(Data data) {
        this.data = data;
      }

      @Override
      public String toString() {
        return "ActionMethodCreateV1TypeOfGet.ResponseCreateV1TypeOfGet.Response201(code=" + getCode()
            + ", message=" + getMessage() + ", data=" + getData() + ")";
      }
    }

    private Response201 response201;
    private Response409 response409;
    private Response400 response400;
    private Response403 response403;

    @Override
    public void setResponseCode(int responseCode) {
      super.setResponseCode(responseCode);
    }

    public ResponseCreateV1TypeOfGet() {
    }

    public ResponseCreateV1TypeOfGet(Response201 response201, Response409 response409, Response400 response400, Response403 response403) {
      this.response201 = response201;
      this.response409 = response409;
      this.response400 = response400;
      this.response403 = response403;
    }

    @Override
    public ResponseCreateV1TypeOfGet parse(int respCode, String strJson) {
      Gson _gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

      // When fromJson gives null, this same instance is filled and returned instead.
      ResponseCreateV1TypeOfGet response = fromJson(_gson, respCode, strJson, this.getClass());
      if (response == null) {
        response = this;
      }

      response.setResponseCode(respCode);
      // The raw JSON is kept as the response message for every status, including codes with no
      // holder.
      response.setResponseMessage(strJson);

      // For example, respCode 409 fills only response409. Any other code, such as 200 or 500,
      // assigns none of the four holders and sets only the code and raw text.
      if (respCode == 201) {
        response.response201 = _gson.fromJson(strJson, Response201.class);
      } else if (respCode == 400) {
        response.response400 = _gson.fromJson(strJson, Response400.class);
      } else if (respCode == 403) {
        response.response403 = _gson.fromJson(strJson, Response403.class);
      } else if (respCode == 409) {
        response.response409 = _gson.fromJson(strJson, Response409.class);
      }

      return response;
    }

    public Response201 getResponse201() {
      return response201;
    }

    public Response409 getResponse409() {
      return response409;
    }

    public Response400 getResponse400() {
      return response400;
    }

    public Response403 getResponse403() {
      return response403;
    }

    public void setResponse201(Response201 response201) {
      this.response201 = response201;
    }

    public void setResponse409(Response409 response409) {
      this.response409 = response409;
    }

    public void setResponse400(Response400 response400) {
      this.response400 = response400;
    }

    public void setResponse403(Response403 response403) {
      this.response403 = response403;
    }

    @Override
    public String toString() {
      return "ActionMethodCreateV1TypeOfGet.ResponseCreateV1TypeOfGet(super=" + super.toString()
          + ", response201=" + getResponse201() + ", response409=" + getResponse409() + ", response400="
          + getResponse400() + ", response403=" + getResponse403() + ")";
    }
  }

}
