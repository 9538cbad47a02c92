/*
 * Receives package install and removal broadcasts for MarsScanManager. Installs are scanned only
 * while the app reputation alert setting is on, and removals always delete the stored record.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class PackageChangeReceiver extends BroadcastReceiver {

    final MarsScanManager manager;

    PackageChangeReceiver(MarsScanManager manager) {
        this.manager = manager;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (DebugFlags.debugEnabled) {
            Log.d(MarsScanManager.TAG, "onReceive action:" + action);
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (AppPreferences.isAppReputationAlert()) {
                // The data URI's scheme-specific part is the package name; for example,
                // "package:com.example.app" yields "com.example.app".
                String packageName = intent.getData().getEncodedSchemeSpecificPart();

                if (DebugFlags.debugEnabled) {
                    Log.d(MarsScanManager.TAG, "Detect installed package " + packageName);
                }

                // Uses the manager's context rather than the receiver's, and the scan itself runs
                // on the shared executor, not here.
                MarsScanManager.scanAddedPackage(manager.context, packageName);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            String packageName = intent.getData().getEncodedSchemeSpecificPart();

            if (DebugFlags.debugEnabled) {
                Log.d(MarsScanManager.TAG, "Detect uninstalled package " + packageName);
            }

            // Runs regardless of the alert setting, so records of removed packages are always
            // dropped.
            MarsScanManager.removePackage(manager.context, packageName);
        }
    }
}
