/*
 * Names two transaction results, FAIL numbered -1 and SUCCESS numbered 0.
 */
package com.valvitix.chatbot.transaction.define;

public enum ReturnValueOfChatbotTransaction {
	
	FAIL(-1)
	, SUCCESS(0)
	;
	private int no = 0;
	ReturnValueOfChatbotTransaction(int no) {
		this.no = no;
	}
}
