package com.pelsavio.masia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.masia.feedback.FeedbackManager;
import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.LogTags;
import com.pelsavio.masia.prefs.MasiaPrefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class serves as the main manager class that handles starting/stopping the library to collect periodic contexts.
 */
public class MasiaManager {
    /**
     * Tag follows the "<prefix>.<SimpleName>" form, using the prefix set at class-load time.
     */
    static String tag = LogTags.forClass(MasiaManager.class);
    /**
     * Lazily created singleton. Creation is unsynchronized, so the first call should happen on one
     * thread.
     */
    private static MasiaManager instance = null;

    Context context;
    PendingIntent alarmIntent;
    /**
     * Guarded by the synchronized start/stop, so repeated calls do not schedule or stop twice.
     */
    private boolean started; // Track starting and stopping, avoid nested start/stop.
    private CollectIntervals config;
    private FeedbackManager feedbackManager;

    // An MasiaManager instance requires a valid context.
    private MasiaManager(Context context) {
        started = false;
        config = new CollectIntervals();
        this.context = context;
        feedbackManager = FeedbackManager.getInstance(context);
        // The feedback manager is set up with the week interval of the current config, and is set
        // up again when the config changes.
        feedbackManager.initialize(LogConfig.debugEnabled, config.getWeekMillis());
    }



    /**
     * The first caller's context is kept for the process lifetime, so later contexts are ignored.
     */
    public static MasiaManager getInstance(Context context) {
        if (instance == null) {
            instance = new MasiaManager(context);
        }
        return instance;
    }

    /**
     * The main method to start the data miner scheduler
     *
     * @return always true
     */
    public synchronized boolean start() {

        if (!started) {

            // Set before scheduling, so a later stop() cancels whatever alarm this call creates.
            started = true;

            scheduleNext();

            feedbackManager.restart();

            if (LogConfig.infoEnabled) {
                Log.i(tag, "MasiaManager Started.");
            }
        }

        return true;
    }

    /**
     * Stops data miner scheduler
     *
     * @return always true
     */
    public synchronized boolean stop() {

        if (started) {

            started = false;

            feedbackManager.stop();

            // Only an alarm set by this instance can be cancelled, because alarmIntent is null
            // until scheduleAlarm runs.
            cancelAlarm();

            if (LogConfig.infoEnabled) {
                Log.i(tag, "MasiaManager Stopped.");
            }
        }
        return true;
    }

    /**
     * Query the status of MasiaManager
     *
     * @return true if MasiaManager is currently in enabled state false if not
     */
    public boolean isEnabled() {
        // Reads the persisted flag. This is separate from whether start() has been called.
        return MasiaPrefs.getInstance(context).isEnabled();
    }

    /**
     * Compute the next time from the collect time interval and last run time to determine
     * when next to start the data collector.
     *
     * @return the time in milliseconds when the next data collector will start.
     */
    private long computeNextRunTime() {
        long result = -1;
        long nextRunTime = MasiaPrefs.getInstance(context).getNextRunTime();

        // A stored next run time is reused only if it is still in the future and the last
        // collection happened within one day.
        if (nextRunTime > 0 && System.currentTimeMillis() <= nextRunTime) {
            long curTime = System.currentTimeMillis();
            long lastRunTime = MasiaPrefs.getInstance(context).getLastCollectRtcTime();

            if (lastRunTime > 0 && (curTime - lastRunTime) <= config.getDayMillis()) {
                result = nextRunTime;
                if (LogConfig.debugEnabled) {
                    Log.d(tag, "Last collect time is older than time interval(" + config.getDayMillis() + "), "
                            + "so set next run time to be old next run time(" + nextRunTime + ")");
                }
            } else {
                // Any other case runs after the first-run delay. For example, now + 60000 ms.
                result = System.currentTimeMillis() + config.getFirstRunDelay();
                if (LogConfig.debugEnabled) {
                    Log.d(tag, "Last collect time is older than time interval(" + config.getDayMillis() + "), "
                            + "so collect right now(wait for " + config.getFirstRunDelay() + " ms)");
                }
            }

        } else {
            if (LogConfig.debugEnabled) {
                String reason = "";
                // -1 is the "never scheduled" value written by MasiaPrefs.reset and returned as
                // the default.
                if (nextRunTime <= -1) {
                    reason = "Run for first time";
                } else {
                    reason = "Current time is more than the NextRunTime";

                }
                Log.d(tag, reason + ", so collect right now" + "(wait for " + config.getFirstRunDelay() + " ms)");
            }

            result = System.currentTimeMillis() + config.getFirstRunDelay();
        }

        return result;
    }

    void scheduleAlarm(long nextRunTime) {
        if (LogConfig.debugEnabled) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.getDefault());
            Log.d(tag, "set next data miner, to be " + nextRunTime + "(" + sdf.format(nextRunTime) + ")");
        }

        Intent intent = new Intent(context, PeriodDataMinerReciever.class);
        // Request code 0 and no flags means each call maps to the same PendingIntent, so it
        // replaces the previous alarm.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP uses wall-clock time and wakes the device, which matches the
        // currentTimeMillis values computed above.
        am.set(AlarmManager.RTC_WAKEUP, nextRunTime, alarmIntent);

        // Persisted so that a later start can resume the same schedule through computeNextRunTime.
        MasiaPrefs.getInstance(context).setNextRunTime(nextRunTime);
    }

    void scheduleNext() {
        long nextRunTime = computeNextRunTime();
        scheduleAlarm(nextRunTime);
    }

    void cancelAlarm() {
        if (alarmIntent != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(alarmIntent);
        }
    }

    /**
     * Enable or disable the Masia Library.
     *
     * @param isEnabled true to enable the library, false to disable it. Nothing happens if the state is unchanged.
     *                  When set to true the old data collected is deleted and the {@link MasiaPrefs} are reset.
     *                  When set to false the current schedule for data mining is stopped.
     */
    public void setEnabled(boolean isEnabled) {
        boolean originalPref = MasiaPrefs.getInstance(context).isEnabled();
        // Acts only on a real change. Enabling wipes earlier data, and disabling stops collection.
        if (isEnabled != originalPref) {
            MasiaPrefs.getInstance(context).setEnabled(isEnabled);
            if (isEnabled) {
                clearData();
            } else {
                stop();
            }
        }
    }

    public CollectIntervals getConfig() {
        return config;
    }

    public void setFeedbackId(String feedbackId){
        feedbackManager.setLanguage(feedbackId);
    }

    public void setProductCode(String productCode){
        MasiaPrefs.getInstance(context).setProductCode(productCode);
    }

    public void setConfig(CollectIntervals config) {
        // The service is restarted around the swap so that the alarm and feedback schedule use the
        // new intervals.
        boolean isStarted = started;
        if (isStarted) {
            stop();
        }
        this.config = config;
        feedbackManager.initialize(LogConfig.debugEnabled, config.getWeekMillis());
        if(isStarted){
            start();
        }
    }

    /**
     * Test timing: 2 minutes minimum period and a 5 second first collection delay.
     */
    public void useShortTimePeriod() {
        setConfig(new CollectIntervals() {
            @Override
            public long getTwoHoursMillis() {
                return 2 * 60 * 1000;
            }

            @Override
            public long getFirstRunDelay() {
                return 5 * 1000;
            }
        });
    }

    /**
     * Test timing: 2 hours minimum period and a 5 minute first collection delay.
     */
    public void useLongTimePeriod() {
        setConfig(new CollectIntervals() {
            @Override
            public long getFirstRunDelay() {
                return 5 * 60 * 1000;
            }
        });
    }

    public void resetConfig() {
        // Unlike setConfig, this does not restart scheduling or re-initialise feedback.
        config = new CollectIntervals();
    }

    public void clearData() {
        boolean isStarted = started;
        if (isStarted) {
            stop();
        }
        // Resetting preferences sets next run time to -1, so a restart schedules a run after the
        // first-run delay.
        MasiaPrefs.getInstance(context).reset();

        String path = StoragePaths.getLastProtoPath(context);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        if (isStarted) {
            start();
        }
    }
}
