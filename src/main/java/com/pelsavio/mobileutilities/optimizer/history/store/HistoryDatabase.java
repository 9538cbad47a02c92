/*
 * Wraps the history_optimize table for HistoryManager. Queries return a cursor that the caller
 * must close. Insert and delete log and swallow any exception, so their callers never see a
 * failure.
 */
package com.pelsavio.mobileutilities.optimizer.history.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.database.BaseDao;

public class HistoryDatabase extends BaseDao {
    private static final String logTag = LogTag.getTag(HistoryDatabase.class);

    public HistoryDatabase(Context ctx) {
        super(ctx);
    }

    public Cursor queryRecords(String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
        // Opens the database for writing even to read. Unlike insert and delete, query exceptions
        // reach the caller. limit is passed to SQLite as text, for example "2000, 1".
        SQLiteDatabase db = database.getWritableDatabase();
        return db.query("history_optimize",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder,
                limit);
    }

    public void insertRecord(ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = database.getWritableDatabase();
            // The returned row id is ignored.
            db.insert("history_optimize", null, values);
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
            }
        }
    }

    public void deleteRecords(String where, String[] whereArgs) {
        try {
            SQLiteDatabase db = database.getWritableDatabase();
            // A null where clause deletes every row.
            db.delete("history_optimize", where, whereArgs);
        } catch (Exception e) {
            if (DebugFlags.errorEnabled) {
                Log.e(logTag, e.getMessage(), e.getCause());
            }
        }
    }
}
