/*
 * Estimates the seconds of battery saved per hour of screen-off from which radio and sync features
 * the saver manages. A feature counts when its TriggerManager trigger is started, or when
 * SmartScreenPrefs shows it was originally on while check mode is active.
 * calculateScreenOffSaverTime runs updatePercentAndDiscount to rebuild featureId. It then turns
 * the managed-to-total power-speed ratio from calculateOptimizationFactor2 into seconds per hour
 * and scales it by percent through applyDiscount. The class also holds the screen-off and
 * screen-on Calendars, persisting only the off time in SaverPreferences with 0 meaning none, and
 * it guards receiver registration with a flag.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;
import com.pelsavio.mobileutilities.optimizer.saver.SaverPreferences;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import java.text.DateFormat;
import java.util.Calendar;

public class ScreenOffSaverTimeCalculator extends BasePowerEstimator {

    /**
     * Package-private so ScreenOffTimeChangeReceiver logs under this class's tag.
     */
    final static String logTag = LogTag.getTag(ScreenOffSaverTimeCalculator.class);

    /**
     * Null when no off time was saved. It is restored from SaverPreferences at construction and
     * replaced by setScreenOffTime.
     */
    private Calendar offTime;
    private SmartScreenPrefs smartScreenState;
    /**
     * Held in memory only and null until setOnTime is called.
     */
    private Calendar onTime;
    private BroadcastReceiver screenOffReceiver;
    /**
     * Tracks registration so repeated register or unregister calls do nothing. Android throws when
     * unregistering a receiver that is not registered.
     */
    private boolean receiverRegistered;

    public ScreenOffSaverTimeCalculator(final Context context) {
        super(context);
        smartScreenState = SmartScreenPrefs.getInstance(context);
        // if saved screen off time is not equal with 0, use the saved screen
        // off time to calculate.
        initScreenOffTime();
        onTime = null;
        // The receiver is created once and reused for each registration. It keeps a reference back
        // to this calculator.
        screenOffReceiver = new ScreenOffTimeChangeReceiver(this);
        receiverRegistered = false;
    }

    private void initScreenOffTime() {
        long savedOffTime = SaverPreferences.getInstance().getScreenOffTime();
        // A stored 0 marks no saved off time, the same value resetSavedOffTime writes.
        if (savedOffTime == 0) {
            // if there is no saved screen off time
            offTime = null;
            if (DebugFlags.debugEnabled) {
                Calendar t = Calendar.getInstance();
                BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(t.getTime()) +" initScreenOffTime(): offTime = null\n").getBytes(), "saver time.log");
            }
        } else {
            // if there is a saved screen off time
            offTime = Calendar.getInstance();
            offTime.setTimeInMillis(savedOffTime);
            if (DebugFlags.debugEnabled) {
                Calendar t = Calendar.getInstance();
                BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(t.getTime()) +" initScreenOffTime(): offTime.setTimeInMillis(savedOffTime)\n").getBytes(), "saver time.log");
            }
        }
    }

    public long applyDiscount(final long savedTime) {
        long afterDiscount = 0;
        // Unlike the screen-on version this also checks percent, which PowerSaverCollector sets
        // from how long the screen stayed off.
        if (savedTime >= 0 && percent >= 0) {
            // Example: 1800 seconds at percent 50 gives 900. A negative savedTime or percent
            // yields 0.
            afterDiscount = (long) (savedTime * percent / 100f);
        }
        return afterDiscount;
    }

    /**
     * cal must be non-null. The same Calendar object is kept, so later changes the caller makes to
     * it move offTime too.
     */
    public void setScreenOffTime(Calendar cal){
        if (DebugFlags.debugEnabled) {
            Calendar t = Calendar.getInstance();
            BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(t.getTime()) + " setOffTime(): "+DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(cal.getTime())+"\n").getBytes(), "saver time.log");
        }

        offTime = cal;

        // Persisted so initScreenOffTime can restore it after a restart; setOnTime keeps its
        // value in memory only.
        SaverPreferences.getInstance().setScreenOffTime(cal.getTimeInMillis());
    }

    public void setOnTime(Calendar cal){
        onTime = cal;
    }

    public void unregisterTimeReceiver() {
        if(receiverRegistered == true) {
            context.unregisterReceiver(screenOffReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Listens only for ACTION_TIME_CHANGED. The flag makes a second call a no-op until
     * unregisterTimeReceiver runs.
     */
    public void registerTimeReceiver() {
        if(receiverRegistered == false) {
            final IntentFilter timeChangedFilter = new IntentFilter();
            timeChangedFilter.addAction(Intent.ACTION_TIME_CHANGED);
            context.registerReceiver(screenOffReceiver, timeChangedFilter);
            receiverRegistered = true;
        }
    }

    public long calculateScreenOffSaverTime() {
        // featureId is rebuilt first. percent is not reset here, so it keeps whatever value was
        // last set on the calculator.
        updatePercentAndDiscount();
        long saverTime = getEstimatedDrain();
        // This drain-based figure goes only into the debug log. The returned value comes from the
        // factor below.
        long newSaver = applyDiscount(saverTime);
        if (DebugFlags.debugEnabled)
            Log.d(logTag, "caculate Screen Off SaverTime :  percent "+ featureId + " discount " +percent + " raw saver time: " + saverTime + " actual time " + newSaver);

        float factor = calculateOptimizationFactor2();
        // factor * 3600 turns the ratio into seconds saved per hour: factor 0.25 gives 900, and
        // percent 80 then yields 720.
        long saverTime2 = applyDiscount((long) (factor * 3600f));

        if (DebugFlags.debugEnabled) {
            Calendar t = Calendar.getInstance();
            BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(t.getTime()) + " caculateSaverTime(): off speed old: " + newSaver+ " new:" + saverTime2 + " factor " + factor+ " percent "+ featureId + " discount " +percent+"\n").getBytes(), "saver time.log");
        }
        return saverTime2;
    }

    /**
     * Adds each managed feature's weight to featureId. Unlike the screen-on version it leaves
     * percent untouched and counts no brightness or timeout features.
     */
    public void updatePercentAndDiscount() {
        featureId = 0;
        if (TriggerManager.getInstance().isStarted(TriggerManager.autoSyncKey)
                || (smartScreenState.isSmartScreenOriginalAutosync() && smartScreenState.isSmartScreenCheckMode())) {
            featureId += getOtherWeight();
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.mobileDataKey)
                || (smartScreenState.isMobileDataConnection() && smartScreenState.isSmartScreenCheckMode())) {
            featureId += getScreenWeight();
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.bluetoothKey)
                || (smartScreenState.isSmartScreenOriginalBluetooth() && smartScreenState.isSmartScreenCheckMode())) {
            featureId += getBluetoothWeight();
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.wifiKey)
                || (smartScreenState.isOriginalWifi() && smartScreenState.isSmartScreenCheckMode())) {
            featureId += getWifiWeight();
        }
    }

    /**
     * baseSpeed sums CPU, other, and every feature that is managed or currently enabled.
     * optimizedSpeed sums only the managed ones, so the ratio lies between 0 and 1 when all speeds
     * are non-negative.
     */
    public float calculateOptimizationFactor2() {
        baseSpeed = 0f;
        optimizedSpeed = 0f;
        /*
         * 0. cpu 1. other 2. wifi 3. 3g 4. BT 5. autosync
         */
        baseSpeed += powerModel.getCpuPowerSpeed();
        baseSpeed += powerModel.getOtherPowerSpeed();

        if (TriggerManager.getInstance().isStarted(TriggerManager.wifiKey)
                || (smartScreenState.isOriginalWifi() && smartScreenState.isSmartScreenCheckMode()) ) {
            optimizedSpeed += powerModel.getWifiPowerSpeed();
            baseSpeed += powerModel.getWifiPowerSpeed();
        } else {
            if (DeviceSettings.isWifiEnabled(context)) {
                baseSpeed += powerModel.getWifiPowerSpeed();
            }
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.mobileDataKey)
                || (smartScreenState.isMobileDataConnection() && smartScreenState.isSmartScreenCheckMode()) ) {
            optimizedSpeed += powerModel.getThreeGPowerSpeed();
            baseSpeed += powerModel.getThreeGPowerSpeed();
        } else {
            // Mobile data counts toward the base only when the device reports it as both
            // controllable and enabled.
            if (DeviceSettings.isMobileDataControllable() && DeviceSettings.isMobileDataEnabled(context)) {
                baseSpeed += powerModel.getThreeGPowerSpeed();
            }
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.bluetoothKey)
                || (smartScreenState.isSmartScreenOriginalBluetooth() && smartScreenState.isSmartScreenCheckMode())) {
            optimizedSpeed += powerModel.getBluetoothPowerSpeed();
            baseSpeed += powerModel.getBluetoothPowerSpeed();
        } else {
            if (DeviceSettings.isBluetoothOn()) {
                baseSpeed += powerModel.getBluetoothPowerSpeed();
            }
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.autoSyncKey)
                || (smartScreenState.isSmartScreenOriginalAutosync() && smartScreenState.isSmartScreenCheckMode())) {
            optimizedSpeed += powerModel.getAutosyncPowerSpeed();
            baseSpeed += powerModel.getAutosyncPowerSpeed();
        } else {
            if (DeviceSettings.isMasterSyncOn()) {
                baseSpeed += powerModel.getAutosyncPowerSpeed();
            }
        }
        if (DebugFlags.debugEnabled) {
            Calendar t = Calendar.getInstance();
            BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(t.getTime()) + " calculateOptimizationFactor():" + "\n"
                    + "    WiFi: trigger: " + TriggerManager.getInstance().isStarted(TriggerManager.wifiKey) + " isScreenModeOriginWifiState: "
                    + smartScreenState.isOriginalWifi() + " isSmartScreenCheckMode: " + smartScreenState.isSmartScreenCheckMode() + "\n"
                    + "    3G: trigger: " + TriggerManager.getInstance().isStarted(TriggerManager.mobileDataKey) + " isScreenModeOriginMobileDataConnectionState: "
                    + smartScreenState.isMobileDataConnection() + " isSmartScreenCheckMode: " + smartScreenState.isSmartScreenCheckMode() + "\n"
                    + "    Bluetooth: trigger: " + TriggerManager.getInstance().isStarted(TriggerManager.bluetoothKey) + " isScreenModeOriginBluetoothState: "
                    + smartScreenState.isSmartScreenOriginalBluetooth() + " isSmartScreenCheckMode: " + smartScreenState.isSmartScreenCheckMode() + "\n"
                    + "    AutoSync: trigger: " + TriggerManager.getInstance().isStarted(TriggerManager.autoSyncKey) + " isScreenModeOriginAutosyncState: "
                    + smartScreenState.isSmartScreenOriginalAutosync() + " isSmartScreenCheckMode: " + smartScreenState.isSmartScreenCheckMode() + "\n").getBytes(), "saver time.log");
        }
        // Example: CPU 10, other 5, managed Wi-Fi 4, and unmanaged but enabled Bluetooth 2 give 4
        // / 21, about 0.19. This is float division, so a zero baseSpeed gives NaN or infinity
        // rather than throwing.
        return optimizedSpeed / baseSpeed;
    }


    public Calendar getOffTime() {
        return offTime;
    }

    public Calendar getOnTime() {
        return onTime;
    }

    /**
     * Clears only the persisted value and leaves the in-memory offTime unchanged. The cleared
     * state takes effect at the next construction, when offTime starts as null.
     */
    public void resetSavedOffTime() {
        SaverPreferences.getInstance().setScreenOffTime(0);
    }
}
