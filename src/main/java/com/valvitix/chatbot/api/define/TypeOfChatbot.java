/*
 * Chatbot kinds; only NAVER gets an instance from the ChatBot and ChatBotExt factories.
 */
package com.valvitix.chatbot.api.define;

public enum TypeOfChatbot {
	NAVER,
	ETC
}
