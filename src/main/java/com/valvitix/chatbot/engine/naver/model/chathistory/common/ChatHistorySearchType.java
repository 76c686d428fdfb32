/*
 * Enum of the four fields a chat history search can target.
 */
package com.valvitix.chatbot.engine.naver.model.chathistory.common;

public enum ChatHistorySearchType {
	SCENARIO_TITLE,
	CONVERSATION_TYPE,
	ANSWER,
	PLATFORM,	
}
