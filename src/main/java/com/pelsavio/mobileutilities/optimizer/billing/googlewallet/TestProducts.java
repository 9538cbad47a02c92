/*
 * Shared values for test purchases: a default nonce, and a check for the reserved android.test
 * product ids.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

public class TestProducts {
    
    /**
     * This field is static and not final, so a write here changes the value that every
     * CheckBillingSupportedRequest.execute returns.
     */
    public static long defaultNonce = -1;
    
    public static final boolean isTestProduct(String order) {
        // An exact, case-sensitive match against four ids. A null argument simply yields false.
        return "android.test.purchased".equals(order) ||
                "android.test.canceled".equals(order) ||
                "android.test.refunded".equals(order) ||
                "android.test.item_unavailable".equals(order);
    }
}
