/*
 * Extends CommonResponse with the bodies Gson reads from 400, 403 and 409 replies to action method
 * calls. Each body is just a code and a message, and Lombok supplies the getters, toString and the
 * no-arg constructor that Gson needs.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.common;

import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Base of the action method responses: the error bodies of 400, 403 and 409 replies.
 */
public class CommonResponseActionMethod extends CommonResponse {

    @Getter
    @ToString
    @NoArgsConstructor
    public static class Response400 {
        @Expose
        private String code;
        @Expose
        private String message;
    }

    @Getter
    @ToString
    @NoArgsConstructor
    public static class Response403 {
        @Expose
        private String code;
        @Expose
        private String message;
    }

    @Getter
    @ToString
    @NoArgsConstructor
    public static class Response409 {
        @Expose
        private String code;
        @Expose
        private String message;
    }
}
