/*
 * Maps three result codes to dialogs on the settings screen, always dismissing the wait dialog
 * before showing the matching one; unknown codes change nothing.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.Handler;
import android.os.Message;

class SettingsMessageHandler extends Handler {
    final SettingPreferenceActivity activity;

    SettingsMessageHandler(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 10111 opens dialog 1011, 10222 opens 1012 and 10333 opens 1013.
            case 10111:
                activity.dismissWaitDialog();
                activity.showDialog(1011);
                break;
            case 10222:
                activity.dismissWaitDialog();
                activity.showDialog(1012);
                break;
            case 10333:
                activity.dismissWaitDialog();
                activity.showDialog(1013);
                break;
            default:
                break;
        }
    }
}
