package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears "google_purchase_succ" (sent by BillingService after a verified purchase) and closes the
 * purchase screen.
 */
class PurchaseReceiver extends BroadcastReceiver {
    final ActivateActivity activity;

    PurchaseReceiver(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for every broadcast this receiver is registered for; the intent's contents are not
        // read.
        activity.updateUiAfterLicense();
    }
}
