package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local license-change broadcast while the tutorial shows: the tutorial pages hold no license
 * state, so nothing on screen changes.
 */
class LicenseChangeReceiver2 extends BroadcastReceiver {
    final TutorialActivity activity;

    LicenseChangeReceiver2(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
