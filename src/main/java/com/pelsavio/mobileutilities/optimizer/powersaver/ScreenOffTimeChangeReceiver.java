/*
 * Receives the ACTION_TIME_CHANGED broadcasts that ScreenOffSaverTimeCalculator registers it for.
 * When the screen is off at that moment, it writes debug log entries if debugging is enabled. It
 * changes no stored or held time.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;

import java.text.DateFormat;
import java.util.Calendar;

class ScreenOffTimeChangeReceiver extends BroadcastReceiver{

	final ScreenOffSaverTimeCalculator owner;
	
	ScreenOffTimeChangeReceiver(final ScreenOffSaverTimeCalculator owner) {
		this.owner = owner;
	}
    @Override
    public void onReceive(final Context context, final Intent intent) {
    	PowerManager pm= (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A time change while the screen is on is ignored.
        if (!pm.isScreenOn()) {
			if(DebugFlags.debugEnabled)
            	Log.d(ScreenOffSaverTimeCalculator.logTag, "time changed when screen off by system!");

			if (DebugFlags.debugEnabled) {
                Calendar t = Calendar.getInstance();
                BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(t.getTime()) +" BroadcastReceiver for ACTION_TIME_CHANGED: time changed when screen off by system!\n").getBytes(), "saver time.log");
            }

			Calendar.getInstance();
        }
    }
}
