/*
 * Declares an empty class with no fields or methods.
 */
package com.valvitix.chatbot.transaction;

public class Context {

}
