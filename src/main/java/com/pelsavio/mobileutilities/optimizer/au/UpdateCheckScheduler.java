/*
 * Schedules a weekly wake-up broadcast for a product update check at a random time of day that is
 * kept per install. generateRandomTime keeps an hour and minute in the "share_preference" store,
 * and scheduleUpdateCheck reads them back. nextScheduledTime turns them into the next matching
 * instant, from which a repeating AlarmManager alarm fires the update-check intent.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

public class UpdateCheckScheduler {
    /**
     * The 9-character prefix plus the 20-character simple name give 29 characters, so buildLogTag
     * keeps only the first 23.
     */
    final public static String logTag = LogTagUtil.buildLogTag(UpdateCheckScheduler.class);
    
    /**
     * Returns today at scheduledHour:scheduledMinute with seconds zeroed, or tomorrow if now is
     * true or that time has passed or is the current minute. At 14:30, slots 14:30 and 10:05 give
     * tomorrow, while 16:00 gives today.
     */
    static Calendar nextScheduledTime(int scheduledHour, int scheduledMinute, boolean now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (now || 
                ((scheduledHour < hour) || 
                 (scheduledHour == hour && scheduledMinute <= minute))) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, scheduledHour);
        calendar.set(Calendar.MINUTE, scheduledMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    synchronized static public void scheduleUpdateCheck(Context context, boolean first) {
        Log.d(logTag, "setAlarmCheck");

        // With first set to true, a new random time is stored and nextScheduledTime is forced to
        // start from tomorrow.
        generateRandomTime(context, first);
        
        SharedPreferences prefs = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        int RANDOM_HOUR = prefs.getInt("RandomHour", 15);
        int RANDOM_MINUTE = prefs.getInt("RandomMinute", 0);
        Log.d(logTag, "RANDOM_HOUR = " + RANDOM_HOUR + ", RANDOM_MINUTE = " + RANDOM_MINUTE);
        
        Calendar c = nextScheduledTime(RANDOM_HOUR, RANDOM_MINUTE, first);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi;

        Intent intent = new Intent("com.pelsavio.mobileutilities.optimizer.au.DO_PRODUCT_UPDATE_CHECK");
        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before making a new one. The
        // repeat interval of 604800000 ms is 7 × 24 × 3600 × 1000, one week.
        pi = PendingIntent.getBroadcast(context, 279, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        
        // repeat weekly
        am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), 604800000L, pi);
        
    }
    
    /**
     * Draws a new time only when either key is missing (read as -1) or modifyRandomTime is true,
     * so otherwise the stored time is kept across reschedules. nextInt(9)+9 gives hours 9 to 17,
     * and nextInt(60) gives minutes 0 to 59.
     */
    synchronized public static void generateRandomTime(Context context, boolean modifyRandomTime) {
        Log.d(logTag, "In genRandomTime, isReset = " + modifyRandomTime);
        Random rnd = new Random();
        SharedPreferences prefs = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        int RANDOM_HOUR = prefs.getInt("RandomHour", -1);
        int RANDOM_MINUTE = prefs.getInt("RandomMinute", -1);
        if (RANDOM_HOUR == -1 
                || RANDOM_MINUTE == -1 
                || modifyRandomTime == true) {
                
            RANDOM_HOUR = rnd.nextInt(9) + 9;       // 9 ~ 17
            RANDOM_MINUTE = rnd.nextInt(60);        // 0 ~ 59
            
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("RandomHour", RANDOM_HOUR);
            editor.putInt("RandomMinute", RANDOM_MINUTE);
            editor.commit();
        }
    }    
}
