/*
 * Supplies Masia's collection intervals from TestPreferences, reading the stored value on every
 * call so an edit takes effect on the next read.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import com.pelsavio.masia.CollectIntervals;
import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

class TimingConfigProvider extends CollectIntervals {
    final Seeting4TestActivity activity;

    TimingConfigProvider(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    /**
     * Mapping: the week getter reads the feedback interval, the day getter the collect interval,
     * the two-hours getter the minimum time period, and the first-run delay the first collect
     * delay.
     */
    @Override
    public long getWeekMillis() {
        return TestPreferences.getMasiaFeedbackInterval();
    }

    @Override
    public long getDayMillis() {
        return TestPreferences.getMasiaCollectInterval();
    }

    @Override
    public long getTwoHoursMillis() {
        return TestPreferences.getMasiaMinTimePeriod();
    }

    @Override
    public long getFirstRunDelay() {
        return TestPreferences.getMasiaFirstCollectDelay();
    }
}
