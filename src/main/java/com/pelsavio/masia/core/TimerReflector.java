package com.pelsavio.masia.core;

import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;

import java.lang.reflect.Method;

/**
 * Target-holder class for Timer objects on the Android system. Uses reflection to access a Timer object
 * hidden by Android.
 *
 */
public class TimerReflector {

    final Object target;
    static Class timerClass;



    static {
        Class loaded;
        try {
            // Loaded once per class load; on failure timerClass stays null for all instances.
            loaded = Class.forName("com.android.internal.os.BatteryStatsImpl$Timer");
        } catch (Exception e) {
            if (LogConfig.errorEnabled) Log.e(CoreLogTags.prefix, ((e.getMessage() != null) ? e.getMessage() : ""), e);
            loaded = null;
        }
        timerClass = loaded;
    }

    /**
     * Instantiates a new TimerReflector object
     *
     * @param target The target Timer object this class uses for reflection
     */
    public TimerReflector(Object target) {
        this.target = target;
    }

    /**
     * Calls getTotalTimeLocked on the hidden Timer via reflection; returns 0 on failure.
     *
     * @see com.android.internal.os.BatteryStatsImpl
     */
    public long getTotalTime(long evenTimeUs, int which) {
        // Stays 0 when the Timer class is missing, the method is absent, or the call throws.
        long result = 0;

        try {
            // A null timerClass throws NullPointerException here, which the catch turns into a 0
            // result.
            Method getTimeInternal =
                timerClass.getMethod("getTotalTimeLocked",
                    new Class[]{long.class, int.class});

            // invoke boxes the long result, which is unboxed back through Long.
            result =
                (Long) getTimeInternal.invoke(target, new Object[]{
                    evenTimeUs, which});

        } catch (Exception e) {
            if (LogConfig.errorEnabled) Log.e(CoreLogTags.prefix, ((e.getMessage() != null) ? e.getMessage() : ""), e);
        }

        return result;
    }
}
