/*
 * Base for items read from action method get replies. Gson fills id and name because they carry
 * @Expose, and subclasses add their own fields and unwrap the name.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.common;

import com.google.gson.annotations.Expose;

import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Fields shared by every action method item that a get call returns.
 */
@ToString
@NoArgsConstructor
public class CommonGetItemField {
    @Expose
    protected int id;

    /**
     * As the service stores it, wrapped; subclasses unwrap it per method type.
     */
    @Expose
    protected String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
