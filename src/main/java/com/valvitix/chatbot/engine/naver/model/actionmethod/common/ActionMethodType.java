/*
 * Lists the exported action-method kinds and rebuilds one from an internal kind. The internal JSON
 * kind cannot tell V1 from V2 POST, so the caller supplies the version.
 */
package com.valvitix.chatbot.engine.naver.model.actionmethod.common;

public enum ActionMethodType {
    NONE,
    V1_GET,
    V1_POST,
    V2_POST,
    LPAY_API_INTEGRATION_POST,
    LPAY_PRICE_INPUT_POST,
    NPAY_API_INTEGRATION_POST,
    NPAY_PRICE_INPUT_POST,
    CEK_POST;

    /**
     * Uses equality checks only, so a null argument falls through to NONE. JSON needs exactly one
     * version flag: (true,false) gives V1_POST and (false,true) gives V2_POST, while (true,true)
     * or (false,false) reaches NONE. Every other kind ignores both flags.
     */
    public static ActionMethodType toExportType(ActionMethodTypeInternel typeInternal, boolean isVer1, boolean isVer2) {
        if (ActionMethodTypeInternel.GET == typeInternal) {
            return V1_GET;
        } else if (ActionMethodTypeInternel.JSON == typeInternal && isVer1 && !isVer2) {
            return V1_POST;
        } else if (ActionMethodTypeInternel.JSON == typeInternal && !isVer1 && isVer2) {
            return V2_POST;
        } else if (ActionMethodTypeInternel.LPAYPOST == typeInternal) {
            return LPAY_API_INTEGRATION_POST;
        } else if (ActionMethodTypeInternel.LPAYMETHOD == typeInternal) {
            return LPAY_PRICE_INPUT_POST;
        } else if (ActionMethodTypeInternel.NPAYPOST == typeInternal) {
            return NPAY_API_INTEGRATION_POST;
        } else if (ActionMethodTypeInternel.NPAYMETHOD == typeInternal) {
            return NPAY_PRICE_INPUT_POST;
        } else if (ActionMethodTypeInternel.CVREQBPASS == typeInternal) {
            return CEK_POST;
        } else {
            return NONE;
        }
    }
}
