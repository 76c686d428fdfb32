/*
 * Declares the transaction API: start() prepares the HTTP layer, and each request method returns
 * its result wrapped in an Optional.
 */
package com.valvitix.chatbot.transaction.interfaces;

import com.valvitix.chatbot.transaction.define.ReturnValueOfChatbotTransaction;
import com.valvitix.chatbot.transaction.http.ChatbotHttpHeader;
import com.valvitix.chatbot.transaction.http.model.ChatbotHttpResponse;

import java.util.List;
import java.util.Optional;

public interface IChatbotTransaction {

	/**
	 * Must run before the request methods, which rely on the HTTP client it initialises.
	 */
	ReturnValueOfChatbotTransaction start();

	Optional<ChatbotHttpResponse> get(String url, List<ChatbotHttpHeader<String, String>> headers);

	Optional<ChatbotHttpResponse> post(String url, List<ChatbotHttpHeader<String, String>> headers, final String jsonBody);

	Optional<ChatbotHttpResponse> delete(String url, List<ChatbotHttpHeader<String, String>> headers,
			final String jsonBody);

	Optional<ChatbotHttpResponse> put(String url, List<ChatbotHttpHeader<String, String>> headers, final String jsonBody);
	
	/**
	 * Takes only a path, and the implementation chooses the uploaded file name.
	 */
	Optional<ChatbotHttpResponse> uploadFile(String url, List<ChatbotHttpHeader<String, String>> headers, final String filePath);
	
	Optional<ChatbotHttpResponse> downloadFile(String url, List<ChatbotHttpHeader<String, String>> headers, final String filePath);
}
