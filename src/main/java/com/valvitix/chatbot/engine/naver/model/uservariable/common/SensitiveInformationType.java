package com.valvitix.chatbot.engine.naver.model.uservariable.common;

/**
 * Bot 시스템에서 사용할 수 있는 변수 타입을 비밀성 민감정보, 일반 민감정보, 일반정보로 구분한다.
 */
public enum SensitiveInformationType {
    /**
     * 일반정보
     */
    NORMAL,
    /**
     * 비밀성 민감정보
     */
    CONFIDENTIAL_SENSITIVE,
    /**
     * 일반 민감정보
     */
    GENERAL_SENSITIVE
}
