/*
 * Exposes one shared IChatbotTransaction, a ChatbotTransactionImpl created when the class loads,
 * through the static getInstance accessor.
 */
package com.valvitix.chatbot.transaction;

import com.valvitix.chatbot.transaction.interfaces.IChatbotTransaction;
import com.valvitix.chatbot.transaction.interfaces.impl.ChatbotTransactionImpl;

public class ChatbotTransaction {
	private static IChatbotTransaction _INSTANCE = new ChatbotTransactionImpl();

	public static IChatbotTransaction getInstance() {
		return ChatbotTransaction._INSTANCE;
	}

}
