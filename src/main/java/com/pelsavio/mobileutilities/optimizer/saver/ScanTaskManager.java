package com.pelsavio.mobileutilities.optimizer.saver;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the saving_report_data table of OptimizerDatabase; MarsDatabaseHelper is its sibling.
 */
public class ScanTaskManager {
    private static ScanTaskManager instance;

    private ScanTaskManager() {
    }

    /**
     * Synchronized so threads that call this first at the same time still share one instance.
     */
    public static synchronized ScanTaskManager getInstance() {
        if (instance == null) {
            instance = new ScanTaskManager();
        }
        return instance;
    }

    public void createTable(SQLiteDatabase db) {
        // UNIQUE on date allows at most one row per date; IF NOT EXISTS makes repeated calls
        // harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS saving_report_data(date TEXT UNIQUE,saved_time INTEGER);");
    }

    /**
     * The table has kept its columns since version 1, so an upgrade only makes sure it exists.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }
}
