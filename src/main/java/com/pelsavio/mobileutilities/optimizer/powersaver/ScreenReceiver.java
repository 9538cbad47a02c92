/*
 * Reacts to screen-on and screen-off broadcasts for its collector, using the static screenOn flag
 * so that each transition is handled once.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;

import java.text.DateFormat;
import java.util.Calendar;

class ScreenReceiver extends BroadcastReceiver {

	final PowerSaverCollector collector;

	ScreenReceiver(PowerSaverCollector collector) {
		this.collector = collector;
	}

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (Intent.ACTION_SCREEN_ON.equals(action)) {
    	if (DebugFlags.debugEnabled) {
    		Log.d(PowerSaverCollector.TAG, "saver report screen becomes on");
    		
    		Calendar onTime = Calendar.getInstance();
    		String strContent = DateFormat.getDateTimeInstance(
    	            DateFormat.SHORT, DateFormat.MEDIUM).format(onTime.getTime()) + " onReceive(): ACTION_SCREEN_ON" + "\n";
    	    BatteryLogWriter.write(strContent.getBytes(), "saver time.log");
    	}

    	// Recording the on time first lets runScreenOnTask measure the off span that ends now; the
    	// collection thread restarts and the off-time receiver is dropped before that span is
    	// credited.
    	collector.recordScreenOn();
    	collector.startControllableTask();
    	collector.screenTracker.unregisterTimeReceiver();
  		collector.runScreenOnTask();
  		// Re-arms the off branch for the next screen-off.
  		PowerSaverCollector.screenOn = true;

    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
    	if (DebugFlags.debugEnabled) {
    		Log.d(PowerSaverCollector.TAG, "saver report screen becomes off");
    		
    		Calendar offTime = Calendar.getInstance();
    		String strContent = DateFormat.getDateTimeInstance(
    	            DateFormat.SHORT, DateFormat.MEDIUM).format(offTime.getTime()) + " onReceive(): ACTION_SCREEN_OFF" + "\n";
    	    BatteryLogWriter.write(strContent.getBytes(), "saver time.log");
    	}

    	// Only a change from on acts, so repeated off broadcasts neither stop the task again nor
    	// shift the off time; scheduleCollection runs before the time receiver is registered.
    	if (true == PowerSaverCollector.screenOn) {
   			collector.stopTask();
   			collector.scheduleCollection();
   			collector.screenTracker.registerTimeReceiver();
   		}

    	PowerSaverCollector.screenOn = false;
    }
  }
}
