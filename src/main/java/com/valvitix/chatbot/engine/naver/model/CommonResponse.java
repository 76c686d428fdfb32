package com.valvitix.chatbot.engine.naver.model;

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
