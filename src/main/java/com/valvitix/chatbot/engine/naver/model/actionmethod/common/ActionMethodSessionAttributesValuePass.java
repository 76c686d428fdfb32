/*
 * Two-valued Y/N flag with no NONE constant, unlike the access-token flag.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.common;

public enum ActionMethodSessionAttributesValuePass {
    Y, // true
    N; // false
}
