/*
 * On a dialog button press, shows dialog 1015 and then sends the log-collect broadcast.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;

class ShowDialogAndRefreshListener implements DialogInterface.OnClickListener {
    final SettingPreferenceActivity activity;

    ShowDialogAndRefreshListener(SettingPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception is printed and swallowed; if showDialog throws, the broadcast is not sent.
        try {
            activity.showDialog(1015, null);
            activity.sendLogCollectBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
