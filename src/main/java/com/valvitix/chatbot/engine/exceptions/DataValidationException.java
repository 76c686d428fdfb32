package com.valvitix.chatbot.engine.exceptions;

/**
 * The exception for data validation checking.
 * 데이터 검증 실패 예외 클래스
 */
public class DataValidationException extends Exception {
    /**
     * Carries only a message; no cause is chained to this exception.
     */
    public DataValidationException (String eMessage) {
        super(eMessage);
    }
}
