/*
 * Hands out one engine implementation, created when the class loads and shared by every
 * getInstance caller.
 */
package com.valvitix.chatbot.engine;

import com.valvitix.chatbot.engine.interfaces.IChatbotEngine;
import com.valvitix.chatbot.engine.interfaces.impl.ChatbotEngineImpl;

/**
 * 챗봇엔진 인터페이스 클라이언트
 */
public class ChatBotEngine {

    private static IChatbotEngine _INSTANCE = new ChatbotEngineImpl();

    public static IChatbotEngine getInstance() {
        return _INSTANCE;
    }

}
