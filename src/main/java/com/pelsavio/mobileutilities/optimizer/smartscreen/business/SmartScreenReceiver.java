/*
 * Drives SmartScreenManager from the screen-on, screen-off and the app's OPEN_NETWORK broadcasts.
 * Screen off sets mode 0, starts the close task and, if schedule sync is on, starts the scheduled
 * resume task. Screen on cancels those tasks and starts the resume-all task with mode 2.
 * OPEN_NETWORK runs the screen-on steps and, while the screen is still off, repeats the screen-off
 * steps, which restarts the close countdown.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;

public class SmartScreenReceiver extends BroadcastReceiver {
    private static final String TAG = LogTag.getTag(SmartScreenReceiver.class); 

    private SmartScreenManager screenCallback;

    private SmartScreenPrefs prefs;

    /**
     * Static, so every receiver instance shares the last screen state seen. It starts as true
     * because no screen-off has been observed yet.
     */
    private static boolean screenOn = true;

    public SmartScreenReceiver(Context context, SmartScreenManager manager) {
        screenCallback = manager;

        prefs = SmartScreenPrefs.getInstance(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "ACTION_SCREEN_ON");
            }

            // The schedule tasks are cancelled only when schedule sync is on, the same condition
            // under which screen off started them.
            if (prefs.isScheduleSync()) {
                // cancel schedule task
                screenCallback.cancelScheduleResumeTask();
                screenCallback.cancelFinishTask();
            }
            // cancel screen close task
            screenCallback.cancelScreenCloseTask();
            // start task
            screenCallback.startResumeAllTask();
            // Mode 2 marks the screen as on; clearScreenFlags runs after the mode change.
            screenCallback.setScreenMode(2);
            screenCallback.clearScreenFlags(); 
            screenOn = true;
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "ACTION_SCREEN_OFF");
            }
            screenCallback.setScreenMode(0);
            screenCallback.startScreenCloseTask();
            if (prefs.isScheduleSync()) {
                screenCallback.startScheduleResumeTask();
            }
            screenOn = false;
        } else if (action.equals("com.pelsavio.mobileutilities.optimizer.smartscreen.OPEN_NETWORK")) {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "ACTION_OPEN_NETWORK");
                Log.d(TAG,"mScreenStatus: "+screenOn);
            }

            if (prefs.isScheduleSync()) {
                // cancel schedule task
                screenCallback.cancelScheduleResumeTask();
                screenCallback.cancelFinishTask();
            }
            // cancel screen close task
            screenCallback.cancelScreenCloseTask();
            // start task
            screenCallback.startResumeAllTask();
            screenCallback.setScreenMode(2);
            screenCallback.clearScreenFlags();

            // restart close connection task when screen is still off
            if (!screenOn) {
                screenCallback.setScreenMode(0);
                screenCallback.startScreenCloseTask();
                if (prefs.isScheduleSync()) {
                    screenCallback.startScheduleResumeTask();
                }
            }
        }
    }

}
