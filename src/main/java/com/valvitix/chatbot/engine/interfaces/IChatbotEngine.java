/*
 * Contract for a chatbot engine whose start and stop bracket its working life, whose
 * createRequestObject builds request instances from a class, and whose process sends one model's
 * request and reports the outcome as a ReturnValueOfChatbotEngine.
 */
package com.valvitix.chatbot.engine.interfaces;

import com.valvitix.chatbot.engine.define.ReturnValueOfChatbotEngine;
import com.valvitix.chatbot.engine.naver.model.IModel;

import java.lang.reflect.InvocationTargetException;

/**
 * Interface Definition for Chatbot Engine
 *
 * 챗봇 엔진 인터페이스 정의
 */
public interface IChatbotEngine {

    ReturnValueOfChatbotEngine start();

    ReturnValueOfChatbotEngine stop();

    <T> T createRequestObject(Class<T> clazz) throws
            InstantiationException, IllegalAccessException,
            InvocationTargetException, NoSuchMethodException;

    ReturnValueOfChatbotEngine addRequestMetaInfo(String rootName, String subName, String methodType, String uri);

    void setListener(IChatbotEngineListener listener);

    ReturnValueOfChatbotEngine process(IModel model);

}
