/*
 * Immutable result of one HTTP exchange, holding the status code and the body text as received.
 */
package com.valvitix.chatbot.transaction.http.model;

/**
 * Status code and body of one HTTP reply. Code 0 means no reply came.
 */
public class ChatbotHttpResponse {
	private final int responseCode;
	private final String responseMessage;

	public ChatbotHttpResponse(int code, String message) {
		this.responseCode = code;
		this.responseMessage = message;
	}

	/**
	 * Any status above 0, error statuses included, is a reply the model can parse.
	 */
	public boolean isValid() {
		// Error statuses such as 403 still pass this check, so their bodies get parsed into the
		// error slots. Only 0 or a negative code fails it.
		return responseCode > 0;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	@Override
	public String toString() {
		return "ChatbotHttpResponse(responseCode=" + responseCode + ", responseMessage=" + responseMessage + ")";
	}
}
