/*
 * Hands out the single IChatBotExt for NAVER, created when the class loads, wrapped in an
 * Optional; any other type logs a warning and gets an empty Optional.
 */
package com.valvitix.chatbot.apiext;

import com.valvitix.chatbot.api.define.TypeOfChatbot;
import com.valvitix.chatbot.apiext.interfaces.IChatBotExt;
import com.valvitix.chatbot.apiext.interfaces.naver.impl.ChatBotExtForNaverImpl;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatBotExt {
	private static final Logger log = LoggerFactory.getLogger(ChatBotExt.class);

	private static IChatBotExt _INSTANCE = new ChatBotExtForNaverImpl();
	
	public static Optional<IChatBotExt> getInstance(TypeOfChatbot type){
		if(TypeOfChatbot.NAVER == type) {
			// A new instance is built only if the field has been set to null.
			if (_INSTANCE == null) {
				_INSTANCE  = new ChatBotExtForNaverImpl();
			}
			return Optional.ofNullable(_INSTANCE);
			
		} else {
			log.warn("not yes supported type: {}", type.name());
			return Optional.empty();
			
		}
	}

}
