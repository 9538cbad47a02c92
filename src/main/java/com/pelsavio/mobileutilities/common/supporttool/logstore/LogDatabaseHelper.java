/*
 * Owns the SQLite file logCollector.db at schema version 1, which holds one table, log_history,
 * with an integer id, a token and a time column. Creation just makes the table. Upgrade and
 * downgrade run the same rebuild: every row is copied into log_history_temp, log_history is
 * recreated with the same columns, the rows are copied back and the temp table is dropped. All of
 * this runs inside one transaction, so a failure rolls back to the prior contents.
 */
package com.pelsavio.mobileutilities.common.supporttool.logstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.au.LogTagUtil;

public class LogDatabaseHelper extends SQLiteOpenHelper {

    private static final String tag = LogTagUtil.buildLogTag(LogDatabaseHelper.class);

    public LogDatabaseHelper(Context context) {
        // A null CursorFactory selects the default cursors. The stored version is compared with 1
        // to choose between onCreate, onUpgrade and onDowngrade.
        super(context, "logCollector.db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(tag, "Create database");
        if (null != db) {
            Log.d(tag, "Create database Log history");
            db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
        }
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws, so overriding it lets an older build open a
     * newer file by rebuilding the table.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldv, int newv) {
        Log.d(tag, "Downgrade database, oldVer:" + oldv + "  newVer:" + newv);
        if (null != db) {
            // endTransaction in the finally block commits only if setTransactionSuccessful was
            // reached; any exception before that rolls the whole rebuild back.
            db.beginTransaction();
            try {
                // Making the table first, if it is missing, keeps the query in migrateLogHistory
                // from failing on a fresh or damaged file.
                db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
                migrateLogHistory(db);
                // migrateLogHistory has already dropped log_history, so IF EXISTS turns this into
                // a no-op.
                db.execSQL("DROP TABLE IF EXISTS log_history");
                db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
                // _id is copied explicitly so every row keeps its id across the rebuild.
                db.execSQL("INSERT INTO log_history(_id, Token, logTime) SELECT _id, Token, logTime FROM log_history_temp");
                db.execSQL("DROP TABLE IF EXISTS log_history_temp");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        Log.d(tag, "Upgrade database, oldVer:" + oldv + "  newVer:" + newv);
        if (null != db) {
            // Same transactional rebuild as onDowngrade, step for step.
            db.beginTransaction();
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
                migrateLogHistory(db);
                db.execSQL("DROP TABLE IF EXISTS log_history");
                db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
                db.execSQL("INSERT INTO log_history(_id, Token, logTime) SELECT _id, Token, logTime FROM log_history_temp");
                db.execSQL("DROP TABLE IF EXISTS log_history_temp");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Copies rows into log_history_temp, creating that table if it does not exist. Afterwards
     * the source table is dropped; the caller copies the rows back once log_history is
     * recreated.
     */
    private void migrateLogHistory(SQLiteDatabase db) {
        Log.d(tag, "start migrate log history database");
        db.execSQL("CREATE TABLE IF NOT EXISTS log_history(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");

        // Null columns and a null selection read every column of every row.
        final Cursor history =
            db.query("log_history", null, null, null, null, null, null);

        // clone data to temp table
        db.execSQL("CREATE TABLE IF NOT EXISTS log_history_temp(_id INTEGER PRIMARY KEY, Token TEXT, logTime TEXT )");
        while (history.moveToNext()) {
            ContentValues values = new ContentValues();
            // getColumnIndex returns -1 for a missing column, but the CREATE above guarantees that
            // all three exist.
            values.put("_id",
                history.getInt(history.getColumnIndex("_id")));
            values.put("Token",
                history.getString(history.getColumnIndex("Token")));
            values.put("logTime",
                history.getString(history.getColumnIndex("logTime")));
            // If a leftover temp table already holds this _id, insert returns -1 instead of
            // throwing, and that row is not copied.
            db.insert("log_history_temp", null, values);
            Log.d(tag, "old record:" + values.toString());
        }

        // The cursor is closed before the table it reads is dropped.
        history.close();

        //drop old table
        db.execSQL("DROP TABLE IF EXISTS log_history");
    }
}
