/*
 * Holds the settings of one request: provider, model names, URL, HTTP method, content type and
 * cookie. isValid checks that these settings are filled, and isJsonValid checks that a text is
 * exactly one JSON value.
 */
package com.valvitix.chatbot.engine.naver.model;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class CommonRequest {
    /**
     * NONE is the method value that isValid rejects.
     */
    public enum HTTP_METHOD_TYPE {
        NONE,
        GET,
        PUT,
        POST,
        DELETE
    }

    private String provider;

    private String modelRootName;
    private String modelSubName;

    private String requestURL;
    private HTTP_METHOD_TYPE httpMethodType;

    private String contentType;
    private String cookie;

    /**
     * Returns false if the provider, either model name, the URL or the content type is null or
     * empty, or if the method is NONE; the cookie is not checked.
     */
    public boolean isValid() {
        if (isNullOrEmptyString(provider) ||
                isNullOrEmptyString(modelRootName) ||
                isNullOrEmptyString(modelSubName) ||
                isNullOrEmptyString(requestURL) ||
                isNullOrEmptyString(contentType) ||
                httpMethodType == HTTP_METHOD_TYPE.NONE) {
            return false;
        }

        return true;
    }

    /**
     * True only if the whole text is one JSON value. Empty text, trailing text and an object with a
     * duplicate key give false, because of the enabled features.
     */
    public boolean isJsonValid (String inputJson) {
        // A new mapper is built on each call, so enabling features here affects no other caller.
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(DeserializationFeature.FAIL_ON_READING_DUP_TREE_KEY);
        mapper.enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);
        JsonFactory factory = mapper.getFactory();
        try{
            JsonParser parser = factory.createParser(inputJson);
            JsonNode node = mapper.readTree(parser);
            if (node == null) return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Treats null and a zero-length string alike; a string of spaces does not count as empty.
     */
    public boolean isNullOrEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public String getProvider() {
        return provider;
    }

    public String getModelRootName() {
        return modelRootName;
    }

    public String getModelSubName() {
        return modelSubName;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public HTTP_METHOD_TYPE getHttpMethodType() {
        return httpMethodType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie){
        this.cookie = cookie;
    }

    @Override
    public String toString() {
        return "CommonRequest(provider=" + this.getProvider() + ", modelRootName=" + this.getModelRootName() + ", modelSubName=" + this.getModelSubName() + ", requestURL=" + this.getRequestURL() + ", httpMethodType=" + this.getHttpMethodType() + ", contentType=" + this.getContentType() + ", cookie=" + this.getCookie() + ")";
    }

    /**
     * These setters are protected, so fields other than cookie can be set only from subclasses or
     * from this package.
     */
    protected void setProvider(String provider) {
        this.provider = provider;
    }

    protected void setModelRootName(String modelRootName) {
        this.modelRootName = modelRootName;
    }

    protected void setModelSubName(String modelSubName) {
        this.modelSubName = modelSubName;
    }

    protected void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    protected void setHttpMethodType(HTTP_METHOD_TYPE httpMethodType) {
        this.httpMethodType = httpMethodType;
    }

    protected void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
