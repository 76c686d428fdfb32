/*
 * Enum naming the two fields that autocomplete can work on.
 */
package com.valvitix.chatbot.engine.naver.model.chathistory.common;

public enum ChatHistoryAutoCompleteType {
	SCENARIO_TITLE,
	CONVERSATION_TYPE,	
}
