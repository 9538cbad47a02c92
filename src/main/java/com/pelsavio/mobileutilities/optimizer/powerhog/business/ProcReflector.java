/*
 * Wraps an object of the internal BatteryStatsImpl Uid Proc class and reads its user, system,
 * foreground and per-speed-step CPU times through reflection. The class is looked up once in the
 * static block. Each accessor then looks up its method by name on every call, invokes it on the
 * wrapped object and unboxes the Long result. Any failure is logged and returns 0, so callers
 * cannot tell a zero reading from a failed call.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.util.Log;

import java.lang.reflect.Method;

public class ProcReflector {
    /**
     * The wrapped stats object is not checked against the class, so a mismatched object fails at
     * invoke and yields 0.
     */
    final Object proc;
    static Class procClass;
    
    static{
        try {
            procClass = Class.forName("com.android.internal.os.BatteryStatsImpl$Uid$Proc");
        } catch (Exception e) {
            // With a null class, each later accessor throws inside its try and returns 0.
            procClass = null;
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.e(PowerLog.TAG, e.getMessage());
            }
        }
    }

    public ProcReflector(Object proc){
        this.proc = proc;
    }
    
    public long userTime(int i){
        Method getUserTime;
        long r = 0;
        try {
            getUserTime = procClass.getMethod("getUserTime", int.class);
            r =  (Long) getUserTime.invoke(proc, i);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.e(PowerLog.TAG, e.getMessage());
            }
        }
        return r;
    }
    
    public long timeAtCpuSpeedStep(int i, int which){
        Method getTimeAtCpuSpeedStep;
        long r = 0;
        try {
            getTimeAtCpuSpeedStep = procClass.getMethod("getTimeAtCpuSpeedStep", int.class, int.class);
            // Both ints reach the reflected method unchanged and in the order received.
            r = (Long)getTimeAtCpuSpeedStep.invoke(proc, i, which);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.e(PowerLog.TAG, e.getMessage());
            }
        }
        return r;
    }
    
    public long systemTime(int i){
        Method getSystemTime;
        long r = 0;
        try {
            getSystemTime = procClass.getMethod("getSystemTime", int.class);
            r = (Long)getSystemTime.invoke(proc, i);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.e(PowerLog.TAG, e.getMessage());
            }
        }
        return r;
    }
    
    public long foregroundTime(int i){
        Method getForegroundTime;
        long r = 0;
        try {
            getForegroundTime = procClass.getMethod("getForegroundTime", int.class);
            r = (Long)getForegroundTime.invoke(proc, i);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                Log.e(PowerLog.TAG, e.getMessage());
            }
        }
        return r;
    }

}
