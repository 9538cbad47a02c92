/*
 * Estimates the seconds of battery saved per hour of screen-on, based on which features the saver
 * manages through TriggerManager: Wi-Fi, mobile data, Bluetooth, auto-sync, brightness and screen
 * timeout. A feature counts as managed when its trigger is started or the user has updated it.
 * updatePercentAndDiscount rebuilds featureId and percent, and calculateOptimizationFactor gives
 * the managed share of total power speed. calculateSaverTime multiplies that share by 3600 and
 * scales it by percent.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import java.text.DateFormat;
import java.util.Calendar;

public class ScreenOnSaverTimeCalculator extends BasePowerEstimator {
    private static final String logTag = LogTag.getTag(ScreenOnSaverTimeCalculator.class);

    public ScreenOnSaverTimeCalculator(final Context ctx) {
        super(ctx);
    }

    /**
     * Returns the screen's share of full brightness out of 100. calculateOptimizationFactor
     * applies it to the full-screen power speed when brightness is not managed.
     */
    private float getBrightnessPercent() {
        float percent = 0;

        final ContentResolver contentResolver = context.getContentResolver();

        if (DeviceSettings.getBrightnessMode(contentResolver) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            // Automatic mode counts as a fixed 20 percent, whatever brightness value is stored.
            percent = 20;
        } else {
            // Example: manual brightness 128 gives 128 / 255 * 100, about 50.2.
            final int brightness = DeviceSettings.getScreenBrightness(contentResolver);
            // Brightness 1 to 255 maps to a percent up to 100, while zero or negative brightness
            // yields 10.
            percent = (brightness > 0) ? (brightness / 255f) * 100 : 10;
        }

        return percent;
    }

    /**
     * the percent is out of hundred
     */
    public long applyDiscount(final long remainTime) {
        long opt = 0;
        if (remainTime >= 0) {
            // Example: 3600 seconds at percent 70 gives 2520. A negative remainTime yields 0.
            opt = (long)(remainTime * percent / 100f);
        }
        return opt;
    }

    public long calculateSaverTime() {
        // Must run before applyDiscount, since it resets the percent that applyDiscount reads.
        updatePercentAndDiscount();
        final long saverTime = getEstimatedDrain();
        // This drain-based figure is only logged. The returned value comes from the factor.
        final long opt = applyDiscount(saverTime);
        if (DebugFlags.debugEnabled)
            Log.d(logTag, "caculateSaverTime :  percent "+ featureId + " discount " +percent + " raw saver time: " + saverTime + " actual time " + opt);

        final float factor = calculateOptimizationFactor();
        // Example: factor 0.5 gives 1800 seconds per hour, and percent 80 scales that to 1440.
        final long saverTime2 = applyDiscount((long) (factor * 3600f));

        if (DebugFlags.debugEnabled) {
            Calendar t = Calendar.getInstance();
            BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(t.getTime()) + " caculateSaverTime():  on speed old: " + opt+ " new:" + saverTime2 + " factor " + factor+ " percent "+ featureId + " discount " +percent+"\n").getBytes(), "saver time.log");

        }
        return saverTime2;
    }

    /**
     * percent starts at 100 and loses 10 for each feature the user updated without its trigger
     * started, so six such features bring it to 40. For example, Wi-Fi and Bluetooth user-updated
     * with brightness started gives 80.
     */
    public void updatePercentAndDiscount() {
        featureId = 0;
        percent = 100;

        if (TriggerManager.getInstance().isStarted(TriggerManager.autoSyncKey)) {
            featureId += getOtherWeight();
        } else if (TriggerManager.getInstance().isUserUpdated(TriggerManager.autoSyncKey)) {
            featureId += getOtherWeight();
            percent -= 10;
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.mobileDataKey)) {
            featureId += getScreenWeight();
        } else if (TriggerManager.getInstance().isUserUpdated(TriggerManager.mobileDataKey)) {
            featureId += getOtherWeight();
            percent -= 10;
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.bluetoothKey)) {
            featureId += getBluetoothWeight();
        } else if (TriggerManager.getInstance().isUserUpdated(TriggerManager.bluetoothKey)) {
            featureId += getOtherWeight();
            percent -= 10;
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.wifiKey)) {
            featureId += getWifiWeight();
        } else if (TriggerManager.getInstance().isUserUpdated(TriggerManager.wifiKey)) {
            featureId += getOtherWeight();
            percent -= 10;
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.brightnessKey)) {
            featureId += getRadioWeight();
        } else if (TriggerManager.getInstance().isUserUpdated(TriggerManager.brightnessKey)) {
            featureId += getOtherWeight();
            percent -= 10;
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.screenTimeoutKey)) {
            featureId += getCpuWeight();
        } else if (TriggerManager.getInstance().isUserUpdated(TriggerManager.screenTimeoutKey)) {
            featureId += getOtherWeight();
            percent -= 10;
        }
    }

    /**
     * Same scheme as the screen-off factor, with two screen terms added. The base covers every
     * managed or enabled part and the optimized sum only the managed ones.
     */
    public float calculateOptimizationFactor() {
        baseSpeed = 0f;
        optimizedSpeed = 0f;
        /*
         * 0. cpu 1. other 2. wifi 3. 3g 4. BT 5. autosync 6. screen brightness 7. screen timeout
         */
        baseSpeed += powerModel.getCpuPowerSpeed();
        baseSpeed += powerModel.getOtherPowerSpeed();

        if (TriggerManager.getInstance().isStarted(TriggerManager.wifiKey)
            || TriggerManager.getInstance().isUserUpdated(TriggerManager.wifiKey)) {
            optimizedSpeed += powerModel.getWifiPowerSpeed();
            baseSpeed += powerModel.getWifiPowerSpeed();
        } else {
            if (DeviceSettings.isWifiEnabled(context)) {
                baseSpeed += powerModel.getWifiPowerSpeed();
            }
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.mobileDataKey)
            || TriggerManager.getInstance().isUserUpdated(TriggerManager.mobileDataKey)) {
            optimizedSpeed += powerModel.getThreeGPowerSpeed();
            baseSpeed += powerModel.getThreeGPowerSpeed();
        } else {
            if (DeviceSettings.isMobileDataControllable() && DeviceSettings.isMobileDataEnabled(context)) {
                baseSpeed += powerModel.getThreeGPowerSpeed();
            }
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.bluetoothKey)
              || TriggerManager.getInstance().isUserUpdated(TriggerManager.bluetoothKey)) {
            optimizedSpeed += powerModel.getBluetoothPowerSpeed();
            baseSpeed += powerModel.getBluetoothPowerSpeed();
        } else {
            if (DeviceSettings.isBluetoothOn()) {
                baseSpeed += powerModel.getBluetoothPowerSpeed();
            }
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.autoSyncKey)
                || TriggerManager.getInstance().isUserUpdated(TriggerManager.autoSyncKey)) {
            optimizedSpeed += powerModel.getAutosyncPowerSpeed();
            baseSpeed += powerModel.getAutosyncPowerSpeed();
        } else {
            if (DeviceSettings.isMasterSyncOn()) {
                baseSpeed += powerModel.getAutosyncPowerSpeed();
            }
        }

        if (TriggerManager.getInstance().isStarted(TriggerManager.brightnessKey)
                || TriggerManager.getInstance().isUserUpdated(TriggerManager.brightnessKey)) {
            // Managed brightness saves the share above the configured level. For example, full
            // speed 20 at configured brightness 30 adds 20 * 70 / 100 = 14.
            optimizedSpeed += powerModel.getScreenFullPowerSpeed() * (100 - BatteryModelManager.getInstance(context).getModelManager().getCurrentSettings().getScreenBrightness()) / 100f;
            baseSpeed += powerModel.getScreenFullPowerSpeed();
        } else {
            final float brightnessPerent = getBrightnessPercent();
            // The brightness value from getBrightnessPercent is out of 100, so it is divided by
            // 100 to give the share of full-screen speed.
            baseSpeed += brightnessPerent / 100f * powerModel.getScreenFullPowerSpeed();
        }

        // Screen-on speed is always in the base. It is added to the optimized speed only when
        // screen timeout is managed.
        if ( TriggerManager.getInstance().isStarted(TriggerManager.screenTimeoutKey)
                || TriggerManager.getInstance().isUserUpdated(TriggerManager.screenTimeoutKey)) {
            baseSpeed += powerModel.getScreenOnPowerSpeed();
            optimizedSpeed += powerModel.getScreenOnPowerSpeed();
        } else {
            baseSpeed += powerModel.getScreenOnPowerSpeed();
        }
        // Float division, so a zero baseSpeed gives NaN or infinity instead of an exception.
        return optimizedSpeed/baseSpeed;
    }
}
