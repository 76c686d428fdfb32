/*
 * Extends CommonResponse with the single error body that integrated indicator calls map: a 403
 * reply's code and message. Gson fills them through @Expose, and Lombok gives them getters.
 */
package com.valvitix.chatbot.engine.naver.model.integratedindicators.common;

import com.google.gson.annotations.Expose;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Base of the integrated indicator responses: the error body of a 403 reply.
 */
public class CommonResponseIntegratedIndicators extends CommonResponse {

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
