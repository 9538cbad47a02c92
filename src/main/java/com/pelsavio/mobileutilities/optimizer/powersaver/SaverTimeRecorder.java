/*
 * Keeps a per-date total of battery-saving seconds in a SavingReportStore. addSavingTime and
 * addSavingTimeForDate look up the date's stored total and then either overwrite it with the sum
 * or insert a new row, both capped at 23 hours. updateHourSaverTimeRecord turns a screen-off
 * interval and a per-hour saving rate into those per-date additions. It splits the interval at
 * midnight and credits any whole days in between. The hour and day helpers work on Calendar
 * millisecond differences.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;
import com.pelsavio.mobileutilities.optimizer.saver.SavingReportStore;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import java.sql.Date;
import java.text.DateFormat;
import java.util.Calendar;

public class SaverTimeRecorder {

    private static final String logTag = LogTag.getTag(SaverTimeRecorder.class);
    /**
     * Per-date store of saved seconds. Every read and write in this class goes through it, keyed
     * by a java.sql.Date or its string form.
     */
    private SavingReportStore store;

    /**
     * Builds the store before enableSaverIfNeeded, which only sets the AppPreferences init flag
     * when it finds the flag unset.
     */
    public SaverTimeRecorder(Context context) {
        this.store = new SavingReportStore(context);
        this.enableSaverIfNeeded();
    }
    /**
     * calc whole hours between two calendars
     * @param later
     * @param first
     * @return
     */
    private int getHourDifference(Calendar later, Calendar first){
        // Integer division truncates toward zero, so 2 h 59 min gives 2 and the rest is left to
        // getHourPercent. The divisor 3,600,000 fits in an int.
        int diffHours = (int) ((later.getTimeInMillis() - first.getTimeInMillis()) / (1000 * 60 * 60));
        return diffHours;
    }

    /**
     * Returns the saved seconds for a date string. The callers treat -1 as no row for that date
     * and insert instead of update.
     */
    private Long getTodayTime(String date){
        return store.getSavedTime(date);
    }


    private void enableSaverIfNeeded(){
    	boolean isInited =AppPreferences.isSaverTimeRecorderInit();
    	if(!isInited){
    		AppPreferences.setSaverTimeRecorderInit(true);
    	}

    }
    /**
     * percentage of the last partial hour between two calendars
     *
     * @param later
     * @param first
     * @return
     */
    private float getHourPercent(Calendar later, Calendar first) {
        // Milliseconds past the last whole hour. 2 h 15 min leaves 900,000, which the next line
        // turns into 25 percent (900,000 * 100 / 3,600,000).
        float diffMinutes =  (later.getTimeInMillis() - first.getTimeInMillis()) % (1000 * 60 * 60);
        float percent = diffMinutes *100 / ((float)1000 * 60 * 60);
        return percent;
    }

    /**
     * updates an existing record, capped at 23 hours
     * @param date
     * @param timer
     */
    private void saveTodayTime(Date date, long timer) {
    	// The row is overwritten with the summed total, so the cap applies to the day as a whole.
    	// For example, 80,000 stored plus 5,000 new becomes 82,800 (23 hours), not 85,000.
    	long savingtime = 0;
    	if(timer>23*3600){
    		savingtime = 23*3600;
    	} else {
    		savingtime = timer;
    	}

        store.updateSavedTime(date, savingtime);
    }
    /**
     *
     * @param offTime
     * @param onTime
     * @return
     */
    private int getDurationDays(Calendar offTime, Calendar onTime) {
        // The caller passes the midnight ending the off day as offTime and the midnight starting
        // the on day as onTime, so l is the distance between those two midnights.
        long l = onTime.getTimeInMillis() -  offTime.getTimeInMillis();
        if(DebugFlags.debugEnabled)
            Log.d(logTag, "offTime: "+offTime.getTimeInMillis() + " onTime "+onTime.getTimeInMillis() + " distance "+l);
        // On the same day the two midnights are 24 hours apart the wrong way (l = -86,400,000),
        // giving 0. On the next day they are equal (l = 0), giving 1.
        if(l <= - 1 * 1000){
            return 0;
        } else if(l < 1 * 1000){// within one second
            return 1;
        } else {
            // Two days later l is 86,400,000, so the result is 1 + 1 = 2. The result counts
            // calendar days from the off day to the on day.
            int diffDay = (int) ((onTime.getTimeInMillis() - offTime.getTimeInMillis()) / (1000 * 60 * 60 * 24));
            return diffDay+1;
        }
    }

    /**
     * inserts a new record, capped at 23 hours
     * @param date
     * @param saverTime
     */
    private void saveTimeRecord(Date date, long saverTime) {
        // Same 82,800-second cap as saveTodayTime, applied to the first row of a date.
        long timer = 0;
    	if(saverTime > 23 * 3600){
    		timer = 23 * 3600;
    	} else {
    		timer = saverTime;
    	}
        store.insertSavedTime(date, timer);
    }

    /**
     * the time unit is second
     *
     * @param time
     */
    public void addSavingTime(long time) {
        // A zero or negative amount records nothing. The row date is today's date from the system
        // clock.
        if (time > 0) {
            java.util.Date utilDate = new java.util.Date();
            Date t = new Date(utilDate.getTime());
            // java.sql.Date.toString gives yyyy-mm-dd, which is the lookup key. The insert or
            // update below takes the Date itself.
            Long todayTime = getTodayTime(t.toString());

            if (todayTime != -1) {
                saveTodayTime(t, todayTime + time);
            } else {
                saveTimeRecord(t, time);
            }
            //for debug test
            if(DebugFlags.debugEnabled){
            Log.d(logTag, "data info: " + t + " time " + time+" today time:"+todayTime);
            Calendar cal = Calendar.getInstance();
            BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(cal.getTime()) + " on add saving time: "+time+ " todayTime: "+todayTime+"\n").getBytes(), "saver time.log");
            }
        }
    }

    /**
     * the time unit is second
     * @param date
     * @param time
     */
    public void addSavingTimeForDate(Date date, long time) {
        // Same lookup-then-update-or-insert as addSavingTime, but for a caller-chosen date, which
        // lets updateHourSaverTimeRecord credit past days.
        if (time > 0) {
        	Long todayTime = getTodayTime(date.toString());
        	if (todayTime != -1) {
                saveTodayTime(date, todayTime + time);
            } else {
                saveTimeRecord(date, time);
            }
            //for debug test
            if(DebugFlags.debugEnabled){
                Log.d(logTag, "data info with date: " + date + " time " + time+" today time:"+todayTime);
                Calendar cal = Calendar.getInstance();
                BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(cal.getTime()) +" off add "+ date.toString()+ " todayTime: "+todayTime+" saving time: "+time+"\n").getBytes(), "saver time.log");
            }
        }
    }
    /**
     * only for screen off saver time record
     * @param offTime
     * @param onTime
     * @param saverTimeSecond
     */
    public void updateHourSaverTimeRecord(Calendar offTime, Calendar onTime, long saverTimeSecond) {
        // saverTimeSecond is treated as seconds saved per hour of screen-off, since it is
        // multiplied by hours below. A negative value or a null time records nothing.
        if (saverTimeSecond >= 0 && offTime != null && onTime != null) {
            // midnight at the start of the screen-on day
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(onTime.getTime());
            cal1.set(Calendar.HOUR_OF_DAY, 0);
            cal1.set(Calendar.MINUTE, 0);
            cal1.set(Calendar.SECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);
            // midnight at the end of the screen-off day
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(offTime.getTime());
            // A lenient Calendar rolls HOUR_OF_DAY 24 over to 00:00 of the following day.
            cal2.set(Calendar.HOUR_OF_DAY, 24);
            cal2.set(Calendar.MINUTE, 0);
            cal2.set(Calendar.SECOND, 0);
            cal2.set(Calendar.MILLISECOND, 0);
            String debugInfo = "offTime: "+DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(offTime.getTime()) + " onTime "+DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(onTime.getTime())
                    + " calendarEndDay: "+DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(cal1.getTime()) + " calendarStartDay: "+ DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(cal2.getTime());
            if (DebugFlags.debugEnabled) {
                Log.d(logTag, debugInfo);
            }
            // screen state status: off -> on
            if (offTime.getTime().before(onTime.getTime())) {
                // endHours counts whole hours from the on day's midnight to the on time.
                // startHours counts whole hours from the off time to the midnight ending the off
                // day.
                int endHours = getHourDifference(onTime, cal1);
                int startHours = getHourDifference(cal2, offTime);
                int durationDays = getDurationDays(cal2, cal1);
                if (DebugFlags.debugEnabled) {
                    Log.d(logTag, "endHours: " + endHours + " startHours " + startHours+" durationDays:"+durationDays);
                    Calendar cal = Calendar.getInstance();
                    BatteryLogWriter.writeBattery((DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(cal.getTime()) + " updateHourSaverTimeRecord():  off status "+ debugInfo + " endHours: " + endHours + " startHours " + startHours+" durationDays:"+durationDays +"\n").getBytes(), "saver time.log");
                }
                if (durationDays == 0) {
                    // off and on on the same day
                    int hour = getHourDifference(onTime, offTime);
                    // Example: off 10:00, on 12:30 and 600 per hour give hour 2 and 50 percent, so
                    // 1200 + 300 = 1500. Under one whole hour, saverTimeSecond is recorded
                    // unscaled.
                    if (hour != 0) {
                        float offMinute = getHourPercent(onTime, offTime);
                        long adj_saver = (long) (hour * saverTimeSecond + saverTimeSecond * offMinute / 100);
                        addSavingTimeForDate(new Date(onTime.getTime().getTime()), adj_saver);
                    } else {
                    	addSavingTimeForDate(new Date(onTime.getTime().getTime()), saverTimeSecond);
                    }
                } else if (durationDays == 1) {
                    // Split at midnight. Off 22:30, on 01:15 and 600 per hour credit the on day
                    // 600 + 150 = 750 and the off day 600 + 300 = 900.
                    float endMinute = getHourPercent(onTime, cal1);
                    long endTimer = (long) (saverTimeSecond * endHours + saverTimeSecond
                            * endMinute / 100);
                    float startMinute = getHourPercent(cal2, offTime);
                    long startTimer = (long) (saverTimeSecond * startHours + saverTimeSecond
                            * startMinute / 100);
                    addSavingTimeForDate(new Date(onTime.getTime().getTime()), endTimer);
                    addSavingTimeForDate(new Date(offTime.getTime().getTime()), startTimer);
                } else if (durationDays > 1) {
                    float endMinute = getHourPercent(onTime, cal1);
                    long endTimer = (long) (saverTimeSecond * endHours + saverTimeSecond
                            * endMinute / 100);
                    float startMinute = getHourPercent(cal2, offTime);
                    long startTimer = (long) (saverTimeSecond * startHours + saverTimeSecond
                            * startMinute / 100);
                    addSavingTimeForDate(new Date(onTime.getTime().getTime()), endTimer);
                    addSavingTimeForDate(new Date(offTime.getTime().getTime()), startTimer);
                    // full days in between
                    long dayAdv = 1;
                    while (durationDays > 1) {
                        // The day constant is computed as an int (86,400,000, in range) and
                        // widened to long by dayAdv.
                        long dayTime = 1000 * 60 * 60 * 24 * dayAdv;
                        addSavingTimeForDate(new Date(onTime.getTime().getTime()- dayTime), 24 * saverTimeSecond);
                        durationDays--;
                        dayAdv++;
                    }
                }
            }
    	}
    }
}
