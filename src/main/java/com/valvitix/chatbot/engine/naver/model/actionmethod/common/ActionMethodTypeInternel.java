package com.valvitix.chatbot.engine.naver.model.actionmethod.common;

public enum ActionMethodTypeInternel {
    NONE,
    GET,
    JSON, // shared by V1_POST and V2_POST
    LPAYPOST,
    LPAYMETHOD,
    NPAYPOST,
    NPAYMETHOD,
    CVREQBPASS;

    /**
     * V1_POST and V2_POST both become JSON, so the version must be kept separately to map back
     * through toExportType.
     */
    public static ActionMethodTypeInternel toInternalType(ActionMethodType typeInternal) {
        if (ActionMethodType.V1_GET == typeInternal) {
            return GET;
        } else if (ActionMethodType.V1_POST == typeInternal || ActionMethodType.V2_POST == typeInternal) {
            return JSON;
        } else if (ActionMethodType.LPAY_API_INTEGRATION_POST == typeInternal) {
            return LPAYPOST;
        } else if (ActionMethodType.LPAY_PRICE_INPUT_POST == typeInternal) {
            return LPAYMETHOD;
        } else if (ActionMethodType.NPAY_API_INTEGRATION_POST == typeInternal) {
            return NPAYPOST;
        } else if (ActionMethodType.NPAY_PRICE_INPUT_POST == typeInternal) {
            return NPAYMETHOD;
        } else if (ActionMethodType.CEK_POST == typeInternal) {
            return CVREQBPASS;
        } else {
            // null and NONE both end here.
            return NONE;
        }
    }
}
