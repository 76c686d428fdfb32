/*
 * Status values reported to callers and listeners, each paired with a number from 0 to 4.
 */
package com.valvitix.chatbot.api.define;

public enum StatusOfChatbot {
	
	NOT_START(0)
	,START(1)
	,STOP(2)
	,FAIL(3)
	,SUCCESS(4)
	
	;

	private int no = 0;
	StatusOfChatbot(int no) {
		this.no = no;
	}
	
}
