package com.pelsavio.mobileutilities.common.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Date;

public class TimeFormat
{

    /**
     * Time difference to format. e.g. 4d 3h 2m 1s
     * @param millisecondDiff the time difference in milliseconds
     * @return the formatted String representation of the time difference.
     */
    public static String formatDuration(long millisecondDiff) {

        // This value is in seconds despite its name.
        long timeMillisecond = millisecondDiff / 1000;
        long m = timeMillisecond / 60;
        long h = m / 60;
        long d = h / 24;

        timeMillisecond = timeMillisecond % 60;
        m = m % 60;
        h = h % 24;

        String s = "";
        if (d > 0)
            s += d + "d " ;
        if (h > 0)
            s += h + "h " ;
        if (m > 0)
            s += m + "m " ;
        if (timeMillisecond > 0)
            s += timeMillisecond + "s " ;

        return s;
    }

    /**
     * Format date time for dashboard and other applications.
     * @param context
     * @param date
     * @return Formated date time string.
     */
    public static String formatDate(Context context, Date date) {
        Time now = new Time();
        now.setToNow();
        Time date_time = new Time();
        date_time.set(date.getTime());
        int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM
                | DateUtils.FORMAT_NO_NOON | DateUtils.FORMAT_NO_MIDNIGHT;
        if (date_time.year != now.year) {
            // Different year: date with year
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        } else if (date_time.yearDay != now.yearDay) {
            // Same year, different date: date only
            flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            // Same day: time only
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        return DateUtils.formatDateTime(context, date.getTime(), flags);
    }
}
