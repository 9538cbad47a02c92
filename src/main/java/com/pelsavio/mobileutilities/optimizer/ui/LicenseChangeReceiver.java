package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local license-change broadcast: the settings screen refreshes its license row, the premium tab
 * its licence banner.
 */
class LicenseChangeReceiver extends BroadcastReceiver {
    final Activity activity;

    LicenseChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatch goes by the activity's concrete type. Any other activity ignores the broadcast,
        // and the intent's contents are never read.
        if (activity instanceof SettingPreferenceActivity) {
            ((SettingPreferenceActivity) activity).refreshLicenseInfo();
        } else if (activity instanceof OptimizerMainAlertActivity) {
            ((OptimizerMainAlertActivity) activity).updateLicenseUi();
        }
    }
}
