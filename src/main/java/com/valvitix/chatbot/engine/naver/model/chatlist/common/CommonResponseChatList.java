/*
 * Extends CommonResponse with the 400 and 403 error bodies of chat list calls. Each holds only the
 * code and message fields that Gson fills through @Expose, and Lombok generates their getters,
 * toString and no-arg constructor.
 */
package com.valvitix.chatbot.engine.naver.model.chatlist.common;

import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Base of the chat list responses: the error bodies of 400 and 403 replies.
 */
public class CommonResponseChatList extends CommonResponse {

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
