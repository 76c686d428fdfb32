/*
 * Lifecycle states of the engine, each paired with a number.
 */
package com.valvitix.chatbot.engine.define;

public enum  StatusOfChatbotEngine {

    NOT_START(0)
    , START(1)
    , STOP(2)

    ;

    private int no = 0;
    StatusOfChatbotEngine(int no) {
        this.no = no;
    }

}
