/*
 * Hands out the single IChatBot for NAVER, built when the class loads, wrapped in an Optional; any
 * other type logs a warning and gets an empty Optional.
 */
package com.valvitix.chatbot.api;

import com.valvitix.chatbot.api.define.TypeOfChatbot;
import com.valvitix.chatbot.api.interfaces.IChatBot;
import com.valvitix.chatbot.api.interfaces.impl.ChatBotForNaverImpl;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatBot {
	private static final Logger log = LoggerFactory.getLogger(ChatBot.class);

	private static IChatBot _INSTANCE = new ChatBotForNaverImpl();
	
	public static Optional<IChatBot> getInstance(TypeOfChatbot type){
		
		if(TypeOfChatbot.NAVER == type) {
			// A new instance is built only if the field has been set to null.
			if (_INSTANCE == null) {
				_INSTANCE  = new ChatBotForNaverImpl();
			}
			return Optional.ofNullable(_INSTANCE);
			
		} else {
			log.warn("not yes supported type: {}", type.name());
			return Optional.empty();
			
		}
	}

}
