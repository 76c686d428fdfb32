/*
 * Implements the transaction API by handing each call to the ChatbotHttpClient singleton and
 * wrapping its response in an Optional. start() must come first, since it builds the client that
 * every request uses. The shown client methods always return a new response object, so the
 * Optional is present whenever they return normally. Failures show up as code 0 inside it, or as
 * an exception from upload and download.
 */
package com.valvitix.chatbot.transaction.interfaces.impl;

import com.valvitix.chatbot.transaction.define.ReturnValueOfChatbotTransaction;
import com.valvitix.chatbot.transaction.http.ChatbotHttpClient;
import com.valvitix.chatbot.transaction.http.ChatbotHttpHeader;
import com.valvitix.chatbot.transaction.http.model.ChatbotHttpResponse;
import com.valvitix.chatbot.transaction.interfaces.IChatbotTransaction;

import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatbotTransactionImpl implements IChatbotTransaction {
	private static final Logger log = LoggerFactory.getLogger(ChatbotTransactionImpl.class);

	@Override
	public ReturnValueOfChatbotTransaction start() {
		// Reports SUCCESS in every case, since init() always returns true; it also replaces any
		// client built by an earlier start().
		log.info("#! start");
		// initialise instance of http client
		ChatbotHttpClient.getInstance().init();
		return ReturnValueOfChatbotTransaction.SUCCESS;
	}

	@Override
	public Optional<ChatbotHttpResponse> get(String url, List<ChatbotHttpHeader<String, String>> headers) {
		log.info("#! get");
		ChatbotHttpClient httpClient = ChatbotHttpClient.getInstance();
		ChatbotHttpResponse response = httpClient.get(url, headers);
		return Optional.ofNullable(response);
	}

	@Override
	public Optional<ChatbotHttpResponse> post(String url, List<ChatbotHttpHeader<String, String>> headers,
			String jsonBody) {
		log.info("#! post");
		ChatbotHttpClient httpClient = ChatbotHttpClient.getInstance();
		ChatbotHttpResponse response = httpClient.post(url, headers, jsonBody);
		return Optional.ofNullable(response);
	}

	@Override
	public Optional<ChatbotHttpResponse> delete(String url, List<ChatbotHttpHeader<String, String>> headers,
			String jsonBody) {
		log.info("#! delete");
		ChatbotHttpClient httpClient = ChatbotHttpClient.getInstance();
		ChatbotHttpResponse response = httpClient.delete(url, headers, jsonBody);
		return Optional.ofNullable(response);
	}

	@Override
	public Optional<ChatbotHttpResponse> put(String url, List<ChatbotHttpHeader<String, String>> headers,
			String jsonBody) {
		log.info("#! put");
		ChatbotHttpClient httpClient = ChatbotHttpClient.getInstance();
		ChatbotHttpResponse response = httpClient.put(url, headers, jsonBody);
		return Optional.ofNullable(response);
	}

	@Override
	public Optional<ChatbotHttpResponse> uploadFile(String url, List<ChatbotHttpHeader<String, String>> headers,
			String filePath) {
		log.info("#! uploadFile");
		ChatbotHttpClient httpClient = ChatbotHttpClient.getInstance();
		// Every upload is sent under the part file name file.xls, whatever the name of the file at
		// filePath.
		ChatbotHttpResponse response = httpClient.uploadFile(url, headers, filePath, "file.xls");
		return Optional.ofNullable(response);
	}

	@Override
	public Optional<ChatbotHttpResponse> downloadFile(String url, List<ChatbotHttpHeader<String, String>> headers,
			String filePath) {
		log.info("#! downloadFile");
		ChatbotHttpClient httpClient = ChatbotHttpClient.getInstance();
		// filePath is the full target path including the file name; missing directories are
		// created and an existing file there is replaced.
		ChatbotHttpResponse response = httpClient.downloadFile(url, headers, filePath);
		return Optional.ofNullable(response);
	}
}
