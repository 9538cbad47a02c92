/*
 * Alarm-driven gate that decides whether to start MasiaDataMinerService now, and on every path
 * schedules the next alarm through MasiaManager. It skips mining when external storage is
 * unavailable or the data directory already holds the configured maximum file count. Otherwise it
 * needs two checks to pass. Uptime since the later of the last collection and the last power
 * disconnect must reach minTimePeriod. Wall-clock time since the last collection must reach
 * dataMinerInterval.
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PeriodDataMinerReciever extends BroadcastReceiver {

    private static final String tag = LogTags.forClass(PeriodDataMinerReciever.class);

    /**
     * Used only to build debug log text.
     */
    private String formatTime(long timeInMillis) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.getDefault());
        return sdf.format(timeInMillis);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();

        MasiaPrefs prefs = MasiaPrefs.getInstance(appContext);
        MasiaManager manager = MasiaManager.getInstance(appContext);
        // Upper limit on the number of entries in the data directory before mining is skipped.
        int maxPbFiles = manager.getConfig().getMaxFileCount();

        // Null when external storage is not mounted or the app's external files directory is
        // unavailable, which leads to the final else branch.
        String dataPath = StoragePaths.getDataPath(appContext);

        if (dataPath != null) {
            File dataDir = new File(dataPath);
            String[] pbNames = dataDir.list();
            // File.list gives null when the path is not a readable directory, for example when it
            // does not exist yet. The delete clears whatever sits at that path, and checking
            // continues with no file-count limit.
            if (pbNames == null) {
                // clean dataDir
                dataDir.delete();
            } else {
                // With a limit of 10 and 10 entries, mining is skipped and the next alarm is set
                // one full dataMinerInterval ahead.
                if (pbNames.length >= maxPbFiles) {
                    if (LogConfig.debugEnabled) {
                        Log.d(tag, "The pb files count has reached the max file count("
                                + maxPbFiles
                                + "), cancel this mining, set next run time to be "
                                + manager.getConfig().getDataMinerInterval()
                                + " later .");
                    }
                    manager.scheduleAlarm(System.currentTimeMillis()
                            + manager.getConfig().getDataMinerInterval());
                    return;
                }
            }
            // Takes the more recent of the two uptime marks. For example, a last collection at
            // 1,000,000 ms and a disconnect at 4,000,000 ms give 4,000,000. At 5,000,000 ms of
            // uptime that leaves a period of 1,000,000. After a boot both marks are 0, so the
            // period equals uptime.
            long lastPrefUpdateTime = Math.max(prefs.getLastCollectElapsedTime(),
                    prefs.getLastPowerDisconnectTime());

            long minTimePeriod = manager.getConfig().getMinTimePeriod();
            long currentElapsedTimePeroid = SystemClock.elapsedRealtime() - lastPrefUpdateTime;

            long lastMinerTime = prefs.getLastCollectRtcTime();
            long dataMinerInterval = manager.getConfig().getDataMinerInterval();
            // Wall-clock counterpart, measured from the stored RTC time of the last mining start.
            long realTimePeroid = System.currentTimeMillis() - lastMinerTime;

            // The minimum uptime period is required first. Without it the service never starts,
            // whatever the wall-clock period is.
            if (currentElapsedTimePeroid >= minTimePeriod) {

                if (realTimePeroid >= dataMinerInterval) {
                    if (LogConfig.debugEnabled) {
                        Log.d(tag, "start data mining, time peroid(" + currentElapsedTimePeroid
                                + ") >  minTimePeriod(" + minTimePeriod + "), The period:("
                                + realTimePeroid + ") between current time("
                                + formatTime(System.currentTimeMillis())
                                + "),  last miner time (" + formatTime(lastMinerTime)
                                + ")>  dataMinerInterval(" + dataMinerInterval + ")");
                        Log.d(tag,
                                "Set next run time to be "
                                        + manager.getConfig().getDataMinerInterval()
                                        + " later .");

                    }

                    // The service runs asynchronously, so the alarm and timestamp below are set
                    // without waiting for collection to finish.
                    Intent miner = new Intent(appContext, MasiaDataMinerService.class);
                    appContext.startService(miner);

                    manager.scheduleAlarm(System.currentTimeMillis()
                            + manager.getConfig().getDataMinerInterval());

                    // Storing a time 5 s earlier than now makes the next check pass reliably. With
                    // a 3,600,000 ms interval, the alarm fires at now+3,600,000 and sees a period
                    // of about 3,605,000, which is at least the interval.
                    prefs.setLastCollectRtcTime(System.currentTimeMillis() - 5 * 1000);
                } else {
                    if (LogConfig.debugEnabled) {
                        Log.d(tag, "cancel this data mining, time peroid("
                                + currentElapsedTimePeroid + ") >  minTimePeriod(" + minTimePeriod
                                + "), The period:(" + realTimePeroid
                                + ") between current time("
                                + formatTime(System.currentTimeMillis())
                                + "),  last miner time (" + formatTime(lastMinerTime)
                                + ") < dataMinerInterval(" + dataMinerInterval + ")");
                        Log.d(tag,
                                "Set next run time to be "
                                        + manager.getConfig().getDataMinerInterval()
                                        + " later .");
                    }

                    // The wall-clock interval has not elapsed since the last start, so nothing
                    // runs and the check repeats one interval later.
                    manager.scheduleAlarm(System.currentTimeMillis()
                            + manager.getConfig().getDataMinerInterval());

                }
            } else {

                // The test is strict here, unlike the >= test above. Only when the interval has
                // been exceeded but uptime since the last mark is too short does the shorter-path
                // retry interval apply.
                if (realTimePeroid > dataMinerInterval) {
                    if (LogConfig.debugEnabled) {
                        Log.d(tag, "cancel this data mining, time peroid("
                                + currentElapsedTimePeroid + ") <  minTimePeriod(" + minTimePeriod
                                + "), The period:(" + realTimePeroid
                                + ") between current time("
                                + formatTime(System.currentTimeMillis())
                                + "),  last miner time (" + formatTime(lastMinerTime)
                                + ") > dataMinerInterval(" + dataMinerInterval + ")");
                        Log.d(tag,
                                "Set next run time to be "
                                        + manager.getConfig().getRetryInterval() + " later .");

                    }

                    // Retries after getRetryInterval instead of a full mining interval.
                    manager.scheduleAlarm(System.currentTimeMillis()
                            + manager.getConfig().getRetryInterval());

                } else {
                    if (LogConfig.debugEnabled) {
                        Log.d(tag, "cancel this data mining, time peroid("
                                + currentElapsedTimePeroid + ") <  minTimePeriod(" + minTimePeriod
                                + "), The period:(" + realTimePeroid
                                + ") between current time("
                                + formatTime(System.currentTimeMillis())
                                + "),  last miner time (" + formatTime(lastMinerTime)
                                + ") < dataMinerInterval(" + dataMinerInterval
                                + "), set next run time to be "
                                + manager.getConfig().getDataMinerInterval() + " later .");
                        Log.d(tag,
                                "Set next run time to be "
                                        + manager.getConfig().getDataMinerInterval()
                                        + " later .");

                    }

                    // Neither check passed, so the next attempt waits a full dataMinerInterval.
                    manager.scheduleAlarm(System.currentTimeMillis()
                            + manager.getConfig().getDataMinerInterval());

                }

            }

        } else {
            // Without a data path, nothing is counted or mined, but the alarm is still rescheduled
            // so checking continues.
            if (LogConfig.debugEnabled) {
                Log.d(tag, "No SD card, cancel this mining, set next run time to be "
                        + manager.getConfig().getDataMinerInterval() + " later .");
            }
            manager.scheduleAlarm(System.currentTimeMillis()
                    + manager.getConfig().getDataMinerInterval());
        }

    }

}
