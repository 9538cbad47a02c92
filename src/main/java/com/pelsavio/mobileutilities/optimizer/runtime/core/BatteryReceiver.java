/*
 * Converts each ACTION_BATTERY_CHANGED broadcast into a percentage and passes it to its
 * BatteryAction only when it differs from the last stored level. After each broadcast it signals
 * the first-broadcast wait.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

class BatteryReceiver extends BroadcastReceiver {

    final BatteryAction owner;

    BatteryReceiver(BatteryAction action) {
        owner = action;
    }
    
    /**
     * The percentage is 100*level/scale, truncated; for example, level 37 with scale 50 gives 74.
     * A scale of 0 or a missing scale uses the level as-is. The device-specific branch multiplies
     * by 10 instead, so level 70 with scale 100 gives 7.
     */
    private int getLevelPercent(Intent intent) {
        int percent = 0;
        Bundle bundle = intent.getExtras();
        int level = bundle.getInt("level", 0);
        int maxLevel = bundle.getInt("scale", 0);
        if (maxLevel != 0) {
            // Device-specific scaling for SCH-i909 on older firmware
            if (Build.DEVICE.equalsIgnoreCase("SCH-i909") && Build.VERSION.SDK_INT <= 8
                    && !Build.VERSION.RELEASE.equals("2.2.2")) {
                percent = (int) (10.0f * level / maxLevel);
            } else {
                percent = (int) (100.0f * level / maxLevel);
            }
        } else {
            percent = (int) (100.0f * level / 100.0f);
        }
        return percent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_BATTERY_CHANGED)){             
            int batteryLevel = getLevelPercent(intent);
            if(DebugFlags.debugEnabled){
                Log.d(BatteryAction.TAG, "last volume:" + owner.batteryLevel 
                    + " current volume:" + batteryLevel);            
            }
            // An unchanged level is not forwarded, so onVolumeChanged runs only on real changes.
            if(batteryLevel != owner.batteryLevel){
                owner.setBatteryLevel(batteryLevel);
                owner.onVolumeChanged(batteryLevel);                
            }
            // Runs for every battery broadcast, whether or not the level changed.
            owner.signalFirstBroadcast();
        }  
    }
}
