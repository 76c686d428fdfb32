/*
 * Lets api classes reach the engine singleton through ChatBotEngine.getInstance().
 */
package com.valvitix.chatbot.api;

import com.valvitix.chatbot.engine.ChatBotEngine;
import com.valvitix.chatbot.engine.interfaces.IChatbotEngine;

/**
 * 챗봇 엔진 구현체를 반환한다.
 **/

public class Context {

	public static IChatbotEngine getChatbotEngine() {
		return ChatBotEngine.getInstance();
	}
	
}
