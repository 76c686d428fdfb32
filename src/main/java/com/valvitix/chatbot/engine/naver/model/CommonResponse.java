package com.valvitix.chatbot.engine.naver.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class CommonResponse {
    private String responseMessage;
    private int responseCode;

    /**
     * Only the code is checked. Zero (the value before setResponseCode is called) or a negative
     * code means invalid. The message may be null.
     */
    public boolean isValid() {
        if (responseCode <= 0 ) return false;

        return true;
    }

    /**
     * Gson's reading of the body. An error status whose body is not JSON, such as a proxy's HTML
     * page, gives null like an empty body does, so the caller still keeps the code and raw body.
     */
    protected <T> T fromJson(Gson gson, int code, String strJson, Class<T> type) {
        try {
            return gson.fromJson(strJson, type);
        } catch (JsonSyntaxException e) {
            if (200 <= code && code <= 299) throw e;
            return null;
        }
    }

    public boolean isNullOrEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return "CommonResponse(responseMessage=" + this.getResponseMessage() + ", responseCode=" + this.getResponseCode() + ")";
    }
}
