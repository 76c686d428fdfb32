/*
 * Extends CommonResponse with the 400 and 403 error bodies shared by user variable and chat
 * history calls. Each holds a code and a message that Gson fills through @Expose, and Lombok
 * generates getters, toString and a no-arg constructor.
 */
package com.valvitix.chatbot.engine.naver.model.uservariable.common;

import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Base of the user variable and chat history responses: the error bodies of 400 and 403 replies.
 */
public class CommonResponseUserVariable extends CommonResponse {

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
}
