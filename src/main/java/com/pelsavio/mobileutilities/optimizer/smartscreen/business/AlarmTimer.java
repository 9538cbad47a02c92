/*
 * One-shot wake-up timer built on AlarmManager. The constructor registers an AlarmReceiver for a
 * package-scoped action and prepares a PendingIntent that carries a random token. schedule stores
 * a Runnable and sets an RTC_WAKEUP alarm, and when a broadcast with the matching token arrives
 * the receiver calls runTask. Only one task is pending at a time, and once cancelled the instance
 * cannot be reused.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.security.SecureRandom;
import java.util.Calendar;

public class AlarmTimer {

    /** Logging tag */
    protected static final String TAG = LogTag.getTag(AlarmTimer.class);
    static final String EXTRA_TOKEN = "com.pelsavio.mobileutilities.optimizer.smartscreen.timerfromalarm.token";
    /**
     * Random per-instance value placed in the alarm intent; AlarmReceiver checks it to pick out
     * this timer's broadcasts.
     */
    final String token = Long.toHexString(new SecureRandom().nextLong());
    private Context context;
    private PendingIntent pendingIntent;
    private BroadcastReceiver receiver;
    private AlarmManager alarmManager;
    private Runnable task;

    public AlarmTimer(Context context) {
        this.context = context;
        registerAlarm();
    }

    private void registerAlarm() {
        receiver = new AlarmReceiver(this);
        task = null;
        Intent intent = new Intent("com.pelsavio.mobileutilities.optimizer.smartscreen.timerfromalarm");
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TOKEN, token);
        // Every schedule call reuses this same PendingIntent, so each new alarm replaces the
        // previous one instead of adding another.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent = sender;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Registered on the given context; cancel unregisters it from that same context.
        context.registerReceiver(receiver, new IntentFilter("com.pelsavio.mobileutilities.optimizer.smartscreen.timerfromalarm"));
    }

    /**
     * Called by AlarmReceiver. Does nothing when no task is set, and the run is timed only while
     * debug logging is on.
     */
    protected void runTask() {
        if (task != null) {
            long startTimeStamp = 0;
            if (DebugFlags.debugEnabled) {
                startTimeStamp = System.currentTimeMillis();
            }
            Runnable thisTask = task;
            thisTask.run();
            if (DebugFlags.debugEnabled) {
                long endTimeStamp = System.currentTimeMillis();
                Log.d(TAG, "AlarmTimer process time:" + (endTimeStamp - startTimeStamp) + "ms");
            }
        }
    }

    /**
     * Replaces any earlier task and alarm. The delay counts from now: with seconds = 60 the alarm
     * fires about one minute later and wakes the device if it is asleep.
     */
    public void schedule(Runnable runnable, int seconds) {
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "AlarmTimer schedule:");
        }

        task = runnable;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, seconds);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                pendingIntent);
    }

    /**
     * Nulls every field, so schedule or a second cancel must not follow on this instance. Callers
     * create a new AlarmTimer instead, as SmartScreenController.start does.
     */
    public void cancel() {
        alarmManager.cancel(pendingIntent);
        context.unregisterReceiver(receiver);
        receiver = null;
        pendingIntent = null;
        task = null;
        alarmManager = null;
    }

}
