/*
 * Wraps one SQLite file whose tables belong to four table managers, creating or upgrading them
 * when SQLiteOpenHelper first opens it. Callers share the single instance from getInstance and run
 * aggregate queries through sumColumn and countRows. Both build SQL from a table name and an
 * optional WHERE clause, query through the overridden getWritableDatabase, and return -1 when no
 * row can be read.
 */
package com.pelsavio.mobileutilities.optimizer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.history.store.SaverTableManager;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsDatabaseHelper;
import com.pelsavio.mobileutilities.optimizer.saver.ScanTaskManager;
import com.pelsavio.mobileutilities.optimizer.whitelist.database.BatteryStatsTableManager;

public class OptimizerDatabase extends SQLiteOpenHelper {

    private static final String TAG = LogTag.getTag(OptimizerDatabase.class);

    private static final String DATABASE_NAME = "optimizer.dat";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on files created with a lower version.
     */
    private static final int DATABASE_VERSION = 4;
    private static OptimizerDatabase instance;

    /**
     * Synchronized so concurrent first calls build only one helper; later calls ignore their
     * context and return the existing instance.
     */
    public static synchronized OptimizerDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new OptimizerDatabase(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        }
        return instance;
    }

    private OptimizerDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public long sumColumn(String tableName, String columnName, String selection, String[] selectionArgs) {
        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Table name cannot be empty.");
        }

        StringBuilder sql = new StringBuilder();
        // Names are concatenated unescaped and the selection is appended verbatim; for example
        // column mah, table usage and selection uid = ? give SELECT SUM(mah) FROM usage WHERE uid
        // = ?, with selectionArgs binding each ? in order.
        sql.append("SELECT SUM(").append(columnName).append(") FROM " + tableName);
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE ").append(selection);
        }

        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().rawQuery(sql.toString(), selectionArgs);
            // -1 covers a missing cursor or no row; a SUM over no matching rows still returns one
            // row, holding SQL NULL.
            if(cursor == null){
                return -1;
            }
            if(!cursor.moveToFirst()){
                return -1;
            }
            return cursor.getLong(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public long countRows(String tableName, String selection, String[] selectionArgs) {
        if (TextUtils.isEmpty(tableName)) {
            throw new IllegalArgumentException("Table name cannot be empty.");
        }
        String sql = "SELECT COUNT(*) FROM " + tableName;
        if (!TextUtils.isEmpty(selection)) {
            sql += " WHERE " + selection;
        }
        Cursor cursor = null;
        try {
            cursor = getWritableDatabase().rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached only when no count row was read; the log line depends on
        // DebugFlags.errorEnabled.
        if(DebugFlags.errorEnabled){
            Log.e(TAG, "get count failed.");
        }
        return -1;
    }

    /**
     * Catches any exception from opening the file, logs it only when error logging is on, and
     * returns null in that case instead of throwing.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase dataBase = null;
        try {
            dataBase = super.getWritableDatabase();
        } catch (Exception e) {
            if(DebugFlags.errorEnabled){
                Log.e(TAG, e.getMessage(), e.getCause());
                e.printStackTrace();
            }
        }
        return dataBase;
    }

    /**
     * Runs once for a new file; each manager creates its own table on the same connection, in this
     * order.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        BatteryStatsTableManager.getInstance().createTable(database);
        SaverTableManager.getInstance().createTable(database);
        MarsDatabaseHelper.getInstance().createTable(database);
        ScanTaskManager.getInstance().createTable(database);
    }

    /**
     * Every manager gets the same version pair, so opening a version 3 file now calls all four
     * with 3 and 4, and each migrates its own table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        BatteryStatsTableManager.getInstance().onUpgrade(database, oldVersion, newVersion);
        SaverTableManager.getInstance().onUpgrade(database, oldVersion, newVersion);
        MarsDatabaseHelper.getInstance().onUpgrade(database, oldVersion, newVersion);
        ScanTaskManager.getInstance().onUpgrade(database, oldVersion, newVersion);
    }
}
