package com.pelsavio.mobileutilities.optimizer.manager;

import android.content.Context;

/**
 * Forecasts for the optimize screen. The screen adds up gain units (one per option that would
 * change something, more for killing several apps); each unit is counted as ten minutes of extra
 * battery time.
 */
public class OptimizerManager {
    static final long SECONDS_PER_UNIT = 10 * 60;

    private static OptimizerManager instance = null;

    /**
     * The context is not kept, so the single instance holds no state.
     */
    private OptimizerManager(Context context) {
    }

    public static synchronized OptimizerManager getInstance(Context context) {
        if (instance == null) {
            instance = new OptimizerManager(context.getApplicationContext());
        }
        return instance;
    }

    public long forecastImprovedSeconds(int units) {
        // Non-positive units give 0; e.g. 3 units forecast 1800 seconds.
        return units <= 0 ? 0 : units * SECONDS_PER_UNIT;
    }
}
