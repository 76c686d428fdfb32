package com.valvitix.chatbot.engine.naver.model.integratedindicators.common;

/**
 * Constant order fixes each ordinal() value, and the names are what name() and valueOf() use, so
 * reordering or renaming a constant changes both.
 */
public enum MajorIndicesType {
    TOTAL_SESSION_COUNT,                    /* 전체 세션 수 */
    TOTAL_MESSAGE_COUNT,                    /* 전체 메시지 수 */
    AVG_MESSAGE_COUNT_PER_SESSION,          /* 세션당 평균 메시지 수 */
    TOTAL_ACTIVE_USER_COUNT,                /* 총 사용자 수 */
    TOTAL_NORMAL_MESSAGING_USER_COUNT,      /* 메시지를 한건 이상 입력한 사용자 수 */
    TOTAL_VALID_MESSAGE_COUNT,              /* 유효 메시지 수 */
    TOTAL_FAILED_MESSAGE_COUNT,             /* 미그정 발화 메시지 수 */
    TOTAL_SINGLE_ANSWER_MESSAGE_COUNT,      /* 단일 답변 메시지 수 */
    TOTAL_SIMILAR_ANSWER_MESSAGE_COUNT,     /* 유사 답변 메시지 수 */
    TOTAL_CUSTOMER_CENTER_CALL_COUNT,       /* 상담 센터 송출 수 */
    TOTAL_AE_ANSWER_COUNT,                  /* AE 응답 건수 */
    TOTAL_PAYMENT_COUNT,                    /* 총 결제 건수 */
    TOTAL_LINE_PAYMENT_COUNT,               /* 라인 결제 건수 */
    TOTAL_NAVER_PAYMENT_COUNT,              /* 네이버 결제 건수 */
}
