/*
 * Tracks battery broadcasts and turns each one into an updated sample, notifications and time
 * estimates for registered listeners. After construction, startMonitoring (or
 * startWithLicenseCheck, when the license allows) registers BatteryChangeReceiver for
 * ACTION_BATTERY_CHANGED. parseBatteryStatus turns each broadcast into a sample, which
 * handleBatteryStatusChange compares with the previous one before the drain monitor and estimator
 * receive it. computeTimeForStatus then yields a charging time, or createTimeEstimate a
 * remaining-time estimate. Listeners sit in one list guarded by its own lock and get callbacks for
 * status, charging time and remaining time, with addListener replaying current values at once. The
 * extras Bundle is static, so every instance's receiver writes the same Bundle.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.notification.battery.LowBatteryNotifier;
import com.pelsavio.mobileutilities.optimizer.drain.alert.DrainMonitor;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import java.util.ArrayList;

/**
 * Monitors battery status and estimates remaining time and charging time.
 */
public class BatteryInfoManager {

    static final String TAG = LogTag.getTag(BatteryInfoManager.class);

    protected static Bundle extras = new Bundle();

    /**
     * Held per instance, so stopMonitoring unregisters the receiver this instance registered.
     */
    private BatteryChangeReceiver batteryChangeReceiver = null;
    /**
     * Guarded by synchronizing on the list itself. Callbacks run while that lock is held, so add
     * and remove from another thread wait until a notification pass ends.
     */
    private ArrayList<BatteryListener> listeners = new ArrayList<BatteryListener>();

    /**
     * Latest parsed sample. It starts as an empty BatterySample from the constructor, so a
     * listener added before the first broadcast receives that default.
     */
    BatterySample batteryStatus = null;

    /**
     * Assigned the same object as batteryStatus at each broadcast, so a change made through one
     * shows through the other until the next broadcast replaces batteryStatus.
     */
    BatterySample lastStatus = null;

    /**
     * Sample from the previous broadcast. It stays null until the first broadcast, which only
     * seeds it, so transitions are detected from the second broadcast on.
     */
    BatterySample previousStatus = null;

    DrainMonitor alertHelper = null;

    BatteryEstimator timeCalculator = null;

    private BatteryDurationTracker chargingTimeCalculator = null;

    /**
     * Last charging time pushed to listeners, kept so getChargingTime and addListener return it
     * without recomputing.
     */
    long chargingTime = 0;

    /**
     * Last remaining time, set by the receiver and by notifyBatteryTimeChange when not charging.
     */
    long remainingTime = 0;

    /**
     * Stops startMonitoring and stopMonitoring from registering or unregistering the receiver
     * twice; unregisterReceiver throws for a receiver that is not registered.
     */
    private volatile boolean registered = false;

    /**
     * Context for BatteryStatus to register receiver.
     */
    Context context = null;

    /**
     * Indicates whether it is the first time to launch charging time and remaining time calculation. Used to initialize calculator.
     */
    boolean isFirstCalculation = true;

    /**
     * Armed when charging starts. It is cleared once the level has risen more than 5 points above
     * chargingResetVolume, or when status becomes 3 or 4.
     */
    private boolean batterySampleResetComing;

    /**
     * Level at the moment charging began, the baseline for the rise check in
     * handleBatteryStatusChange.
     */
    private int chargingResetVolume;

    /**
     * The inner class which handles broadcast intent of changing battery status.
     */
    public class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Context appContext = context.getApplicationContext();
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The static Bundle is cleared first so keys from an earlier broadcast cannot leak
                // into this parse.
                extras.clear();
                extras.putAll(intent.getExtras());
                batteryStatus = parseBatteryStatus(extras);
                if (DebugFlags.debugEnabled) {
                    Log.i(TAG, "before: " + batteryStatus.toString());
                }

                // A sample that is plugged in, below 100 and reported with status 5 is rewritten
                // to status 2, so every later step treats it as charging. Example: plugged 1,
                // volume 98 and status 5 become status 2.
                if (batteryStatus.getPlugged() != 0 && batteryStatus.getVolume() != 100
                        && batteryStatus.getStatus() == 5) {
                    Log.i(TAG, "BatteryChangeReceiver in charging");
                    batteryStatus.setStatus(2);
                }

                if (DebugFlags.debugEnabled) {
                    Log.i(TAG, "after: " + batteryStatus.toString());
                }

                int volume = batteryStatus.getVolume();
                // An event is tracked on every broadcast that reports one of these exact levels,
                // so a level that stays put across several broadcasts is tracked each time.
                if (volume == 1 || volume == 10 || volume == 20 || volume == 30 || volume == 40 || volume == 50) {
                    EventTracker.trackEvent(appContext, EventTracker.BATTERY_LEVEL_ID, "Volume: " + volume + "%", "", 1);
                }

                // notify listeners of the new battery status
                notifyBatteryStatusListeners(batteryStatus);
                // The preference is updated only after listeners have seen the new sample.
                if (batteryStatus.getStatus() == 2) {
                    AppPreferences.setIncharging(true);
                } else {
                    AppPreferences.setIncharging(false);
                }

                lastStatus = batteryStatus;
                AppPreferences.setCurrentBatteryVolume(batteryStatus.getVolume());
                // do the notification
                if (previousStatus == null) {
                    previousStatus = batteryStatus;
                } else {
                    // Transition checks need the old sample, so they run before previousStatus is
                    // replaced.
                    handleBatteryStatusChange(previousStatus, batteryStatus);
                    previousStatus = batteryStatus;
                }

                LowBatteryNotifier.notifyLowBattery(BatteryInfoManager.this.context, batteryStatus);
                // The drain monitor and estimator receive samples when status is 3 or 4, or for
                // any status when the easy drain alert is on. Only without that setting does
                // status 2 clear the monitor's cached samples.
                if (4 == batteryStatus.getStatus() || 3 == batteryStatus.getStatus() || AppPreferences.isEasyDrainAlertEnabled()) {
                    alertHelper.onVolumeChanged(batteryStatus.getVolume());
                    timeCalculator.onSample(batteryStatus);
                } else if (2 == batteryStatus.getStatus()) {
                    // clear cached samples while charging
                    alertHelper.clearSamples();
                }
                
                // calculate remaining time and charging time
                if (batteryStatus.getStatus() == 2) {
                    // Only plugged values 1 and 2 produce a new charging time; any other value
                    // while charging leaves chargingTime and the listeners as they were.
                    if (batteryStatus.getPlugged() == 1
                            || batteryStatus.getPlugged() == 2) {
                        // update cell charging time calculation according to current battery status
                        chargingTime = computeTimeForStatus(batteryStatus);
                        notifyChargingTimeListeners(chargingTime);
                        Log.d("widget", "mChargingTime Manager: " + chargingTime);
                    }
                } else {
                    // update cell discharging time calculation according to current battery status
                    BatteryTimeEstimate estimate = createTimeEstimate(batteryStatus);
                    remainingTime = estimate.getRemainingTime();
                    notifyRemainingTimeListeners(estimate);
                    // Resetting this after each non-charging sample makes the next charging sample
                    // start with a full estimate rather than an update.
                    isFirstCalculation = true;
                }
            }
        }
    }
    
    /**
     * Constructor
     * 
     * @param pContext1
     *            Context for BatteryStatus to register receiver
     */
    public BatteryInfoManager(Context pContext1) {
        // Builds the receiver and calculators but registers nothing; monitoring begins only with
        // startMonitoring or startWithLicenseCheck.
        context = pContext1;
        batteryChangeReceiver = new BatteryChangeReceiver();
        alertHelper = new DrainMonitor(context);
        chargingTimeCalculator = new BatteryDurationTracker();
        timeCalculator = new BatteryTimeEstimator();
        batteryStatus = new BatterySample();
        batterySampleResetComing = false;
    }
    
    /**
     * Scales a full-battery figure by the level fraction: total is the stored standby time sum
     * times 100 over the standby value sum. Example: sums of 600 and 100 give a total of 600, and
     * a volume of 0.5 sets a battery percent of 300. The division is done in double, so a zero
     * value sum gives infinity or NaN, which the cast turns into Long.MAX_VALUE or 0.
     */
    private BatteryTimeEstimate estimateRemainingTime(double volume) {
        Log.d(TAG, "getAvailableTimes->percent " + volume);
        BatteryTimeEstimate estimate = new BatteryTimeEstimate();
        double total = AppPreferences.getStandbyTimeSum() * 100.0 / AppPreferences.getStandbyValueSum();

        estimate.setBatteryPercent((long) (total * volume));
        return estimate;
    }

    /**
     * Parse battery extras Bundle. It will parse basic physical attributes: technology / temperature / voltage / health
     * 
     * @param extras
     *            battery extras Bundle.
     * @return battery status object
     * 
     * @see {@link BatterySample}
     */
    public static BatterySample parseBatteryStatus(Bundle extras) {
        // Level is scaled to 0 to 100 as EXTRA_LEVEL over EXTRA_SCALE; for example, level 45 with
        // scale 50 gives 90. A missing or zero scale uses the raw level.
        BatterySample battery = new BatterySample();
        battery.setStatus(extras.getInt(BatteryManager.EXTRA_STATUS, 0));

        int lvl = extras.getInt(BatteryManager.EXTRA_LEVEL, 0);
        int scale = extras.getInt(BatteryManager.EXTRA_SCALE, 0);
        int volume = 0;
        int health = extras.getInt(BatteryManager.EXTRA_HEALTH,
                BatteryManager.BATTERY_HEALTH_UNKNOWN);

        if (scale != 0) {
            // For this one device on SDK 8 or lower, except release 2.2.2, the ratio is multiplied
            // by 10 instead of 100.
            if (Build.DEVICE.equalsIgnoreCase("SCH-i909") && Build.VERSION.SDK_INT <= 8
                    && !Build.VERSION.RELEASE.equals("2.2.2")) {
                volume = (int) (lvl * 10.0f / scale);
            } else {
                volume = (int) (lvl * 100.0f / scale);
            }
        } else {
            volume = (int) (lvl * 100.0f / 100.0f);
        }

        // Values over 100 are divided by 10 until they fit, so a raw 450 becomes 45, and 1500
        // becomes 150 and then 15.
        while (volume > 100) {
            volume /= 10;
        }
        battery.setVolume(volume);
        // Capacity is fixed at 20, not read from the broadcast.
        battery.setCapacity(20);
        battery.setTechnology(extras.getString(BatteryManager.EXTRA_TECHNOLOGY));
        battery.setTemperature(extras.getInt(BatteryManager.EXTRA_TEMPERATURE, 0));
        battery.setVoltage(extras.getInt(BatteryManager.EXTRA_VOLTAGE, 0));
        battery.setPlugged(extras.getInt(BatteryManager.EXTRA_PLUGGED, 0));
        battery.setHealth(health);
        return battery;
    }

    /**
     * Called from the receiver after computeTimeForStatus; each listener gets the value through
     * onTimeChanged.
     */
    private void notifyChargingTimeListeners(long time) {
        if (DebugFlags.debugEnabled)
            Log.d(TAG, "send Charging time mListenerList size: " + listeners.size()
                    + " charing time: " + time);
        synchronized (this.listeners) {
            for (BatteryListener listener : listeners) {
                listener.onTimeChanged(time);
                if (DebugFlags.debugEnabled)
                    Log.d(TAG, "Battery Charging time to Listener:" + listener.toString());
            }
        }
    }

    private void notifyRemainingTimeListeners(BatteryTimeEstimate estimate) {
        synchronized (this.listeners) {
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "send Remaining time mListenerList size: " + listeners.size()
                        + " remain time: " + estimate);
            for (BatteryListener listener : listeners) {
                listener.onBatteryStats(estimate);
                if (DebugFlags.debugEnabled)
                    Log.d(TAG,
                            "Battery Remain Time to Listener:" + listener.toString());
            }
        }
    }

    /**
     * 
     * @param previousSample
     *            battery sample before status changed.
     * @param currentSample
     *            battery sample after status changed.
     */
    final void handleBatteryStatusChange(BatterySample previousSample, BatterySample currentSample) {
        int oldStatus = previousSample.getStatus();
        int newStatus = currentSample.getStatus();
        int newPlugged = currentSample.getPlugged();
        int currentVolume = currentSample.getVolume();

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "handleBatteryStatusChange->battery old status: " + oldStatus
                    + ", new status:" + newStatus);
        }

        // Full fires only on entering status 5 while plugged, so repeated full broadcasts notify
        // once per transition.
        if (5 == newStatus
                && 5 != oldStatus
                && 0 != newPlugged) {
            // Battery full event
            Log.d(TAG, "Trigger BATTERY FULL event.");
            LowBatteryNotifier.notifyBatteryFull(context);
        } else if (2 == newStatus
                && 2 != oldStatus) {
            Log.d(TAG, "Trigger BATTERY CHARGING event.");
            // Entering status 2 arms the reset, records the starting level and cancels both the
            // low battery notification and the drain alert.
            batterySampleResetComing = true;
            chargingResetVolume = currentVolume;
            if(DebugFlags.debugEnabled){
            BatteryLogWriter.write(TAG, "handleBatteryStatusChange:  batterySampleResetComingVolumn:" + chargingResetVolume);
            }
            
            
            // Cancel low battery notification while charging
            LowBatteryNotifier.cancelLowBatteryNotification(context);
            alertHelper.cancelDrainAlert();
        }

        if (4 == newStatus
                || 3 == newStatus) {
            // not charging any more: stop waiting for the charge reset
            batterySampleResetComing = false;
        }
        
        // While armed, status 2 or 5 calls the estimator's onCharging once the level has risen
        // more than 5 points. Example: charging starts at 40; 45 is not enough, since 5 is not
        // more than 5, but 46 calls onCharging and disarms.
        if ((2 == newStatus || 5 == newStatus)
                && batterySampleResetComing) {
            // Wait until the volume has risen by more than 5%.
            if (currentVolume - chargingResetVolume > 5) {
                timeCalculator.onCharging();
                batterySampleResetComing = false;
            }
        }
        if(DebugFlags.debugEnabled){
        BatteryLogWriter.write(TAG, "handleBatteryStatusChange: batterySampleResetComing:" + batterySampleResetComing);
        }
        // When the charger is disconnected, cancel any battery full notifications.
        if (0 == newPlugged) {
            LowBatteryNotifier.cancelBatteryFullNotification(context);
        }
    }

    /**
     * Called before the charging preference and stored level are updated, so listeners see the new
     * sample while AppPreferences still holds the previous values.
     */
    final void notifyBatteryStatusListeners(BatterySample sample) {
        synchronized (this.listeners) {
            if (DebugFlags.debugEnabled)
                Log.i(TAG, "send BatteryStatus mListenerList size: " + listeners.size());
            for (BatteryListener listener : listeners) {
                listener.onSample(sample);
                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "BatteryStatus to Listener:" + listener.toString());
                }
            }
        }
    }

    // /////////////////////////////////////////
    // Public methods
    // /////////////////////////////////////////

    /**
     * Get estimated drain time with the given volume.
     * 
     * @return Estimated drain time with the given volume, 0 if no battery status is available.
     */
    public long getEstimatedTime(int volume) {
        if (batteryStatus == null) {
            return 0L;
        }

        // The result comes from the estimator's saved time for the given level; the current sample
        // is only checked for null.
        return timeCalculator.getSavedTime(volume);
    }

    /**
     * Calculate the charging time according to the current battery status.
     * Used to initialize earlier calculated sample, or to update status in real-time
     */
    public long computeTimeForStatus(BatterySample status) {
        // Plugged 1 uses the calculator's discharge methods and plugged 2 its charge methods. The
        // first call after isFirstCalculation is set does a full estimate and clears the flag, and
        // later calls update it. Any other plugged value returns 0 and leaves the flag set.
        long time = 0;
        if (status.getPlugged() == 1) {
            if (true == isFirstCalculation) {
                time = chargingTimeCalculator.estimateDischarge(status);
                isFirstCalculation = false;
            } else {
                time = chargingTimeCalculator.updateDischarge(batteryStatus);
            }
        } else if (status.getPlugged() == 2) {
            if (true == isFirstCalculation) {
                time = chargingTimeCalculator.estimateCharge(status);
                isFirstCalculation = false;
            } else {
                time = chargingTimeCalculator.updateCharge(status);
            }
        }
        return time;
    }

    /**
     * Starts monitoring battery status. If already started, this method does nothing.
     */
    public void startMonitoring() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering instead of waiting for a change.
        if (!registered) {
            registered = true;
            // create the filter
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // register the receiver
            context.registerReceiver(batteryChangeReceiver, filter);
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "start register action: " + Intent.ACTION_BATTERY_CHANGED);
        }
    }

    /**
     * Adds the batter info listener.
     */
    public void addListener(BatteryListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.listeners) {
            listeners.add(listener);
            Log.i(TAG, "BatteryInfoManager addBatteryChangeListener" + listener.toString());
            // The new listener gets the current sample at once, then the charging time if status
            // is 2, or else a freshly built remaining-time estimate. That second path also resets
            // isFirstCalculation, as the receiver does.
            listener.onSample(batteryStatus);
            if (batteryStatus.getStatus() == 2) {
                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "first register charging time");
                }
                listener.onTimeChanged(chargingTime);
            } else {
                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "first register remaining time");
                }
                BatteryTimeEstimate estimate = createTimeEstimate(batteryStatus);
                listener.onBatteryStats(estimate);
                isFirstCalculation = true;
            }
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "register Listener: " + listener.toString());
        }
    }

    /**
     * Notify battery remaining time has been changed.
     */
    public BatteryTimeEstimate notifyBatteryTimeChange(int newDuration) {
        // Returns null unless the last sample has a non-zero level and status is not 2. The sign
        // of newDuration changes only the log text.
        BatteryTimeEstimate estimate = null;
        if(newDuration < 0){
            Log.d(TAG, "notifyBatteryTimeChange->Reduced percent " + newDuration + "%");
            
        } else{
            Log.d(TAG, "notifyBatteryTimeChange->Improved percent " + newDuration + "%");          
        }
        if (lastStatus != null && lastStatus.getVolume() != 0 && batteryStatus != null) {
            if (batteryStatus.getStatus() != 2) {
                Log.d(TAG, "notifyBatteryTimeChange->Not in charging, to reset time.");
                lastStatus.scaleByPercent(0);
                estimate = estimateRemainingTime(lastStatus.getVolume() * 1.0f / 100);
                // remainingTime and the pushed estimate both take the estimator's improved
                // duration for the last level and newDuration.
                remainingTime = timeCalculator.getImprovedDuration(lastStatus.getVolume(), newDuration);
                estimate.setRemainingTime(remainingTime);
                notifyRemainingTimeListeners(estimate);
            } else {
                Log.d(TAG, "notifyBatteryTimeChange->in charging, still need to refresh time.");
                // while charging, we just get new estimate duration for the later estimation
                timeCalculator.getImprovedDuration(lastStatus.getVolume(), newDuration);
            }
        } 
        return estimate;
    }

    public BatteryTimeEstimate createTimeEstimate(BatterySample sample) {
        // The battery percent comes from the given sample's level, while the remaining time uses
        // the batteryStatus level; both callers pass batteryStatus, so the two match.
        BatteryTimeEstimate estimate = estimateRemainingTime(sample.getVolume() * 1.0f / 100);
        estimate.setRemainingTime(timeCalculator.getBatteryDuration(batteryStatus.getVolume()));
        return estimate;
    }

    /**
     * Stops monitoring battery status.
     */
    public void stopMonitoring() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(batteryChangeReceiver);
        }
    }

    public void removeListener(BatteryListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this.listeners) {
            this.listeners.remove(listener);
            if (DebugFlags.debugEnabled)
                Log.d(TAG, "remove Listener: " + listener.toString());
        }
    }

    /**
     * Check the license and start monitoring battery status.
     */
    public void startWithLicenseCheck() {
        // Monitoring starts now only if feature 4 is unlocked, but an adapter wrapping this
        // manager is registered for feature 4 either way.
        LicenseManager lm = LicenseManager.getInstance(context);
        if (DebugFlags.debugEnabled)
            Log.d(TAG, "BatteryStatus License isDisabled: "
                    + lm.isFeatureLocked(4));
        if (!lm.isFeatureLocked(4)) {
            startMonitoring();
        }
        lm.addListener(new BatteryLicenseAdapter(this), 4);
    }

    /**
     * Disable battery monitoring.
     */
    public void disableMonitoring() {
        // Undoes both steps of startWithLicenseCheck: the feature 4 license listener, then the
        // receiver.
        LicenseManager.getInstance(context).removeListener(4);
        stopMonitoring();
    }

    // /////////////////////////////////////////
    // Getters
    // /////////////////////////////////////////

    /**
     * Get the latest battery status.
     * 
     * @return The latest battery status.
     */
    public BatterySample getBatteryStatus() {
        return batteryStatus;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public long getChargingTime() {
        return chargingTime;
    }

    public void recordBatteryStatus() {
        // Forces the low battery check with the current sample, so a level below the threshold
        // notifies even if the alert already fired.
        LowBatteryNotifier.notifyLowBatteryIfNeeded(context, batteryStatus, true);
    }

}
