package com.pelsavio.mobileutilities.optimizer.widget;

import android.os.CountDownTimer;

/*
 * <p>
 * Description: Stops the widget update service when the count down finishes
 * </p>
 */
class WidgetStopTimer extends CountDownTimer {
    /**
     * The 60 second safety stop for WidgetUpdateService; ticks are ignored.
     */
    final WidgetUpdateService service;

    WidgetStopTimer(WidgetUpdateService service1, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        service=service1;
    }

    @Override
    public void onFinish() {
        service.stopSelf();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

}
