/*
 * Saves purchase records in the shared purchase database and reads them back for retrying. Each
 * row is keyed by order id and PurchaseState ordinal, and its jobId text marks progress.
 * getUnfinishedPurchases turns every row whose jobId is not FINISH's ordinal into a RetryRecord.
 * Writes lock both the instance and the class, so writes from separate stores run one at a time,
 * while reads lock only the instance. Each new store raises a static open count, and release
 * lowers it and closes the shared helper when it reaches zero.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryRecordStore {

    static final String TAG = LogTag.getTag(RetryRecordStore.class);
    private PurchaseDbHelper dbHelper;
    /**
     * Counts stores that were created but not yet released, across all instances, because they all
     * share one helper.
     */
    private static AtomicInteger openCount = new AtomicInteger(0);

    public RetryRecordStore(Context context) {
        dbHelper = PurchaseDbHelper.getInstance(context);
        openCount.incrementAndGet();
    }

    /**
     * getColumnIndex yields -1 for a column the cursor lacks, so the cursor needs every column
     * selected, as getUnfinishedPurchases does with a null projection.
     */
    static public ColumnIndexes columnIndexes(Cursor cursor) {
        ColumnIndexes indexes = new ColumnIndexes();

        indexes.idIndex = cursor.getColumnIndex(PurchaseDbHelper.COLUMN_ORDER_ID);
        indexes.developerPayloadIndex = cursor.getColumnIndex(PurchaseDbHelper.COLUMN_DEVELOPER_PAYLOAD);
        indexes.jobIdIndex = cursor.getColumnIndex(PurchaseDbHelper.COLUMN_JOB_ID);
        indexes.notificationIdIndex = cursor.getColumnIndex(PurchaseDbHelper.COLUMN_NOTIFICATION_ID);
        indexes.productIdIndex = cursor.getColumnIndex(PurchaseDbHelper.COLUMN_PRODUCT_ID);
        indexes.stateIndex = cursor.getColumnIndex(PurchaseDbHelper.COLUMN_STATE);
        indexes.purchaseTimeIndex = cursor.getColumnIndex(PurchaseDbHelper.COLUMN_PURCHASE_TIME);

        return indexes;
    }

    /**
     * Returns the number of rows changed, 0 when no row has this order and state. State is matched
     * by ordinal, so PurchaseState's constant order must stay as stored.
     */
    public synchronized int updateJobId(String orderId, PurchaseState state, String jobId) {
        ContentValues values = new ContentValues();
        values.put(PurchaseDbHelper.COLUMN_JOB_ID, jobId);

        synchronized (RetryRecordStore.class) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            return database
                    .update(
                            PurchaseDbHelper.TABLE_PURCHASED,
                            values,
                            PurchaseDbHelper.WHERE_CONDITION_ORDER_ID_AND_STATE,
                            new String[]{orderId, String.valueOf(state.ordinal())});
        }
    }

    public synchronized long savePurchase(String orderId, String productId, PurchaseState state,
            long antiTheftTime, String devJson, String notificationId, String jobId) {
        ContentValues values = new ContentValues();
        values.put(PurchaseDbHelper.COLUMN_ORDER_ID, orderId);
        values.put(PurchaseDbHelper.COLUMN_PRODUCT_ID, productId);
        values.put(PurchaseDbHelper.COLUMN_STATE, state.ordinal());
        values.put(PurchaseDbHelper.COLUMN_PURCHASE_TIME, antiTheftTime);
        values.put(PurchaseDbHelper.COLUMN_DEVELOPER_PAYLOAD, devJson);
        values.put(PurchaseDbHelper.COLUMN_NOTIFICATION_ID, notificationId);
        values.put(PurchaseDbHelper.COLUMN_JOB_ID, jobId);

        long rowId = -1L;
        synchronized (RetryRecordStore.class) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            // replace swaps out an existing row with the same order id and state: saving order A
            // in state X twice leaves one row holding the second call's values. It returns the row
            // id, or -1 on error.
            rowId = database.replace(PurchaseDbHelper.TABLE_PURCHASED, null, values);
        }

        return rowId;
    }

    public synchronized String getJobId(String paramString,
            PurchaseState paramPurchaseState) {
        String result = null;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query(
                PurchaseDbHelper.TABLE_PURCHASED,
                new String[]{PurchaseDbHelper.COLUMN_JOB_ID},
                PurchaseDbHelper.WHERE_CONDITION_ORDER_ID_AND_STATE,
                new String[]{
                        paramString,
                        String.valueOf(paramPurchaseState.ordinal())}, null, null, null);
        // The key is order id plus state, so at most one row matches; no match leaves the result
        // null.
        if (cursor != null && cursor.moveToNext()) {
            result = cursor.getString(0);
        }

        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * The helper is shared, so a store still in use after the count hits zero reopens the database
     * on its next call.
     */
    public void release() {
        if (openCount.decrementAndGet() <= 0) {
            dbHelper.close();
        }
    }

    public synchronized String getNotificationId(String paramString,
            PurchaseState paramPurchaseState) {
        Cursor cursor = null;
        String notificationId = null;

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        cursor = database.query(PurchaseDbHelper.TABLE_PURCHASED,
                new String[]{PurchaseDbHelper.COLUMN_NOTIFICATION_ID},
                PurchaseDbHelper.WHERE_CONDITION_ORDER_ID_AND_STATE,
                new String[]{
                        paramString,
                        String.valueOf(paramPurchaseState.ordinal())},
                null, null, null);
        // Same keyed lookup as getJobId, reading the notification id column instead.
        if (cursor != null && cursor.moveToNext()) {
            notificationId = cursor.getString(0);
        }

        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return notificationId;
    }

    public synchronized List getUnfinishedPurchases() {
        Cursor cursor = null;

        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // FINISH's ordinal 1 is compared as text against jobId, so rows with jobId "1" are
            // left out and rows with "0" are returned; a NULL jobId fails the SQL != test and is
            // also left out.
            cursor = database.query(
                    PurchaseDbHelper.TABLE_PURCHASED,
                    null,
                    PurchaseDbHelper.WHERE_CONDITION_JOB_TYPE,
                    new String[]{String.valueOf(RetryStatus.FINISH
                            .ordinal())}, null, null, null);

            // A null cursor or any exception returns null, whereas no matching rows returns an
            // empty list.
            if (cursor == null) {
                return null;
            }

            List List = new ArrayList();

            ColumnIndexes indexes = columnIndexes(cursor);

            RetryRecord record = null;

            while (cursor.moveToNext()) {
                PurchaseState purchaseState = PurchaseState.fromCode(
                        cursor.getInt(indexes.stateIndex));
                String productId = cursor.getString(indexes.productIdIndex);
                long antiTheftTime = cursor.getLong(indexes.purchaseTimeIndex);
                String orderId = cursor.getString(indexes.idIndex);
                String notificationId = cursor.getString(indexes.notificationIdIndex);
                String developerPayload = cursor.getString(indexes.developerPayloadIndex);

                record = new RetryRecord(purchaseState, notificationId,
                        productId, orderId, antiTheftTime, developerPayload);
                List.add(record);
            }

            return List; // finally will run here, before return.
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Runs on each exit, including the list return and the null returns, so an opened
            // cursor is closed on every path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
