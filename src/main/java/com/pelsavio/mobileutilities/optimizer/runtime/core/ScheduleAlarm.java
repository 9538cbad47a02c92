/*
 * Keeps a daily time window. While active it listens for its own schedule broadcast and for system
 * time changes, and keeps one RTC_WAKEUP alarm armed for the next boundary: the stop time while
 * inside the window, the start time while outside. cleanUp works out which side of the window the
 * current time is on, and on each transition it flips applied and calls notifyApplied or
 * notifyReleased. startAction registers the receiver only after setSchedule has supplied valid,
 * distinct times. release unregisters the receiver, saves the alarm time to clock and cancels the
 * alarm. The fields paused, applied, active, clock and context are inherited from BaseAction.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.Calendar;

public class ScheduleAlarm extends BaseAction {
    static final String TAG = LogTag.getTag(ScheduleAlarm.class);

    /**
     * Passes each broadcast back to this instance. It is registered in startAction and
     * unregistered in release.
     */
    private BroadcastReceiver alarmReceiver = new ScheduleReceiver(this);
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    private TimeOfDay startSchedule;
    private TimeOfDay endSchedule;
    /**
     * Epoch milliseconds of the last armed alarm. The receiver compares it with the current time
     * when the clock changes, and release stores it into clock.
     */
    long alarmTimeMillis;

    public ScheduleAlarm(Context context) {
        super(context);

        alarmManager = (AlarmManager) this.context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(
                "com.pelsavio.mobileutilities.optimizer.optimize.profile.action.SCHEDULE_CHANGE");
        // All scheduling reuses this single PendingIntent, so each AlarmManager.set replaces the
        // previous alarm and cancelAlarm clears it.
        alarmIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
    }

    private void armAlarmFor(TimeOfDay time) {
        Calendar target = toCalendar(time);
        Calendar now = Calendar.getInstance();

        scheduleAlarmAt(target, now);
    }

    /**
     * A paused instance arms nothing. A target earlier than now moves to tomorrow: at 23:00, a
     * target of 08:30 today becomes 08:30 tomorrow. A target equal to now is kept.
     */
    private synchronized void scheduleAlarmAt(Calendar target, Calendar now) {
        if (paused) {
            return;
        }
        if (target.before(now)) {
            target.add(Calendar.DATE, 1);
        }

        alarmTimeMillis = target.getTimeInMillis();

        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, alarmIntent);
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "send alarm at:" + target.toString());
        }
    }

    // Also true when the schedule wraps past midnight (stop before start)
    private boolean isInSchedule(Calendar start, Calendar stop, Calendar target) {
        // Bounds are strict, so the exact start minute counts as outside. With start 22:00 and
        // stop 08:30, stop is before start; at 23:00 start is before target, so the result is
        // true, while at 12:00 both checks fail and it is false.
        if ((start.before(target) && target.before(stop))
                || (stop.before(start)
                        && (start.before(target) || target.before(stop))))
            return true;
        else
            return false;
    }

    /**
     * Uses today's date with the given hour and minute, and seconds and milliseconds set to zero.
     */
    private Calendar toCalendar(TimeOfDay time) {
        Calendar result = Calendar.getInstance();
        result.set(Calendar.HOUR_OF_DAY, time.getHour());
        result.set(Calendar.MINUTE, time.getMinute());
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    /**
     * A forced start while the saved alarm time still lies ahead clears applied and arms only the
     * start alarm; any other case runs cleanUp against the current time.
     */
    private void applyScheduleState(boolean force) {
        if (force && isLastRunRecent()) {
            synchronized (this) {
                applied = false;

                armAlarmFor(startSchedule);
            }
        } else {
            cleanUp();
        }
    }

    final synchronized void cancelAlarm() {
        alarmManager.cancel(alarmIntent);
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "cancel alarm");
        }
    }

    /**
     * Also returns true when there is no clock; otherwise true only while the stored time is later
     * than now.
     */
    private boolean isLastRunRecent() {
        boolean result = true;

        if (clock != null) {
            Calendar prev = Calendar.getInstance();
            prev.setTimeInMillis(clock.getTime());

            Calendar now = Calendar.getInstance();

            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "last time:" + prev.getTime() + " now:"
                        + now.getTime());
            }

            result = now.before(prev);
        } else {
            if (DebugFlags.debugEnabled) {
                Log.d(TAG, "no data!");
            }
        }

        return result;
    }

    /**
     * The times are assigned under the lock, and onSettingsChanged is called after the lock is
     * released.
     */
    public void setSchedule(TimeOfDay startTime, TimeOfDay endTime) {
        synchronized (this) {
            startSchedule = startTime;
            endSchedule = endTime;
        }

        onSettingsChanged();
    }

    @Override
    protected void startAction(boolean force) {
        // The active guard keeps the receiver from being registered twice. applyScheduleState
        // still runs on every call while active.
        synchronized (this) {
            if (!active && canApply()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(
                        "com.pelsavio.mobileutilities.optimizer.optimize.profile.action.SCHEDULE_CHANGE");
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                context.registerReceiver(alarmReceiver, filter);

                active = true;
            }
        }

        if (active)
            applyScheduleState(force);
    }

    @Override
    protected void apply() {
        // Cancels the pending alarm, then cleanUp re-evaluates the window and arms the next
        // boundary.
        cancelAlarm();
        cleanUp();
    }

    @Override
    protected synchronized boolean canApply() {
        // Needs both times present and valid, and rejects start and end with the same getMinutes
        // value, which would give an empty window.
        if (startSchedule == null || !startSchedule.isValid()
                || endSchedule == null || !endSchedule.isValid()
                || startSchedule.getMinutes() == endSchedule.getMinutes()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected synchronized void release() {
        // The receiver is unregistered only when active, since it was registered only on
        // activation.
        if (active) {
            active = false;

            context.unregisterReceiver(alarmReceiver);

            if (clock != null)
                clock.setTime(alarmTimeMillis);

            cancelAlarm();
        }
    }

    @Override
    public String getName() {
        return "schedule";
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Package-private so the receiver can call it. It expects startSchedule and endSchedule to be
     * set, which canApply ensured before activation.
     */
    void cleanUp() {
        Calendar start = toCalendar(startSchedule);
        Calendar stop = toCalendar(endSchedule);
        Calendar target = Calendar.getInstance();

        boolean actionShouldBegin = isInSchedule(start, stop, target);

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "do update, action begin:" + applied
                    + " need change:" + actionShouldBegin);
        }

        // Notifications fire only on a change of applied, so repeated alarms inside the same
        // window re-arm without notifying again.
        if (actionShouldBegin) {
            scheduleAlarmAt(stop, target);

            if (!applied) {
                setApplied(true);

                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "schedule action begin");
                }
                notifyApplied();
            }
        } else {
            scheduleAlarmAt(start, target);

            if (applied) {
                setApplied(false);

                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "schedule action end");
                }
                notifyReleased();
            }
        }
    }
}
