/*
 * Wraps one internal per-uid sensor object supplied by the caller and reads its handle and sensor
 * timer by reflection, using the class resolved once in the static block. Failures are logged and
 * become 0 for the handle or null for the timer.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.util.Log;

// Reflective wrapper around the hidden BatteryStatsImpl.Uid.Sensor class
public class UidSensor {
    static Class sensorClass;

    static {
        try {
            Class sensorClazz = Class.forName("com.android.internal.os.BatteryStatsImpl$Uid$Sensor");
            sensorClass = sensorClazz;
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(PowerLog.TAG, e.getMessage());
            sensorClass = null;
        }
    }

    final Object sensorObject;

    /**
     * The object is stored as given with no type check; an object of another type fails only
     * later, inside the getters' catch blocks.
     */
    public UidSensor(Object obj) {
        sensorObject = obj;
    }

    public int getHandle() {
        int handle = 0;
        try {
            handle = (Integer) sensorClass.getMethod("getHandle").invoke(sensorObject);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(PowerLog.TAG, e.getMessage());
            handle = 0;
        }

        return handle;
    }

    public TimerReflector getSensorTime() {
        try {
            Object timerObject = sensorClass.getMethod("getSensorTime").invoke(sensorObject);

            // Null is returned both when the call fails and when the sensor reports no timer, so
            // callers must check before use.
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
