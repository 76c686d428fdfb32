package com.valvitix.chatbot.engine.naver.model.integratedindicators.common;

public enum RelearnConversationType {
    /**
     * Constants are lowercase, so name() yields failure and dissatisfied.
     */
    failure,                /* 미그정 발화 모음 조회 */
    dissatisfied,           /* 불만족 발화 모음 조회 */
}
