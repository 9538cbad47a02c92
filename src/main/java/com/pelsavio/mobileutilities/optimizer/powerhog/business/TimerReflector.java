/*
 * Wraps an internal BatteryStatsImpl Timer object and reads its total time through reflection on
 * getTotalTimeLocked(long, int). The class is resolved once at load. If that fails, or the lookup
 * or call fails, the error is logged and 0 is returned.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.util.Log;

import java.lang.reflect.Method;

public class TimerReflector {
    
    final Object timer;
    static Class timerClass;
    
    static {
        try {
            timerClass = Class.forName("com.android.internal.os.BatteryStatsImpl$Timer");
        } catch (Exception e) {
            timerClass = null;
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.e(PowerLog.TAG, e.getMessage());
            }
        }
    }
    
    public TimerReflector(Object time) {
        timer = time;
    }
    
    public long getTotalTime(long l, int i) {
        long r = 0;
        try {
            Method getTotalRealTime;
            getTotalRealTime = timerClass.getMethod("getTotalTimeLocked", long.class,int.class);
            // Both arguments pass through unchanged in the order given.
            r = (Long)getTotalRealTime.invoke(timer, l, i);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.e(PowerLog.TAG, e.getMessage());
            }
        }
        return r;
    }

}
