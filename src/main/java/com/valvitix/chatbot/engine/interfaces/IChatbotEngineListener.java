package com.valvitix.chatbot.engine.interfaces;

/**
 * Listener Interface Definition for Chatbot Engine
 * - for asynchronous implementation
 *
 * 챗봇 엔진 리스너 인터페이스 정의
 * - 비 동기식 구현용
 */
public interface IChatbotEngineListener {
    /**
     * 인터페이스 호출 시 엔진의 상태를 알려주기 위한 콜백 함수
     */
    void onStatusOfChatbotEngine();
}
