package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.Context;

/**
 * Runs on the scan executor after a package is removed. It deletes the package's saved record,
 * drops it from the pending notification set and cancels the notification once nothing is left
 * pending.
 */
final class PackageRemovalTask implements Runnable {

    final Context context;
    final String packageName;

    PackageRemovalTask(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void run() {
        MarsScanManager.getStore(this.context).deleteRecord(this.packageName);
        MarsNotificationHelper.removePending(this.packageName);

        if (MarsNotificationHelper.getPendingCount() <= 0) {
            new MarsNotificationHelper(this.context).cancelNotification();
        }

    }
}
