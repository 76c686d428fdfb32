/*
 * Runs a model's HTTP request once the engine has been started. start loads request meta
 * information and starts the transaction layer, and sets the shared isStart flag only when both
 * succeed; stop clears the flag, and process refuses to send while it is clear. process reads the
 * URL, body, method, content type and cookie from the model's request, plus the file path for file
 * transfers. It builds headers, picks a transaction call by method and content type, parses the
 * reply into the model's response and maps the status code to a result.
 */
package com.valvitix.chatbot.engine.interfaces.impl;

import com.valvitix.chatbot.engine.Context;
import com.valvitix.chatbot.engine.configuration.RequestMetaInfo;
import com.valvitix.chatbot.engine.define.ReturnValueOfChatbotEngine;
import com.valvitix.chatbot.engine.interfaces.IChatbotEngine;
import com.valvitix.chatbot.engine.interfaces.IChatbotEngineListener;
import com.valvitix.chatbot.engine.naver.model.IModel;
import com.valvitix.chatbot.engine.naver.model.IModelRequest;
import com.valvitix.chatbot.engine.naver.model.IModelResponse;
import com.valvitix.chatbot.transaction.ChatbotTransaction;
import com.valvitix.chatbot.transaction.define.ReturnValueOfChatbotTransaction;
import com.valvitix.chatbot.transaction.http.ChatbotHttpHeader;
import com.valvitix.chatbot.transaction.http.model.ChatbotHttpResponse;
import com.valvitix.chatbot.transaction.interfaces.IChatbotTransaction;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatbotEngineImpl implements IChatbotEngine {
    private static final Logger log = LoggerFactory.getLogger(ChatbotEngineImpl.class);

    /**
     * Set only by a successful start, and cleared by stop or at the beginning of each start
     * attempt; process checks it before sending anything.
     */
    private boolean isStart = false;

    /**
     * Requires a public no-argument constructor: getConstructor throws NoSuchMethodException
     * without one, and an exception thrown by the constructor itself arrives wrapped in
     * InvocationTargetException.
     */
    public <T> T createRequestObject (Class<T> clazz) throws
                                                InstantiationException, IllegalAccessException,
                                                InvocationTargetException, NoSuchMethodException {
        log.info("#! createRequestObject: {}", clazz.getName());
        // The field listing happens before construction, so it is logged even when building the
        // instance fails.
        printClassInfo(clazz);
        return clazz.getConstructor().newInstance();
    }

    public ReturnValueOfChatbotEngine addRequestMetaInfo(String rootName, String subName, String methodType, String uri) {
        log.info("#! addRequestMetaInfo");

        return null;
    }

    private <T> void printClassInfo(Class<T> clazz) {
        log.debug("printClassInfo, class: {}", clazz.getName());
        // Lists only the fields declared by this class, of any visibility, and not inherited ones.
        Stream.of(clazz.getDeclaredFields()).forEach(field -> log.debug("printClassInfo, field info: {}", field.toString()));
    }

    public void setListener(IChatbotEngineListener listener) {
        log.info("#! setListener");
    }

    public ReturnValueOfChatbotEngine process(IModel model) {
        log.info("#! process");

        // Nothing is read from the model before this check, so a stopped engine returns NOT_START
        // even for a model with a null request.
        if (!isStart) {
            return ReturnValueOfChatbotEngine.NOT_START;
        }

        final IModelRequest modelRequest = model.getRequest();
        final IModelResponse modelResponse = model.getResponse();

        // Each value is optional, and missing values are treated as empty strings below.
        final Optional<String> strUrl = modelRequest.generateUrl();
        final Optional<String> strBody = modelRequest.generateBody();
        final Optional<String> method = modelRequest.method();
        final Optional<String> cookie = modelRequest.cookie();
        final Optional<String> contentType = modelRequest.contentType();

        log.debug("request url: {}", strUrl.orElse(""));
        log.debug("request body: {}", strBody.orElse(""));
        log.debug("request method: {}", method.orElse(""));
        // The cookie value itself is never logged; a present, non-empty cookie shows as ****.
        log.debug("request cookie: {}", cookie.orElse("").isEmpty() ? "" : "****");
        log.debug("request contentType: {}", contentType.orElse(""));

        // An empty cookie or content type produces no header, because createDefaultHeader skips
        // it.
        List<ChatbotHttpHeader<String, String>> reqHeader = createDefaultHeader(cookie.orElse(""), contentType.orElse(""));

        final IChatbotTransaction chatbotTransaction = ChatbotTransaction.getInstance();

        // Method names are compared exactly, so a lowercase get or a missing method skips every
        // branch and returns FAIL at the end.
        if (method.orElse("").equals("GET")) {
            // A GET with the Excel content type is a file download; any other GET is a plain get
            // whose reply body is parsed.
            if (!contentType.orElse("").equals("application/vnd.ms-excel")) {
                // strUrl.get() requires a URL here and in every branch below; an empty URL makes
                // Optional.get throw NoSuchElementException.
                Optional<ChatbotHttpResponse> optResponse = chatbotTransaction.get(strUrl.get(), reqHeader);
                // An absent or invalid reply gives FAIL without touching the model's response.
                if (optResponse.isPresent() && optResponse.get().isValid()) {
                    ChatbotHttpResponse response = optResponse.get();
                    log.debug("responseValue: {}", response.toString());
                    int code = response.getResponseCode();
                    // The reply is parsed and stored in the model before the code is checked, so
                    // error replies also reach the model.
                    IModelResponse resp = modelResponse.parse(code, response.getResponseMessage());
                    model.setResponse(resp);

                    // 200 OK = 200 ~ 201.
                    if (200 <= code && code <= 201) {
                        // Example: code 201 lands here, while 204 and 404 take the else branch and
                        // return RESPONSE_ERROR.
                        return ReturnValueOfChatbotEngine.RESPONSE_SUCCESS;
                    } else {
                        return ReturnValueOfChatbotEngine.RESPONSE_ERROR;
                    }
                } else {
                    return ReturnValueOfChatbotEngine.FAIL;
                }
            } else {
                Optional<String> filePath = modelRequest.file();
                // Without a file path, or when the download reply is absent or invalid, control
                // falls through to the final FAIL.
                if (filePath.isPresent()) {
                    Optional<ChatbotHttpResponse> optResponse = chatbotTransaction.downloadFile(strUrl.get(), reqHeader, filePath.get());
                    if (optResponse.isPresent() && optResponse.get().isValid()) {
                        ChatbotHttpResponse response = optResponse.get();
                        log.debug("responseValue: {}", response.toString());
                        int code = response.getResponseCode();
                        IModelResponse resp = modelResponse.parse(code, response.getResponseMessage());
                        model.setResponse(resp);

                        // 200 OK = 200 ~ 201.
                        if (200 <= code && code <= 201) {
                            return ReturnValueOfChatbotEngine.RESPONSE_SUCCESS;
                        } else {
                            return ReturnValueOfChatbotEngine.RESPONSE_ERROR;
                        }
                    }
                }
            }
        } else if (method.orElse("").equals("POST")) {
            // A multipart POST uploads the file at filePath; every other content type posts
            // strBody as the request body.
            if (contentType.orElse("").equals("multipart/form-data")) {
                Optional<String> filePath = modelRequest.file();
                // A multipart POST with no file path skips the upload and ends in FAIL.
                if (filePath.isPresent()) {
                    Optional<ChatbotHttpResponse> optResponse = chatbotTransaction.uploadFile(strUrl.get(), reqHeader, filePath.get());
                    if (optResponse.isPresent() && optResponse.get().isValid()) {
                        ChatbotHttpResponse response = optResponse.get();
                        log.debug("responseValue!!: {}", response.toString());
                        int code = response.getResponseCode();
                        IModelResponse resp = modelResponse.parse(code, response.getResponseMessage());
                        model.setResponse(resp);

                        // 200 OK = 200 ~ 201.
                        if (200 <= code && code <= 201) {
                            return ReturnValueOfChatbotEngine.RESPONSE_SUCCESS;
                        } else {
                            return ReturnValueOfChatbotEngine.RESPONSE_ERROR;
                        }
                    }
                }
            } else {
                // strBody must be present here, since Optional.get throws when the model generated
                // no body.
                Optional<ChatbotHttpResponse> optResponse = chatbotTransaction.post(strUrl.get(), reqHeader, strBody.get());
                if (optResponse.isPresent() && optResponse.get().isValid()) {
                    ChatbotHttpResponse response = optResponse.get();
                    log.debug("responseValue: {}", response.toString());
                    int code = response.getResponseCode();
                    IModelResponse resp = modelResponse.parse(code, response.getResponseMessage());
                    model.setResponse(resp);

                    // 200 OK = 200 ~ 201.
                    if (200 <= code && code <= 201) {
                        return ReturnValueOfChatbotEngine.RESPONSE_SUCCESS;
                    } else {
                        return ReturnValueOfChatbotEngine.RESPONSE_ERROR;
                    }
                }
            }
        } else if (method.orElse("").equals("PUT")) {
            // PUT is sent only with application/json; any other content type returns FAIL without
            // sending a request.
            if (contentType.orElse("").equals("application/json")) {
                Optional<ChatbotHttpResponse> optResponse = chatbotTransaction.put(strUrl.get(), reqHeader, strBody.get());
                if (optResponse.isPresent() && optResponse.get().isValid()) {
                    ChatbotHttpResponse response = optResponse.get();
                    log.debug("responseValue: {}", response.toString());
                    int code = response.getResponseCode();
                    IModelResponse resp = modelResponse.parse(code, response.getResponseMessage());
                    model.setResponse(resp);

                    // 200 OK = 200 ~ 201.
                    if (200 <= code && code <= 201) {
                        return ReturnValueOfChatbotEngine.RESPONSE_SUCCESS;
                    } else {
                        return ReturnValueOfChatbotEngine.RESPONSE_ERROR;
                    }
                }
            }

        } else if (method.orElse("").equals("DELETE")) {
            // DELETE, like PUT, requires application/json and sends strBody as the request body.
            if (contentType.orElse("").equals("application/json")) {
                Optional<ChatbotHttpResponse> optResponse = chatbotTransaction.delete(strUrl.get(), reqHeader, strBody.get());
                if (optResponse.isPresent() && optResponse.get().isValid()) {
                    ChatbotHttpResponse response = optResponse.get();
                    log.debug("responseValue: {}", response.toString());
                    int code = response.getResponseCode();
                    IModelResponse resp = modelResponse.parse(code, response.getResponseMessage());
                    model.setResponse(resp);

                    // 200 OK = 200 ~ 201.
                    if (200 <= code && code <= 201) {
                        return ReturnValueOfChatbotEngine.RESPONSE_SUCCESS;
                    } else {
                        return ReturnValueOfChatbotEngine.RESPONSE_ERROR;
                    }
                }
            }
        }

        // Reached on an unmatched method or content type, a missing file path, or an absent or
        // invalid reply on the download, upload, POST, PUT and DELETE paths.
        return ReturnValueOfChatbotEngine.FAIL;
    }

    /**
     * Builds at most two headers, Cookie first and then Content-Type, and skips any null or empty
     * value; if both are empty, the list is empty.
     */
    private List<ChatbotHttpHeader<String, String> > createDefaultHeader (String cookie, String contentType) {
        log.info("#! createDefaultHeader");
        // The debug line masks a non-empty cookie as **** and prints it as-is only when it is null
        // or empty.
        log.debug("#! createDefaultHeader, cookie: {}, contentType: {}",
                (cookie == null || cookie.isEmpty()) ? cookie : "****", contentType);
        final List<ChatbotHttpHeader<String, String> > headers = new ArrayList<>();

        if (cookie != null && cookie.length() > 0) {
            headers.add(new ChatbotHttpHeader<>("Cookie", cookie));
        }
        if (contentType != null && contentType.length() > 0) {
            headers.add(new ChatbotHttpHeader<>("Content-Type", contentType));
        }

        return headers;
    }

    /**
     * Clears isStart first, so a failed restart leaves the engine stopped. The meta info is loaded
     * and the transaction started on every call, even when loading fails, and isStart is set only
     * when both return SUCCESS.
     */
    public ReturnValueOfChatbotEngine start() {
        log.info("#! start!!");

        isStart = false;

        try {
            ReturnValueOfChatbotEngine retLoad = RequestMetaInfo.getInstance().load();
            ReturnValueOfChatbotTransaction retStartTransaction = Context.getChatbotTransaction().start();

            if (ReturnValueOfChatbotEngine.SUCCESS == retLoad && ReturnValueOfChatbotTransaction.SUCCESS == retStartTransaction) {
                isStart = true;
                return ReturnValueOfChatbotEngine.SUCCESS;
            }
        } catch (URISyntaxException | IOException e) {
            // URI and I/O failures are printed, and the method then falls through to FAIL with
            // isStart still false.
            e.printStackTrace();
        }

        return ReturnValueOfChatbotEngine.FAIL;
    }

    public ReturnValueOfChatbotEngine stop() {

        // process sends nothing after this until the next start().
        isStart = false;
        return ReturnValueOfChatbotEngine.SUCCESS;
    }
}
