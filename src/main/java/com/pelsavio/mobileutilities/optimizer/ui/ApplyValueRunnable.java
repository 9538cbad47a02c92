/*
 * Defers handing a token to the settings activity's billing service until the runnable is run; the
 * billingService field is read when run() executes, not when the runnable is built.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class ApplyValueRunnable implements Runnable {
    final SettingPreferenceActivity activity;
    final String token;

    ApplyValueRunnable(SettingPreferenceActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        activity.billingService.handleNotification(token);
    }
}
