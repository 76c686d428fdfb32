/*
 * Forwards start, stop, request creation and processing to the ChatBotEngine singleton, turns each
 * engine return value into a StatusOfChatbot, and reports that status to every registered
 * listener.
 */
package com.valvitix.chatbot.api.interfaces.impl;

import com.valvitix.chatbot.api.Context;
import com.valvitix.chatbot.api.define.StatusOfChatbot;
import com.valvitix.chatbot.api.define.TypeOfChatbot;
import com.valvitix.chatbot.api.interfaces.IChatBot;
import com.valvitix.chatbot.api.interfaces.IChatbotListener;
import com.valvitix.chatbot.engine.ChatBotEngine;
import com.valvitix.chatbot.engine.define.ReturnValueOfChatbotEngine;
import com.valvitix.chatbot.engine.interfaces.IChatbotEngine;
import com.valvitix.chatbot.engine.naver.model.CommonResponse;
import com.valvitix.chatbot.engine.naver.model.IModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thin adapter over the shared chatbot engine. Its state is the fixed NAVER type and the listeners
 * that are told of each start, stop and processed model.
 */
public class ChatBotForNaverImpl implements IChatBot{
	private static final Logger log = LoggerFactory.getLogger(ChatBotForNaverImpl.class);
	private final TypeOfChatbot chatbotType = TypeOfChatbot.NAVER;
	/**
	 * Listeners are called in the order they were added; there is no removal, and a listener added
	 * twice is notified twice.
	 */
	private final List<IChatbotListener> listeners = new ArrayList<>();
	
	@Override
	public StatusOfChatbot start() {
		log.info("#! start");
		ReturnValueOfChatbotEngine retEngine = ChatBotEngine.getInstance().start();
		// Only an engine SUCCESS counts as SUCCESS; any other engine result becomes FAIL, and
		// listeners get null data because no response exists yet.
		StatusOfChatbot status = (ReturnValueOfChatbotEngine.SUCCESS == retEngine) ? StatusOfChatbot.SUCCESS : StatusOfChatbot.FAIL;
		notifyListeners(status, null);
		return status;
	}

	@Override
	public void stop() {
		log.info("#! stop");
		ChatBotEngine.getInstance().stop();
		// STOP is reported after the engine stop call returns, with no check of its outcome.
		notifyListeners(StatusOfChatbot.STOP, null);
	}

	@Override
	public void addListener(IChatbotListener listener) {
		log.info("#! addListener");
		listeners.add(listener);
	}

	private void notifyListeners(StatusOfChatbot status, CommonResponse data) {
		listeners.forEach(listener -> listener.onStatusOfChatbot(status, data));
	}
	
	@Override
	public <T> Optional<T>  createRequestObject(Class<T> clazz){
		IChatbotEngine chatbotEngine = Context.getChatbotEngine();
		T request = null;
		try {
			// Reflection failures are printed and swallowed, so the caller sees an empty Optional
			// instead of an exception.
			request = chatbotEngine.createRequestObject(clazz);
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			e.printStackTrace();
		}
		return Optional.ofNullable(request);
	}
	
	@Override
	public <T> Optional<T> process(T obj) {
		log.info("process!!");
		
		IChatbotEngine chatbotEngine = Context.getChatbotEngine();
		
		// Objects that are not IModel are not sent to the engine, and no listener is told about
		// them.
		if(obj instanceof IModel) {
			log.debug("process, obj instanceof IModel.");
			IModel modelObj = (IModel)obj;
			ReturnValueOfChatbotEngine ret = chatbotEngine.process(modelObj);
			log.debug("process, process result: {}", ret.name());
			// RESPONSE_SUCCESS maps to SUCCESS, NOT_START passes through as NOT_START, and every
			// other engine result becomes FAIL.
			StatusOfChatbot status = (ReturnValueOfChatbotEngine.RESPONSE_SUCCESS == ret) ? StatusOfChatbot.SUCCESS
					: (ReturnValueOfChatbotEngine.NOT_START == ret) ? StatusOfChatbot.NOT_START : StatusOfChatbot.FAIL;
			// The model's response is cast to CommonResponse, so a response of another type throws
			// ClassCastException before any listener runs.
			notifyListeners(status, (CommonResponse) modelObj.getResponse());
			
		} else {
			log.warn("process, is not instance of IModel.");
		}
		
		// The caller gets back the same object, so the outcome is read from it or from the listeners.
		return Optional.ofNullable( obj );
	}

	@Override
	public TypeOfChatbot getChatbotType() {
		return chatbotType;
	}

}
