/*
 * Three status constants with no fields or methods; only their names carry meaning.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.common;

public enum ActionMethodLearningStatus {
    NONE,
    PRE_LEARNING,
    COMPLETED;
}
