/*
 * Stand-in for the in-app billing (v3) helper set that talks to the Play Store app over AIDL.
 * No Play Store runs here: setup always ends with BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE (3),
 * so no price is found and nothing is paid.
 */
package com.pelsavio.mobileutilities.optimizer.billing.util;

import android.content.Context;

import java.util.List;

public class BillingHelper implements BillingSession {
    private boolean disposed = false;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    /** The listener hears that billing is unavailable. */
    public void startSetup(SetupFinishedListener listener) {
        if (listener != null && !disposed) {
            listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    /** Reached only after a successful setup, which never happens here: answers with an empty inventory. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, BillingListener listener) {
        if (listener != null && !disposed) {
            listener.onQueryInventoryFinished(new BillingResult(3, "Billing service unavailable on device."),
                    new Inventory());
        }
    }

    public void dispose() {
        disposed = true;
    }

    public void release() {
        dispose();
    }
}
