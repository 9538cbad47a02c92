/*
 * Counts down from when EnterAK starts it. When time runs out, it broadcasts the enterak net error
 * action with the package name as category, hides the progress dialog and finishes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.content.Intent;
import android.os.CountDownTimer;

class EnterAkTimeoutTimer extends CountDownTimer {
    final EnterAK activity;

    EnterAkTimeoutTimer(EnterAK activity, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent("com.mobileutil.logevity.enterak.net.error");
        intent.addCategory(activity.getPackageName());
        activity.sendBroadcast(intent);

        activity.hideProgress();
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
