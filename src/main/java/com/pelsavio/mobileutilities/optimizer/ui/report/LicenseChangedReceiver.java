/*
 * On any broadcast delivered to it, whatever the action, it calls
 * SavingReportActivity.updateActionButton so the report's button follows the current license; the
 * registered filter decides which intents arrive.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local license-change broadcast: the saving report updates its action button.
 */
class LicenseChangedReceiver extends BroadcastReceiver {
    final SavingReportActivity activity;

    LicenseChangedReceiver(SavingReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateActionButton();
    }
}
