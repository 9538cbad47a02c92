/*
 * Counts down once for 60 seconds. If nothing stops it first, it broadcasts
 * longevity.createaccount.net.error, dismisses the progress dialog and finishes CreateAccount.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * After 60 seconds without a loaded page the account server counts as unreachable.
 */
class CreateAccountTimer extends CountDownTimer {
    final CreateAccount activity;

    CreateAccountTimer(CreateAccount activity) {
        // The total time and the tick interval are both 60000 ms, and onTick is empty, so only
        // onFinish acts.
        super(60000L, 60000L);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent("longevity.createaccount.net.error");
        intent.addCategory(activity.getPackageName());
        activity.sendBroadcast(intent);
        CreateAccount.dismissProgressDialog(activity);
        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
