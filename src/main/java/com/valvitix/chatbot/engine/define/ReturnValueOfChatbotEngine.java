/*
 * Result codes of engine calls: negative for failures, zero or above for success.
 */
package com.valvitix.chatbot.engine.define;

public enum ReturnValueOfChatbotEngine {
    FAIL(-3)
    ,NOT_START(-2)
    ,RESPONSE_ERROR(-1)
    ,SUCCESS(0)
    ,RESPONSE_SUCCESS(1)

    ;

    private int no = 0;
    ReturnValueOfChatbotEngine(int no) {
        this.no = no;
    }

}
