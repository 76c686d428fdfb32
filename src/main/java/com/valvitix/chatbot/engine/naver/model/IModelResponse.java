/*
 * parse builds a response object from a status code and a body.
 */
package com.valvitix.chatbot.engine.naver.model;

public interface IModelResponse {

    IModelResponse parse(int code, String msg);
}
