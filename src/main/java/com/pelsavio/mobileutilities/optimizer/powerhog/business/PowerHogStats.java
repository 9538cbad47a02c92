/*
 * Reads device power-profile figures through reflection. The static block resolves the internal
 * PowerProfile class once, the constructor builds one instance of it from a Context, and each
 * getter looks up the matching method by name and invokes it on that instance. Every failure is
 * printed, logged with its message when there is one, and turned into a result of 0, so callers
 * never see an exception from these calls.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;

import com.pelsavio.mobileutilities.common.util.LogTag;

// Reflective wrapper around the hidden com.android.internal.os.PowerProfile class
public class PowerHogStats {
    static final String TAG = LogTag.getTag(PowerHogStats.class);
    static Class powerProfileClass;

    static {
        try {
            Class profileClazz = Class.forName("com.android.internal.os.PowerProfile");
            powerProfileClass = profileClazz;
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            powerProfileClass = null;
        }
    }

    /**
     * Stays null when construction fails; the getters then invoke on null, which throws inside
     * their try blocks and yields 0.
     */
    final Object powerProfileObject;
    
    public PowerHogStats(Context context) {
        Object obj = null;
        try {
            Constructor constructor = powerProfileClass.getConstructor(new Class[] {Context.class});
            obj = constructor.newInstance(new Object[] {context});
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
        }
        powerProfileObject = obj;
    }

    public double getAveragePower(String type) {
        double value = 0;
        try {
            // The cast unboxes the returned Double, and the method is looked up again on every
            // call.
            value = (Double) powerProfileClass.getMethod("getAveragePower", new Class[] {String.class}).invoke(powerProfileObject, type);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            value = 0;
        }

        return value;
    }

    public double getAveragePower(String type, int level) {
        double value = 0;
        try {
            // Giving int.class as the parameter type matches the primitive signature, so getMethod
            // finds the overload that takes a level.
            value = (Double) powerProfileClass.getMethod("getAveragePower", new Class[] {String.class, int.class}).invoke(powerProfileObject, type, level);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            value = 0;
        }

        return value;
    }
    public int getNumSpeedSteps() {
        int numStep = 0;
        try {
            numStep = (Integer) powerProfileClass.getMethod("getNumSpeedSteps").invoke(powerProfileObject);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
            numStep = 0;
        }

        return numStep;
    }
}
