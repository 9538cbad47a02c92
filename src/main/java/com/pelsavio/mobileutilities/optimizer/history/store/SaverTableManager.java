package com.pelsavio.mobileutilities.optimizer.history.store;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the history_optimize table of OptimizerDatabase; MarsDatabaseHelper is its sibling.
 */
public class SaverTableManager {
    private static SaverTableManager instance;

    private SaverTableManager() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized SaverTableManager getInstance() {
        if (instance == null) {
            instance = new SaverTableManager();
        }
        return instance;
    }

    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets both creation and upgrade call this without failing on an existing
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS history_optimize(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,time INTEGER,content TEXT);");
    }

    /**
     * The table has kept its columns since version 1, so an upgrade only makes sure it exists.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db);
    }
}
