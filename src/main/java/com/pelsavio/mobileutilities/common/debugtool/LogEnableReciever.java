/*
 * Receives a broadcast whose action is the SEND_LOG_STATUS string and turns its "log_status" extra
 * into the five DebugFlags levels, then copies those flags into LogConfig through
 * applyLogSettings. The single string "0" calls LogTag.resetDebugFlags instead of setting flags
 * one by one. Any other non-empty value leaves DebugFlags unchanged but still copies them again.
 */
package com.pelsavio.mobileutilities.common.debugtool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.DebugFlags;

public class LogEnableReciever extends BroadcastReceiver {
	
	public static final String tag = LogEnableReciever.class.getSimpleName();	

	@Override
	public void onReceive(Context context, Intent intent) {
		String broadcastAction = intent.getAction();
				
		Log.i(tag, "Reciever Log enable broadcast");
		// A null or empty action ends handling after the log line.
		if (TextUtils.isEmpty(broadcastAction))
			return;
				
		if (broadcastAction.equals("com.pelsavio.mobileutilities.debugtool.action.SEND_LOG_STATUS")){
			String logControlString = intent.getStringExtra("log_status");
			Log.i(tag, "logStatus:" + logControlString);
			if (!TextUtils.isEmpty(logControlString)){
				// Characters map in order to verbose, debug, info, warn and error, and only '1'
				// enables a level; for example "10011" enables verbose, warn and error.
				if (logControlString.length() == 5){
					DebugFlags.verboseEnabled = (logControlString.charAt(0) == '1') ? true : false;
					DebugFlags.debugEnabled = (logControlString.charAt(1) == '1') ? true : false;
					DebugFlags.infoEnabled = (logControlString.charAt(2) == '1') ? true : false;
					DebugFlags.warnEnabled = (logControlString.charAt(3) == '1') ? true : false;
					DebugFlags.errorEnabled = (logControlString.charAt(4) == '1') ? true : false;				
				}
				else if (logControlString.length() == 1 && logControlString.equals("0")){
					LogTag.resetDebugFlags();
				}
				applyLogSettings();
			}			
		}	
	}
	
	// copies the received flags into the logging configuration
	void applyLogSettings(){
		LogConfig.verboseEnabled = DebugFlags.verboseEnabled;		
		LogConfig.debugEnabled = DebugFlags.debugEnabled;	
		LogConfig.infoEnabled = DebugFlags.infoEnabled;	
		LogConfig.warnEnabled = DebugFlags.warnEnabled;	
		LogConfig.errorEnabled = DebugFlags.errorEnabled;	
	}

}
