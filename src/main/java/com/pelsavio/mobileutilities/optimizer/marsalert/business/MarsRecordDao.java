/*
 * Reads and writes the per-app rating rows of mars_record through the database supplied by
 * BaseDao. Every write goes through replaceRow or deleteRows, which are synchronized on the DAO
 * and log failures instead of throwing them. Reads build cursors through queryRecords on the
 * readable database. saveRecord merges a new record with the stored row before writing;
 * getAllRecords and queryAllRecords list rows newest first, and getLatestTime and getRecordCount
 * give quick summaries.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.database.BaseDao;

import java.util.ArrayList;

public class MarsRecordDao extends BaseDao {
    private static final String TAG = LogTag.getTag(MarsRecordDao.class);

    public MarsRecordDao(final Context context) {
        super(context);
    }

    private Cursor queryRecords(final String[] columns, final String selection,
            final String[] selectionArgs, final String orderBy,
            final String limit) {
        // The caller owns the returned cursor and must close it.
        return database.getReadableDatabase().query("mars_record",
                columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * When a row with the same pkgname primary key exists, replace removes it and inserts the new
     * one, so a stored row is overwritten as a whole rather than merged.
     */
    private synchronized void replaceRow(final ContentValues row) {
        try {
            database.getWritableDatabase().replace("mars_record",
                    null, row);
        } catch (Exception ex) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, ex.getMessage(), ex.getCause());
            }
        }
    }

    private synchronized void deleteRows(final String whereClause,
            final String[] whereArgs) {
        try {
            database.getWritableDatabase().delete("mars_record",
                    whereClause, whereArgs);
        } catch (Exception ex) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, ex.getMessage(), ex.getCause());
            }
        }
    }

    private long countRecords(final String selection,
            final String[] selectionArgs) {
        // A null selection counts every row, which is how getRecordCount uses it.
        return database.countRows("mars_record", selection,
                selectionArgs);
    }

    private void putRecord(final MarsRecordItem record) {
        ContentValues values = new ContentValues();
        // Every column is set on each write, because replace rebuilds the whole row and rank and
        // time are declared NOT NULL.
        values.put("pkgname", record.getPackageName());
        values.put("appname", record.getAppName());
        values.put("time", record.getTime());
        values.put("rank", record.getRank());
        values.put("malrank", record.getMalRank());

        replaceRow(values);
    }

    private Cursor queryRanks(String packageName) {
        return queryRecords(new String[] { "rank",
                "malrank" }, "pkgname" + "=?",
                new String[] { packageName
                },
                null /* orderBy */, null /* limit */);
    }

    /**
     * Returns the stored rank for the package, or -1 when no row exists. An exception from the
     * query propagates, and the cursor is still closed in either case.
     */
    public int getRank(String packageName) {
        Cursor cr = null;
        try {
            cr = queryRanks(packageName);

            int rankCol = cr.getColumnIndex("rank");

            if (cr.moveToFirst()) {
                return cr.getInt(rankCol);
            }
        } finally {
            if (cr != null) {
                cr.close();
            }
        }

        return -1;
    }

    public long getRecordCount() {
        return countRecords(null /* selection */, null /* selectionArgs */);
    }

    public void saveRecord(MarsRecordItem record) {
        // keep a previously stored dangerous rating instead of overwriting it
        if (record.getRank() > 3) {
            Cursor ranks = queryRanks(record.getPackageName());
            if (ranks.getCount() != 0) {
                ranks.moveToFirst();
                int oldrank = 0;
                int rankCol = ranks.getColumnIndex("rank");
                oldrank = ranks.getInt(rankCol);

                // The stored rank is kept only when it is 3 or less. For example, with a stored
                // rank 2 and malrank 400, a new record with rank 5 and malrank 600 is saved as
                // rank 2 and malrank 400.
                if (oldrank <= 3) {
                    record.setRank(oldrank);
                }

                int malRankCol = ranks.getColumnIndex("malrank");
                int oldMalRank = ranks.getInt(malRankCol);

                // The stored malrank is kept only when it is 500 or less, and only inside this
                // rank-above-3 branch; a new record with rank 3 or less is written with its own
                // malrank, even if that value is higher.
                if (oldMalRank <= 500) {
                    record.setMalRank(oldMalRank);
                }
            }
            ranks.close();
        }

        // The merge above changes the caller's record object, so afterwards it reflects what was
        // stored.
        putRecord(record);
    }

    public ArrayList getAllRecords() {
        ArrayList records = new ArrayList();

        Cursor cr = queryAllRecords();
        try {

            // Column indexes are looked up once, before the loop, and reused for every row.
            int packagenameCol = cr.getColumnIndex("pkgname");
            int appnameCol = cr.getColumnIndex("appname");
            int timeCol = cr.getColumnIndex("time");
            int rankCol = cr.getColumnIndex("rank");
            int malRankCol = cr.getColumnIndex("malrank");

            // With no rows the loop does not run and an empty list is returned.
            cr.moveToFirst();
            while (!cr.isAfterLast()) {

                MarsRecordItem record = new MarsRecordItem();

                String pkgname = cr.getString(packagenameCol);
                String appname = cr.getString(appnameCol);
                long time = cr.getLong(timeCol);
                int rank = cr.getInt(rankCol);
                int mal_rank = cr.getInt(malRankCol);

                record.setPackageName(pkgname);
                record.setAppName(appname);
                record.setTime(time);
                record.setRank(rank);
                record.setMalRank(mal_rank);

                records.add(record);
                cr.moveToNext();
            }
        } finally {
            cr.close();
        }

        return records;
    }

    /**
     * Deletes only when a row exists; the query cursor is closed here.
     */
    public void deleteRecord(String pkgname) {
        String whereClause = "pkgname" + "=?";
        String[] whereArgs = new String[] { pkgname };

        String[] columns = new String[] { "rank",
                "malrank" };
        Cursor cr = queryRecords(columns, whereClause, whereArgs,
                null /* orderBy */, null /* limit */);

        try {
            if (cr.getCount() > 0) {
                deleteRows(whereClause, whereArgs);
            }
        } finally {
            cr.close();
        }
    }

    /**
     * Public, so the caller receives this cursor and must close it; rows come newest time first.
     */
    public Cursor queryAllRecords() {
        return queryRecords(new String[] { "pkgname",
                "appname", "time",
                "rank",
                "malrank" }, null /* selection */, null /* selectionArgs */,
                "time DESC" /* orderBy */, null /* limit */);
    }

    /**
     * Returns 0 when the table is empty.
     */
    public long getLatestTime() {
        // select max(time) can be used as well.

        long time = 0;

        // The limit "0, 1" means offset 0 and one row, so with time DESC the single row returned
        // holds the largest time.
        Cursor cursor = queryRecords(new String[] { "time" }, null /* selection */,
                null /* selectionArgs */,
                "time DESC" /* orderBy */, "0, 1" /* limit */);

        try {
            if (cursor.moveToFirst()) {
                time = cursor.getLong(cursor.getColumnIndex("time"));
            }
        } finally {
            cursor.close();
        }

        return time;
    }

    /**
     * A null where clause deletes every row; a failure is only logged.
     */
    public void clearRecords() {
        deleteRows(null /* whereClause */, null /* whereArgs */);
    }
}
