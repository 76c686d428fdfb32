/*
 * Extends CommonResponse with the 400, 403 and 404 error bodies of chat tag calls. Each holds only
 * a code and a message filled by Gson through @Expose, and Lombok generates the getters, toString
 * and no-arg constructor.
 */
package com.valvitix.chatbot.engine.naver.model.chattag.common;

import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Base of the chat tag responses: the error bodies of 400, 403 and 404 replies.
 */
public class CommonResponseChatTag extends CommonResponse {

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
    public static class Response404 {
        @Expose
        private String code;
        @Expose
        private String message;
    }
}
