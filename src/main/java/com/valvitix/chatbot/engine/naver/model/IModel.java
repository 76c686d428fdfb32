/*
 * Pairs a request with the response that process stores back.
 */
package com.valvitix.chatbot.engine.naver.model;

public interface IModel {

    IModelRequest getRequest();

    IModelResponse getResponse();

    void setResponse(IModelResponse response);
}
