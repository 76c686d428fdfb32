package com.valvitix.chatbot.engine;

import com.valvitix.chatbot.transaction.ChatbotTransaction;
import com.valvitix.chatbot.transaction.interfaces.IChatbotTransaction;

/**
 * 컨텍스트. 질의 시에 질의를 관리하는 컨텍스트.
 */
public class Context {

    /**
     * 챗봇 질의 관리
     */
    public static IChatbotTransaction getChatbotTransaction() {
        // Gives every caller the same transaction instance, so no state is kept per call.
        return ChatbotTransaction.getInstance();
    }


}
