/*
 * Stores and reads history rows through HistoryDatabase. addRecord writes a record's type, time
 * and content. clearOldHistory then counts the rows and, above 2000, trimHistory deletes
 * everything older than the 2000 newest by time. Queries return rows newest first, filtered by
 * type 0 to 2 or unfiltered for any other value. readRecord turns the current cursor row into the
 * record class for its type.
 */
package com.pelsavio.mobileutilities.optimizer.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.history.store.HistoryDatabase;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsStoredRecord;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

public class HistoryManager {
    private final static String logTag = LogTag.getTag(HistoryManager.class);

    HistoryDatabase database = null;

    public HistoryManager(Context context) {
        database = new HistoryDatabase(context);
    }

    private void clearOldHistory() {
        int n = 0;
        // count(*) with no grouping yields exactly one row, so moveToFirst needs no check.
        SQLiteCursor cursor = (SQLiteCursor) database.queryRecords(new String[]{"count(*)"}, null, null, null, null);
        cursor.moveToFirst();
        n = cursor.getInt(cursor.getColumnIndex("count(*)"));
        if (DebugFlags.debugEnabled) {
            Log.d(logTag, "clearOldHistory, count = " + n);
        }
        cursor.close();

        int CountOfOld = 2000;
        if (CountOfOld < n) {
            if (DebugFlags.debugEnabled) {
                Log.d(logTag, "start to remove old history");
            }
            trimHistory(CountOfOld);
        }
    }

    private void trimHistory(int n) {
        // SQLite reads "2000, 1" as offset 2000 and count 1, which selects the 2001st newest row.
        // Example: with 2003 rows of distinct times, its time t is found and the rows with
        // time<=t, the three oldest, are deleted. Rows tied at t are deleted too.
        String limit = n + ", 1";
        SQLiteCursor cursor = (SQLiteCursor) database.queryRecords(new String[]{"time"}, null, null, "time DESC", limit);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            long t = cursor.getLong(cursor.getColumnIndex("time"));

            String where = "time<=" + t;
            database.deleteRecords(where, null);
        }

        cursor.close();
    }

    public Cursor getAllHistory() {
        return getHistoryByType(-1);
    }

    public Cursor getHistoryByType(int type) {
        String[] projection = new String[]{
                "_id", "type", "time", "content"
        };
        String selection = null;
        String[] selectionArgs = null;

        if (type < 0 || type > 2) {
            selection = null;
        } else {
            selection = "type=?";
            selectionArgs = new String[]{String.valueOf(type)};
        }

        String sortOrder = "time DESC";

        return database.queryRecords(projection, selection, selectionArgs, sortOrder, null);
    }

    /**
     * Expects the cursor on a row with type, time and content columns, as getHistoryByType
     * returns. Types 0 and 1 share OptimizeRecord; other unknown types get a plain HistoryRecord,
     * whose setContent keeps nothing.
     */
    public HistoryRecord readRecord(Cursor cursor) {
        HistoryRecord record;

        int type = cursor.getInt(cursor.getColumnIndex("type"));

        switch (type) {
            case 0:
            case 1:
                record = new OptimizeRecord(type);
                break;
            case 2:
                record = new MarsStoredRecord();
                break;
            default:
                record = new HistoryRecord(type);
                break;
        }

        record.setTime(cursor.getLong(cursor.getColumnIndex("time")));
        record.setContent(cursor.getString(cursor.getColumnIndex("content")));

        return record;
    }

    public void addRecord(HistoryRecord record) {
        // Failures from the insert or the trim are logged when error logging is on and otherwise
        // swallowed.
        try {
            ContentValues values = new ContentValues();
            values.put("type", record.getType());
            values.put("time", record.getTime());
            values.put("content", record.getContent());
            database.insertRecord(values);

            clearOldHistory();
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
            }
        }
    }

    public void addRecord(OptimizeRecord record) {
        // The cast selects the HistoryRecord overload; without it this call would resolve to
        // itself and recurse.
        addRecord((HistoryRecord) record);
    }

    public void deleteByType(int type) {
        String selection = null;
        String[] selectionArgs = null;

        // A type outside 0 to 2 leaves selection null, which deletes every row.
        if (type >= 0 && type <= 2) {
            selection = "type=?";
            selectionArgs = new String[]{String.valueOf(type)};
        }

        database.deleteRecords(selection, selectionArgs);
    }
}
