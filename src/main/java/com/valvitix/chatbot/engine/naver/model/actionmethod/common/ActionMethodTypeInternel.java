/*
 * Internal action-method kinds and the mapping from exported kinds. V1_POST and V2_POST both
 * become JSON, so the version is lost and ActionMethodType.toExportType must be told it again.
 */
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
     * A null or NONE input returns NONE. Example round trip: V2_POST gives JSON, and
     * toExportType(JSON, false, true) restores V2_POST.
     */
    public static ActionMethodTypeInternel toInternalType(ActionMethodType type) {
        if (ActionMethodType.V1_GET == type) {
            return GET;
        } else if (ActionMethodType.V1_POST == type || ActionMethodType.V2_POST == type) {
            return JSON;
        } else if (ActionMethodType.LPAY_API_INTEGRATION_POST == type) {
            return LPAYPOST;
        } else if (ActionMethodType.LPAY_PRICE_INPUT_POST == type) {
            return LPAYMETHOD;
        } else if (ActionMethodType.NPAY_API_INTEGRATION_POST == type) {
            return NPAYPOST;
        } else if (ActionMethodType.NPAY_PRICE_INPUT_POST == type) {
            return NPAYMETHOD;
        } else if (ActionMethodType.CEK_POST == type) {
            return CVREQBPASS;
        } else {
            return NONE;
        }
    }
}
