/*
 * On a dialog choice, stores the chosen mode, refreshes the test screen's server and license info,
 * clears EULA acceptance and then kills the app process so it has to be started again.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;

class ConfirmRelaunchListener implements DialogInterface.OnClickListener {
    final Seeting4TestActivity activity;

    ConfirmRelaunchListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's which argument, the index of the picked item, is passed unchanged as the
        // mode value.
        ModeChecker.setMode(activity.getApplicationContext(), which);
        activity.refreshServerInfo();
        activity.refreshLicenseInfo();
        // Clearing acceptance before the kill means the next launch starts without an accepted
        // EULA.
        AppPreferences.setEulaAccepted(false);
        Toast.makeText(activity.getApplicationContext(), "Please relaunch.", Toast.LENGTH_LONG)
                .show();
        // Killing the process ends it at once, so every step that must be stored has to come
        // before this line.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
