/*
 * Stand-in for the in-app billing (v3) helper set that talks to the Play Store app over AIDL.
 * No Play Store runs here: setup always ends with BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE (3),
 * so no price is found and nothing is paid.
 */
package com.pelsavio.mobileutilities.optimizer.billing.util;

import java.util.List;

/** What ActivateActivity keeps of a billing helper. */
public interface BillingSession {
    void enableDebugLogging(boolean enable);

    void startSetup(SetupFinishedListener listener);

    void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, BillingListener listener);

    void dispose();

    void release();
}
