/*
 * Reads and writes per-day saved time in the SQLite table saving_report_data, where each row is
 * keyed by its date text. Every write and lookup uses java.sql.Date.toString, which gives the
 * yyyy-mm-dd form, so the strings built in getDatesBetween match stored rows. getSavedTimeBetween
 * expands a calendar range into those day strings and adds up each day's getSavedTime result,
 * skipping days that have no row. The constructor makes sure the table exists before any query
 * runs.
 */
package com.pelsavio.mobileutilities.optimizer.saver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;
import com.pelsavio.mobileutilities.optimizer.database.BaseDao;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class SavingReportStore extends BaseDao {
    private static final String logTag = LogTag.getTag(SavingReportStore.class);

    /**
     * Constructor<br>
     * Creates the saving report table if it does not exist yet.
     *
     * @param cxt
     */
    public SavingReportStore(Context cxt) {
        super(cxt);

        // tableExists also returns false when its query fails, so a failed check leads to a create
        // attempt as well.
        if (!tableExists("saving_report_data")) {
            ScanTaskManager.getInstance().createTable(database.getWritableDatabase());
        }
    }

    /**
     * Returns every day from from to to, both ends included, as yyyy-mm-dd strings. The list is
     * empty when either bound is null or when from is after to. Example: March 30 to April 1 gives
     * three entries.
     */
    private ArrayList getDatesBetween(Calendar from, Calendar to) {
        ArrayList list = new ArrayList();
        if (from == null || to == null) {
            return list;
        }

        // Cloned so that stepping the cursor leaves the caller's from calendar unchanged.
        Calendar cursor = (Calendar) from.clone();

        int year;
        int day;
        int month;
        // One Date object is reused; the list stores its string rather than the object, so later
        // changes do not alter earlier entries.
        Date date = new Date(0);

        while (!cursor.after(to)) {
            year = cursor.get(Calendar.YEAR);
            day = cursor.get(Calendar.DATE);
            // Calendar months are zero-based; one is added here and taken off again in setMonth.
            month = cursor.get(Calendar.MONTH) + 1;
            // The day is reset first so that setYear and setMonth cannot roll over: a date holding
            // the 31st moved to February would otherwise spill into March before setDate corrects
            // the day.
            date.setDate(1);
            date.setYear(year - 1900);
            date.setMonth(month - 1);
            date.setDate(day);
            list.add(date.toString());
            cursor.add(Calendar.DATE, 1);
        }
        return list;
    }

    public long getTotalSavedTime() {
        // Sums saved_time over the whole table, with no selection.
        return database.sumColumn("saving_report_data", "saved_time", null, null);
    }

    /**
     * Method for updating the data in the saving_report_data table.<BR/>
     *
     * @param date
     * @param savedTime
     */
    public long updateSavedTime(Date date, long savedTime) {
        ContentValues convalue = new ContentValues();
        convalue.put("date", date.toString());
        convalue.put("saved_time", savedTime);
        // Returns the number of rows changed, which is 0 when no row has this date yet.
        return database.getWritableDatabase().update("saving_report_data", convalue, "date=?",
                new String[]{date.toString()});
    }

    public long getSavedTimeBetween(Calendar from, Calendar to) {
        ArrayList dates = getDatesBetween(from, to);

        long savedTime;
        int totalTime = 0;
        Iterator it = dates.iterator();
        while (it.hasNext()) {
            String date = (String) it.next();
            // -1 marks a day without a row, and it is not added to the total.
            savedTime = getSavedTime(date);
            if (savedTime >= 0) {
                totalTime += savedTime;
            }

            if (DebugFlags.debugEnabled) {
                String dateTime = "GetSavedTime:Date: " + date + " ,Time: " + savedTime + "\n";
                BatteryLogWriter.write(dateTime.getBytes(), "saver time.log");
                Log.d(logTag, "Date: " + date + " ,Time: " + savedTime);
            }
        }

        if (DebugFlags.debugEnabled) {
            Log.d(logTag, "Total Time: " + totalTime);
        }
        return totalTime;
    }

    public boolean tableExists(String tableName) {
        Cursor cursor = null;
        if (tableName == null) {
            return false;
        }

        boolean result = false;
        try {
            // The name is trimmed, so surrounding spaces still match, and it is bound as a query
            // argument rather than joined into the SQL.
            cursor = database.getReadableDatabase().rawQuery(
                    "select count(*) as c from sqlite_master where type ='table' and " + "name =?",
                    new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Method for getting the saved_time value of a date.<BR/>
     *
     * @param date
     */
    public long getSavedTime(String date) {
        String where = "date=?";
        String[] selectionArgs = {date};
        Cursor cursor = database.getReadableDatabase().query("saving_report_data",
                new String[]{"saved_time"}, where, selectionArgs, null, null, null);

        // -1 is returned when the date has no row, and getSavedTimeBetween skips it; a stored 0 is
        // a real value.
        long time = -1;
        if (cursor != null && cursor.moveToNext()) {
            time = cursor.getLong(0);
        }
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, e.getMessage(), e.getCause());
        }
        return time;
    }

    /**
     * Method for inserting the data into the saving_report_data table.<BR/>
     *
     * @param date
     * @param savedTime
     */
    public long insertSavedTime(Date date, long savedTime) {

        ContentValues convalue = new ContentValues();
        convalue.put("date", date.toString());
        convalue.put("saved_time", savedTime);
        // SQLiteDatabase.insert returns the new row id, or -1 on error.
        return database.getWritableDatabase().insert("saving_report_data", null, convalue);
    }

}
