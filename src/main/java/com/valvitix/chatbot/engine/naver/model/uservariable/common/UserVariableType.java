package com.valvitix.chatbot.engine.naver.model.uservariable.common;

/**
 * Bot 시스템에서 사용하는 변수는 TEXT, NUMBER, JSON 종류의 타입으로 저장할 수 있다.
 */
public enum UserVariableType {
    /**
     * 문자타입
     */
    TEXT,

    /**
     * 숫자타입
     */
    NUMBER,

    /**
     * JSON 타입
     */
    JSON
}
