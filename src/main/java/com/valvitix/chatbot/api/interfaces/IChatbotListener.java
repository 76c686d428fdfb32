package com.valvitix.chatbot.api.interfaces;

import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;

public interface IChatbotListener {

	/**
	 * Gets a status together with its response data: the result of start() and STOP with null
	 * data, and after each processed model its status with the model's response.
	 */
	public  void onStatusOfChatbot(StatusOfChatbot status, CommonResponse data);
}
