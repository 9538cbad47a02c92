/*
 * Allowed NOTIFICATION_ACTION values; PmacResponseHandler uses valueOf, so spelling and case must
 * match exactly.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

public enum PopupAction {
    INAPPBUY, GOTOURL
}
