/*
 * Holds one text value so that run can later pass it to the activity's billing service as a
 * notification, on whatever thread runs it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class ActivateStatusRunnable implements Runnable {
    final ActivateActivity activity;
    final String text;

    ActivateStatusRunnable(ActivateActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void run() {
        this.activity.billingService.handleNotification(this.text);
    }
}
