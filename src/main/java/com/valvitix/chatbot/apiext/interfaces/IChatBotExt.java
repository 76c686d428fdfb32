/*
 * Contract for reading a chat list as a name-based tree, either one page or all pages, plus start
 * and stop of the chatbot behind it.
 */
package com.valvitix.chatbot.apiext.interfaces;

import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.apiext.interfaces.naver.model.ChatListDataAsTree;

import java.util.Optional;

public interface IChatBotExt {
	abstract StatusOfChatbot start();
	
	abstract void stop();
	
	abstract Optional<ChatListDataAsTree> getChatListAllPageAsTree(int domainId, String cookie, String separatorChars);
	abstract Optional<ChatListDataAsTree> getChatListPageAsTree(int domainId, String cookie, String separatorChars, int pageNo, int pageSize);
}
