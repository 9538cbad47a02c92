/*
 * Billing response codes whose declaration order is the numeric code mapping, because fromCode
 * indexes values() directly.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

public enum ResponseCode {
    RESULT_OK, 
    RESULT_USER_CANCELED, 
    RESULT_SERVICE_UNAVAILABLE, 
    RESULT_BILLING_UNAVAILABLE, 
    RESULT_ITEM_UNAVAILABLE, 
    RESULT_DEVELOPER_ERROR, 
    RESULT_ERROR;

    public static ResponseCode fromCode(int code) {
        ResponseCode[] codes = values();
        // Codes outside 0 to 6, for example -1 or 7, map to RESULT_ERROR.
        ResponseCode result = RESULT_ERROR;
        if (code >= 0 && code < codes.length) {
            result = codes[code];
        }
        return result;
    }
}
