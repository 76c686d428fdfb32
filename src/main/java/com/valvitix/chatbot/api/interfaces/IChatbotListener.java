package com.valvitix.chatbot.api.interfaces;

import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;

public interface IChatbotListener {

	/**
	 * Gets a status together with its response data; ChatBotForNaverImpl drops any listener added.
	 */
	public  void onStatusOfChatbot(StatusOfChatbot status, CommonResponse data);
}
