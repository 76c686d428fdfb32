/*
 * Retries a request inside OkHttp's interceptor chain when it throws or answers with a 5xx status,
 * making up to four attempts in all.
 */
package com.valvitix.chatbot.transaction.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatbotHttpRetryInterceptor implements Interceptor {
	private static final Logger log = LoggerFactory.getLogger(ChatbotHttpRetryInterceptor.class);
	
	private static ChatbotHttpRetryInterceptor _INSTNACE = new ChatbotHttpRetryInterceptor();
	
	/**
	 * This counts the extra attempts after the first. With 3, attempts run while tryCount is below
	 * 4, that is for tryCount 0 to 3.
	 */
	private long _retryCount = 3L;
	
	public static ChatbotHttpRetryInterceptor getInstance() {
		return ChatbotHttpRetryInterceptor._INSTNACE;
	}
	
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		int tryCount = 0;
		boolean isRetryCode = false;
		Response response = null;
		do {
				try {
					response = chain.proceed(request);
					
					// From the second attempt on, the 5000 ms pause comes after that attempt's
					// response has arrived and before its status is checked.
					if (tryCount > 0) {
						TimeUnit.MILLISECONDS.sleep(5000L);
					}									
					
					int resCode = response.code();
					log.debug("resCode: {}", resCode);
					
					// Only 5xx statuses retry, while 2xx, 3xx and 4xx return at once. If the last
					// attempt still answers 5xx, that response is returned.
					if (resCode >= 200 && resCode < 300) {
						isRetryCode = false;
					} else if (resCode >= 500) {
						// 5XX error code
						isRetryCode = true;
					} else {
						// 3XX, 4XX error code
						isRetryCode = false;
					}
					
				} catch(Exception e) {
					isRetryCode =true;
					e.printStackTrace();
					log.warn(String.format("#@ Intercept, Request is not successful: tryCount[%d], isRetryCode: %s ", 
							tryCount, String.valueOf(isRetryCode)));
				} finally {
					tryCount++;
				}
		} while (isRetryCode && tryCount < (_retryCount + 1));
		// Every attempt threw, so the call fails with an IOException rather than a null response.
		if (response == null) throw new IOException("no response after " + tryCount + " attempts");
		return response;
	}
}
