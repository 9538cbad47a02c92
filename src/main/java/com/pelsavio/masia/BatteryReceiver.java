/*
 * Turns a battery-changed broadcast into a BatteryInfo, stores its CSV line in MasiaPrefs and then
 * marks the collector as having received battery data. onReceive filters on the action, and
 * readBatteryStatus copies the extras and derives a 0–100 charge percentage.
 */
package com.pelsavio.masia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.MasiaPrefs;

class BatteryReceiver extends BroadcastReceiver {

    /**
     * The collector passed in by the creator; its battery-received flag is set after each reading
     * is stored.
     */
    final PeriodicInfoCollector collector;

    BatteryReceiver(PeriodicInfoCollector dataManager) {
        this.collector = dataManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null arguments are ignored: nothing is stored and the collector flag stays unchanged.
        if (intent == null || context == null) {
            return;
        }
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            Bundle extras = intent.getExtras();
            BatteryInfo result = readBatteryStatus(extras);
            if (LogConfig.debugEnabled) {
                Log.d(PeriodicInfoCollector.TAG, result.toJson().toString());
            }
            // The CSV line is stored before the flag is set, so the line is already saved when the
            // collector is flagged.
            MasiaPrefs.getInstance(context.getApplicationContext()).setBatteryInfo(result.toCsvLine());
            collector.setBatteryInfoReceived(true);
        }
    }


    public BatteryInfo readBatteryStatus(Bundle extras) {
        BatteryInfo battery = new BatteryInfo();
        // Missing extras read as 0. Health is the exception and defaults to
        // BATTERY_HEALTH_UNKNOWN.
        int status = extras.getInt(BatteryManager.EXTRA_STATUS, 0);
        battery.setStatus(status);
        int level = extras.getInt(BatteryManager.EXTRA_LEVEL, 0);
        int scale = extras.getInt(BatteryManager.EXTRA_SCALE, 0);
        int health = extras.getInt(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        String technology = extras.getString(BatteryManager.EXTRA_TECHNOLOGY);
        int temperature = extras.getInt(BatteryManager.EXTRA_TEMPERATURE, 0);
        int voltage = extras.getInt(BatteryManager.EXTRA_VOLTAGE, 0);
        int plugged = extras.getInt(BatteryManager.EXTRA_PLUGGED, 0);
        int volume;

        // A zero scale means level is taken as a percentage already, e.g. level 57 gives 57.
        // Otherwise level 570 with scale 1000 gives 57.
        if (scale != 0) {
            // Some SCH-i909 builds need a different percentage factor
            if (Build.DEVICE.equalsIgnoreCase("SCH-i909") && Build.VERSION.SDK_INT <= 8
                    && !Build.VERSION.RELEASE.equals("2.2.2")) {
                // On these builds the factor is 10, so level 570 with scale 100 gives 57.
                volume = (int) ((level * 10f) / scale);
            } else {
                volume = (int) ((level * 100f) / scale);
            }
        } else {
            volume = (int) ((level * 100f) / 100);
        }

        // Normalize wrong battery level values. Some devices incorrectly report level value (eg. 1000)
        while (volume > 100) {
            volume /= 10;
        }
        battery.setVolume(volume);
        battery.setTechnology(technology);
        battery.setTemperature(temperature);
        battery.setVoltage(voltage);
        battery.setPlugged(plugged);
        battery.setHealth(health);
        return battery;
    }


}
