/*
 * Contract for a chatbot front end: start and stop it, register status listeners, and create
 * request objects by class and process them, with each result wrapped in an Optional.
 */
package com.valvitix.chatbot.api.interfaces;

import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.api.define.TypeOfChatbot;

import java.util.Optional;

public interface IChatBot {
	
	abstract StatusOfChatbot start();
	
	abstract void stop();
	
	abstract void addListener(IChatbotListener listener);
	
	abstract <T> Optional<T> createRequestObject(Class<T> clazz);
	abstract <T> Optional<T> process(T obj);
	
	abstract TypeOfChatbot getChatbotType();
}
