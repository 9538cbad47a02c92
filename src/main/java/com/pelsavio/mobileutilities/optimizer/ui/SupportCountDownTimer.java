/*
 * Countdown timer bound to the support activity. Ticks are ignored, and closeActivity is called
 * once the full duration passes without cancel being called on the timer.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.CountDownTimer;

class SupportCountDownTimer extends CountDownTimer{
    final SupportActivity activity;
    
    SupportCountDownTimer(SupportActivity activity, 
            long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.closeActivity();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
        
}
