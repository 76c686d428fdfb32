/*
 * Sends JSON and file requests over one OkHttp client owned by an eagerly created singleton.
 * init() must run first: it builds the client with a 5 s connect timeout, 20 s read and write
 * timeouts and the shared retry interceptor, and unInit() drops the client again. get, post, put
 * and delete all pass through the synchronized call(), while uploadFile and downloadFile build
 * their own requests. Each returns the status code and a message, and the result is code 0 with an
 * empty message when no response was read.
 */
package com.valvitix.chatbot.transaction.http;

import com.valvitix.chatbot.transaction.http.model.ChatbotHttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatbotHttpClient {
	private static final Logger log = LoggerFactory.getLogger(ChatbotHttpClient.class);
	private long _connectTimeout = 5000L;
	private long _writeTimeout = 20000L;
	private long _readTimeout = 20000L;
	
	private static ChatbotHttpClient _INSTNACE = new ChatbotHttpClient();
	/**
	 * This is null until init() runs and again after unInit(). A request made then fails on this
	 * field: call() turns that into code 0, while uploadFile and downloadFile let the
	 * NullPointerException escape.
	 */
	private OkHttpClient _httpClient = null;

	public static ChatbotHttpClient getInstance() {
		return _INSTNACE;
	}

	public boolean init() {
		log.info("#! init");

		// Each init() replaces any earlier client. Because the retry logic is added as an
		// application interceptor, it wraps every request this client sends, uploads and downloads
		// included.
		_httpClient = new OkHttpClient.Builder()
				.connectTimeout(this._connectTimeout, TimeUnit.MILLISECONDS)
				.addInterceptor(ChatbotHttpRetryInterceptor.getInstance())
				.writeTimeout(this._writeTimeout, TimeUnit.MILLISECONDS)
				.readTimeout(this._readTimeout, TimeUnit.MILLISECONDS)
				
				.build();
		return true;
	}

	public boolean unInit() {
		log.info("#! unInit");
		_httpClient = null;
		return true;
	}
	
	

	/**
	 * HTTP GET
	 * 
	 * @param url
	 * @return
	 */
	public ChatbotHttpResponse get(String url, List<ChatbotHttpHeader<String, String>> headers) {
		return call("", "GET", url, headers, null);
	}

	/**
	 * HTTP POST
	 * 
	 * @param url
	 * @return
	 */
	public ChatbotHttpResponse post(String url, List<ChatbotHttpHeader<String, String>> headers, String jsonBody) {
		return call("", "POST", url, headers, jsonBody);
	}

	/**
	 * HTTP delete
	 * 
	 * @param url
	 * @return
	 */
	public ChatbotHttpResponse delete(String url, List<ChatbotHttpHeader<String, String>> headers, String jsonBody) {
		return call("", "DELETE", url, headers, jsonBody);
	}

	/**
	 * HTTP put
	 * 
	 * @param url
	 * @return
	 */
	public ChatbotHttpResponse put(String url, List<ChatbotHttpHeader<String, String>> headers, String jsonBody) {
		return call("", "PUT", url, headers, jsonBody);
	}
	
	/**
	 * Upload File
	 * 
	 * @param url
	 * @param headers
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public ChatbotHttpResponse uploadFile(String url, List<ChatbotHttpHeader<String, String>> headers, String filePath,
			String fileName) {
		File file = new File(filePath);
		log.debug("uploadFile, file info, filePath: {}, canRead: {}, canWrite: {}, isFile: {}", file.getAbsolutePath(),
				file.canRead(), file.canWrite(), file.isFile());

		// Sends one multipart form part named file, and its file name is fileName rather than the
		// name on disk. The file is read when the request body is written, so it must be readable
		// then.
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("file", fileName, RequestBody.create(MultipartBody.FORM, file)).build();
		Request.Builder builder = new Request.Builder().url(url).method("POST", body);
		// headers must be non-null; addHeader appends, so repeated names become repeated headers.
		headers.stream().forEach(headerItem -> {
			builder.addHeader(headerItem.getKey(), headerItem.getValue());
		});

		Request request = builder.build();
		String message = "";
		int code = 0;
		try {
			Response response = _httpClient.newCall(request).execute();
			message = response.body().string();

			code = response.code();
			log.debug("ResponseCode {}, Message : {}", code, message);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ChatbotHttpResponse(code, message);
	}

	/**
	 * Download FILE
	 * 
	 * @param url
	 * @param headers
	 * @param fileFullPath
	 *            contains file name
	 * @return
	 */
	public ChatbotHttpResponse downloadFile(String url, List<ChatbotHttpHeader<String, String>> headers,
			String fileFullPath) {
		File file = new File(fileFullPath);
		log.debug("#! downloadFile, file info, filePath: {}, isFile: {}", file.getAbsolutePath(), file.isFile());

		// Before any request is sent, missing parent directories are created and an existing file
		// at the path is deleted.
		File directory = file.getAbsoluteFile().getParentFile();
		if (!directory.exists()) {
			log.debug("is not exist directory, so crate directory: {}", directory.getAbsolutePath().toString());
			System.out.println("run mkdirs");
			directory.mkdirs();
		}
		if (file.exists()) {
			log.debug("Already exists file, so Delete: {}", file.getAbsolutePath().toString());
			file.delete();
		}

		Request.Builder builder = new Request.Builder().url(url).get();
		headers.stream().forEach(headerItem -> {
			builder.addHeader(headerItem.getKey(), headerItem.getValue());
		});

		Request request = builder.build();
		String message = "";
		int code = 0;
		try {
			Response response = _httpClient.newCall(request).execute();
			// On a non-2xx status nothing is written and the message is the requested URL. On
			// success the whole body is read into memory and written to the path, e.g. code 200
			// with message /data/out/report.xls.
			if (!response.isSuccessful()) {
				log.warn("Download file, path: {}", response.request().url().toString());
				message = response.request().url().toString();
				code = response.code();
			} else {
				FileOutputStream fos = new FileOutputStream(fileFullPath);
				fos.write(response.body().bytes());
				fos.close();
				message = file.getAbsolutePath().toString();
				code = response.code();
			}
			log.debug("ResponseCode {}, Message : {}", code, message);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ChatbotHttpResponse(code, message);
	}

	/**
	 * Request Call
	 * 
	 * @param method
	 * @param url
	 * @param jsonBody
	 * @return
	 */
	private synchronized ChatbotHttpResponse call(Object tag, String method, String url,
			List<ChatbotHttpHeader<String, String>> headers, String jsonBody) {
		// Because call() is synchronized on the singleton, GET, POST, PUT and DELETE requests from
		// different threads run one at a time, retries included; uploads and downloads are not
		// serialized with them.
		log.info("#! call, method: {}", method);
		log.debug("#! call, url: {}, jsonbody: {}", url, jsonBody);

		// A null body becomes an empty string for RequestBody.create. The JSON body is built for
		// every method, but only POST, PUT and DELETE attach it.
		if (jsonBody == null) {
			jsonBody = "";
		}

		Request.Builder builder;
		String message = "";
		int code = 0;

		RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonBody);

		// Method names match exactly and case-sensitively. Anything else, such as get or PATCH,
		// returns code 0 and an empty message without sending a request.
		if (method.equals("POST")) {
			builder = new Request.Builder().url(url).post(body).tag(tag);
		} else if (method.equals("GET")) {
			builder = new Request.Builder().url(url).get().tag(tag);
		} else if (method.equals("PUT")) {
			builder = new Request.Builder().url(url).put(body).tag(tag);
		} else if (method.equals("DELETE")) {
			builder = new Request.Builder().url(url).delete(body).tag(tag);
		} else {
			log.warn("Not supported method type: {}", method);
			return new ChatbotHttpResponse(code, message);
		}

		try {
			// Headers are added inside the try, so a null list is caught like a network failure
			// and yields code 0 with an empty message.
			headers.stream().forEach(headerItem -> {
				builder.addHeader(headerItem.getKey(), headerItem.getValue());
			});

			Request request = builder.build();
			Response response = _httpClient.newCall(request).execute();
			// The body becomes the message whatever the status, so error responses return their
			// body text.
			message = response.body().string();
			code = response.code();
			log.debug("#! ResponseCode {}, Message : {}", code, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ChatbotHttpResponse(code, message);
	}
}
