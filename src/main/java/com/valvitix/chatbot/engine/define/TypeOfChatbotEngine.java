/*
 * Category values used by the engine, each with a numeric code; NOT_SET is zero.
 */
package com.valvitix.chatbot.engine.define;

public enum TypeOfChatbotEngine {

    NOT_SET(0)
    , CHAT_LIST(1)
    , INTENT(2)
    , ENTITY(3)
    , ACTION_METHOD(4)
    , USER_VALIABLE(5)

    ;

    private int no = 0;
    TypeOfChatbotEngine(int no) {
        this.no = no;
    }

}
