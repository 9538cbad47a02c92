package com.pelsavio.mobileutilities.optimizer.whitelist.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the whiteList table of OptimizerDatabase; MarsDatabaseHelper is its sibling.
 */
public class BatteryStatsTableManager {
    private static BatteryStatsTableManager instance;

    private BatteryStatsTableManager() {
    }

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized BatteryStatsTableManager getInstance() {
        if (instance == null) {
            instance = new BatteryStatsTableManager();
        }
        return instance;
    }

    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every create or upgrade without failing on an existing
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS whiteList(package_name TEXT);");
    }

    /**
     * The table has kept its columns since version 1, so an upgrade only makes sure it exists.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }
}
