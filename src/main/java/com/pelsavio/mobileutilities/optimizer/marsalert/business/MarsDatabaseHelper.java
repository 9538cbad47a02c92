/*
 * Supplies the schema and upgrade steps for the mars_record table as a lazily created singleton.
 * createTable makes the table if it is absent. onUpgrade, given the old and new schema versions,
 * either copies type 2 rows from history_optimize into mars_record and then deletes them, or adds
 * the malrank column with default 600 when upgrading from version 3. readHistory, queryHistory and
 * deleteHistory all filter history_optimize on the same type value 2, so the rows read and the
 * rows deleted are the same set.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.ArrayList;
import java.util.List;

public class MarsDatabaseHelper {
    private static final String TAG = LogTag.getTag(MarsDatabaseHelper.class);
    private static MarsDatabaseHelper instance;

    private MarsDatabaseHelper() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each build an instance; the first
     * call creates it and every later call returns that same object.
     */
    public static synchronized MarsDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new MarsDatabaseHelper();
        }
        return instance;
    }

    /**
     * Returns one record per history row, oldest first, with only time and content filled in. Any
     * exception while reading is logged when error logging is on, and the list built so far is
     * returned, so a failure gives a partial or empty list rather than an error.
     */
    private List readHistory(SQLiteDatabase sqldb) {
        List data = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = queryHistory(sqldb);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body does not run and an empty list comes back.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MarsStoredRecord temp = new MarsStoredRecord();
                temp.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                temp.setContent(cursor.getString(cursor.getColumnIndex("content")));
                data.add(temp);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, ex.getMessage(), ex.getCause());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    private void deleteHistory(SQLiteDatabase sqldb) {
        sqldb.delete("history_optimize", "type" + "=?", new String[] { String.valueOf(2)});
    }

    private Cursor queryHistory(SQLiteDatabase sqldb) {
        return sqldb.query("history_optimize", new String[] {
                "time", "content"
        }, "type" + "=?", new String[] { String.valueOf(2)},
                null, null, "time" + " ASC", null);
    }

    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this on a database that may already hold the table
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS mars_record(pkgname TEXT PRIMARY KEY,appname TEXT,rank INTEGER not null,time INTEGER not null,malrank INTEGER not null,extras TEXT);");
    }

    public void onUpgrade(SQLiteDatabase sqldb, int oldVersion, int newVersion) {
        // Only the exact steps from 2 to 3 or later and from 3 to 4 or later are handled; any
        // other pair, such as 1 to 4, changes nothing. The branches exclude each other, so a
        // 2-to-4 upgrade takes only the first one, whose createTable already declares malrank.
        if (oldVersion == 2 && newVersion >= 3) {
            // move old reputation history rows into the mars_record table
            createTable(sqldb);
            List old = readHistory(sqldb);
            for (Object o : old) {
                MarsStoredRecord temp = (MarsStoredRecord) o;
                ContentValues contentValues = new ContentValues();
                // pkgname takes getPackageName and appname takes getAppName.
                contentValues.put("pkgname", temp.getPackageName());
                contentValues.put("time", temp.getTime());
                contentValues.put("appname", temp.getAppName());
                contentValues.put("rank", temp.getRank());
                // Migrated rows get malrank 600, the same value that the version 4 column default
                // gives to existing rows.
                contentValues.put("malrank", 600);

                // pkgname is the primary key, so replace lets a later row with the same pkgname
                // overwrite an earlier one; because rows are read oldest first, the newest one
                // wins.
                sqldb.replace("mars_record", null, contentValues);
            }
            // Runs only after the copy loop has finished writing, so history rows are removed only
            // once they have all been copied.
            deleteHistory(sqldb);
        }
        else if(oldVersion == 3 && newVersion >= 4){
            sqldb.execSQL("ALTER TABLE mars_record ADD COLUMN malrank INTEGER NOT NULL DEFAULT '600';");
        }
    }
}
