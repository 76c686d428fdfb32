package com.valvitix.chatbot.engine.naver.model.relearning.common;

import com.valvitix.chatbot.engine.naver.model.CommonResponse;

/**
 * Base of the relearning responses.
 */
public class CommonResponseReLearning extends CommonResponse {
}
