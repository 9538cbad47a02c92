/*
 * Purchase states whose declaration order is the integer code mapping.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

public enum PurchaseState {
    PURCHASED, 
    CANCELED, 
    REFUNDED;

    public static PurchaseState fromCode(int code) {
        PurchaseState[] states = values();
        // Out-of-range codes, for example -1 or 3, fall back to CANCELED.
        PurchaseState state = CANCELED;
        if (code >= 0 && code < states.length) {
            state = states[code];
        }
        return state;
    }
}
