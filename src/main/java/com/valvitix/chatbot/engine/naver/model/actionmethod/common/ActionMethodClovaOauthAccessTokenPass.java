/*
 * Three-valued flag: Y and N, plus a separate NONE constant.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.common;

public enum ActionMethodClovaOauthAccessTokenPass {
    NONE,
    Y , // true
    N; // false
}
