/*
 * Applies when the battery percentage falls below a threshold. startAction registers
 * BatteryReceiver for ACTION_BATTERY_CHANGED and waits briefly for the first broadcast. The
 * receiver feeds each new level to setBatteryLevel and onVolumeChanged, which flip applied and
 * notify listeners. release unregisters the receiver. A threshold of zero or less disables the
 * action. The delayed flag, set on an automatic start, holds back applying until the level has
 * been at or above the threshold once, or until apply runs.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BatteryAction extends BaseAction {
    static final String TAG = LogTag.getTag(BatteryAction.class);

    /**
     * canApply requires a value above 0.
     */
    private volatile int threshold;

    /**
     * Package-visible so BatteryReceiver can compare it with new readings; startAction resets it
     * to -1.
     */
    volatile int batteryLevel;
    private boolean delayed;

    private volatile boolean firstBroadcastPending = true;
    private volatile boolean waitingForBroadcast = false;

    private BroadcastReceiver receiver = new BatteryReceiver(this);

    private Lock lock = new ReentrantLock();
    private Condition firstBroadcastCondition = lock.newCondition(); 
    
    /**
     * Example with threshold 20. A level of 15, when the action is neither applied nor delayed,
     * sets applied and fires notifyApplied. A level of 25 while applied clears applied and fires
     * notifyReleased. A level of 25 while not applied notifies nothing but clears delayed. A level
     * of 15 while delayed does nothing.
     */
    protected void onVolumeChanged(final int newVolume) {
        boolean toNotify = true;    
        if (paused == false) {
            if(DebugFlags.debugEnabled){
                Log.d(TAG, "threthold: " + threshold + " action begun:" + applied + " delay:" + delayed
                    + " volume:" + newVolume);
            }                        
            boolean newState;
            // The decision is made under this object's lock; listeners are notified after it is
            // released.
            synchronized (this) {
                if (newVolume < threshold && applied == false && delayed == false) {
                    applied = true;
                } else if (newVolume >= threshold) {
                    if (applied) {
                        applied = false;
                    } else {
                        toNotify = false;
                    }
                    delayed = false;
                } else {
                    toNotify = false;
                }
                newState = applied;
            }
        
            if (toNotify) {
                if (newState) {
                    if(DebugFlags.debugEnabled){
                    	Log.d(TAG, "battery action begin");
                    }                    
                    notifyApplied();   
                } else {
                    if(DebugFlags.debugEnabled){
                    	Log.d(TAG, "battery action end");
                    }
                    notifyReleased();
                }
            }
        }
    }

    public BatteryAction(Context context) {
        super(context);
    }

    public void setThreshold(int value) {
        synchronized (this) {
            threshold = value;
        }
        // A started, unpaused action reacts to the new threshold immediately.
        onSettingsChanged();
    }
    
    @Override   
    protected void startAction(boolean auto) {
        synchronized (this) {
            // Registers only if the action is inactive and the threshold allows it. An automatic
            // start also clears applied and sets delayed.
            if (active == false && canApply()) {
                active = true;
                // With -1 stored, the first non-negative reading always counts as a change.
                batteryLevel = -1;
                if (auto) {
                    applied = false;
                }
                delayed = auto;
                firstBroadcastPending = true;
                waitingForBroadcast = false;
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                context.registerReceiver(receiver, filter);
            }
        }
        // If the first broadcast has already been signalled, the wait returns immediately.
        if (active) {
            // Give the sticky battery broadcast up to 200ms to arrive
            waitForFirstBroadcast();
        }
    }   

    synchronized void setBatteryLevel(int newLevel) {
            batteryLevel = newLevel;
    }

    @Override
    protected void apply() {
        // Clears delayed and re-evaluates the last stored level without waiting for a new
        // broadcast.
        delayed = false;
        onVolumeChanged(batteryLevel);
    }

    @Override  
    protected boolean canApply() {        
        return threshold > 0;
    }

    @Override
    protected synchronized void release() {
        if (active) {
            context.unregisterReceiver(receiver);
            active = false;
        }
    }

    @Override
    public String getName() {
        return "battery";
    }
    
    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * Waits at most 200 ms and returns early when signalFirstBroadcast fires. An interruption ends
     * the wait without an error.
     */
    void waitForFirstBroadcast() {
        lock.lock();
        try {
            if (firstBroadcastPending) {
                if(DebugFlags.debugEnabled){
                	Log.d(TAG, "wait for first broadcast");   
                }
                waitingForBroadcast = true;
                firstBroadcastCondition.await(200, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // Do nothing
        } finally {
            lock.unlock();
        }
    }
    
    /**
     * Every broadcast clears firstBroadcastPending, but the condition is signalled only if a
     * waiter has flagged itself. A broadcast that arrives before the wait therefore makes the wait
     * skip entirely.
     */
    void signalFirstBroadcast() {
        lock.lock(); 
        if (firstBroadcastPending && waitingForBroadcast) {
            if(DebugFlags.debugEnabled){
            	Log.d(TAG, "signal first broadcast");
            }
            firstBroadcastCondition.signal();
            waitingForBroadcast = false;
        } 
        firstBroadcastPending = false;
        lock.unlock();
    }
}
