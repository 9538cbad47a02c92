/*
 * Builds the license subkey from an order id: purchases get an A- prefix, while cancellations and
 * refunds share a D- prefix.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

public class SubkeyResolver {
    public static String buildSubkey(String orderId, PurchaseState state) {
        // Stays null only for a state outside the three cases. For example, order 123 PURCHASED
        // gives A-123, and REFUNDED gives D-123.
        String subkey = null;
        switch (state) {
        case PURCHASED:
            subkey = "A-" + orderId;
            break;
        case CANCELED:
            subkey = "D-" + orderId;
            break;
        case REFUNDED:
            subkey = "D-" + orderId;
            break;
        default:
            break;
        }
        return subkey;
    }

}
