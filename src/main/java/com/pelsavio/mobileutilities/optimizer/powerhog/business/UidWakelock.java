/*
 * Wraps one internal per-uid wakelock object and fetches its wake timer for a given type by
 * reflection, using the class resolved once in the static block.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.util.Log;

// Reflective wrapper around the hidden BatteryStatsImpl.Uid.Wakelock class
public class UidWakelock {    
    static Class wakelockClass;

    static {
        try {
            Class wClazz = Class.forName("com.android.internal.os.BatteryStatsImpl$Uid$Wakelock");
            wakelockClass = wClazz;
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(PowerLog.TAG, e.getMessage());
            wakelockClass = null;
        }
    }
        
    final Object wakelockObject;

    public UidWakelock(Object obj) {
        wakelockObject = obj;
    }

    
    /**
     * The type is passed unchanged to getWakeTime; null comes back when the call fails or no timer
     * exists for that type, otherwise the raw timer is wrapped in a TimerReflector.
     */
    public TimerReflector getWakeTime(int type) {

        try {
            Object timerObject = wakelockClass.getMethod("getWakeTime", new Class[] {int.class}).invoke(wakelockObject, type);
            if (timerObject != null)
                return new TimerReflector(timerObject);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(PowerLog.TAG, e.getMessage());
        }
    
        return null;
    }
}
