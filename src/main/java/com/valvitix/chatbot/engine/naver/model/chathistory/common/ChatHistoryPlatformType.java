/*
 * Enum of lower-case platform names used in chat history.
 */
package com.valvitix.chatbot.engine.naver.model.chathistory.common;

public enum ChatHistoryPlatformType {
	clova,
	line,
	talktalk,
	lineworks,
	facebook,
	custom
}
