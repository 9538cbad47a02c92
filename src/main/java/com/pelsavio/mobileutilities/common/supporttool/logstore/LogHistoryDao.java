/*
 * Gives shared access to log_history: insertLog adds a token with its time, and queryLogs returns
 * all rows newest first. Both methods synchronize on the single instance, which keeps the helper
 * built from the first context passed to getInstance.
 */
package com.pelsavio.mobileutilities.common.supporttool.logstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogHistoryDao {
    private static LogHistoryDao instance = null;
    private SQLiteOpenHelper helper = null;

    private LogHistoryDao(Context context) {
        helper = new LogDatabaseHelper(context);
    }

    public static LogHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new LogHistoryDao(context);
        }
        return instance;
    }

    public synchronized long insertLog(String token, long logTime) {
        ContentValues cv = new ContentValues();
        cv.put("Token", token);
        // logTime goes into a TEXT column, so SQLite stores it as text and sorts it as text;
        // millisecond values of equal length still sort as numbers.
        cv.put("logTime", logTime);

        SQLiteDatabase db = helper.getWritableDatabase();

        // With no _id given, SQLite assigns a new rowid, so each call adds a row; the result is
        // that id, or -1 on error.
        long newId = db.replace("log_history", null, cv);

        return newId;
    }

    public synchronized Cursor queryLogs() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns = new String[] { "_id", "Token",
            "logTime" };
        Cursor history;
        history = db.query("log_history", columns, null, null, null,
            null, "logTime desc");
        // The caller owns the returned cursor and must close it.
        return history;
    }
}
