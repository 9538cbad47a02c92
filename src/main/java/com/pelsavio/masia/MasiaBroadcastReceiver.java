/*
 * Reacts to system broadcasts only while the feature is enabled in MasiaPrefs. On boot it zeroes
 * the stored elapsed-time marks and starts MasiaManager. A clock change clears collected data, and
 * a power disconnect records the current uptime for PeriodDataMinerReciever's minimum-period
 * check.
 */
package com.pelsavio.masia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.LogTags;
import com.pelsavio.masia.prefs.MasiaPrefs;

public class MasiaBroadcastReceiver extends BroadcastReceiver {

    static String tag = LogTags.forClass(MasiaBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early on null input, before any preference lookup can use the context.
        if (intent == null || context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // When the feature is disabled, every action is ignored, so no stored marks change.
        if (!MasiaPrefs.getInstance(appContext).isEnabled()) {
            return;
        }
        String action = intent.getAction();

        if (action != null) {
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                if (LogConfig.debugEnabled) {
                    Log.d(tag, "Masia BOOT_COMPLETED received");
                }
                // reset the last record time for running interval calculation
                MasiaPrefs.getInstance(appContext).setLastCollectElapsedTime(0);
                // elapsedRealtime restarts at boot, so a mark stored before the reboot could be
                // larger than the new uptime. Zeroing both marks stops a later subtraction from
                // that mark from coming out negative.
                MasiaPrefs.getInstance(appContext).setLastPowerDisconnectTime(0);
                MasiaManager.getInstance(appContext).start();
            } else if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                if (LogConfig.debugEnabled) {
                    Log.d(tag, "Masia TIME_CHANGED received");
                }
                MasiaManager.getInstance(appContext).clearData();
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                if (LogConfig.debugEnabled) {
                    Log.d(tag, "Masia POWER_DISCONNECTED received");
                }
                // Uses uptime, not wall-clock time, so a later clock change cannot shift this
                // mark.
                MasiaPrefs.getInstance(appContext).setLastPowerDisconnectTime(
                        SystemClock.elapsedRealtime());
            }
        }
    }
}
