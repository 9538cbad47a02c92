/*
 * Creates and versions the SQLite database that holds a single table of purchase records, handed
 * out as one shared instance through getInstance.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class PurchaseDbHelper extends SQLiteOpenHelper {
	static final int DATABASE_VERSION = 1;
	static final String TABLE_PURCHASED = "purchased";
	static final String COLUMN_ORDER_ID = "_id";
	static final String COLUMN_PRODUCT_ID = "productId";
	static final String COLUMN_DEVELOPER_PAYLOAD = "developerPayload";
	static final String COLUMN_NOTIFICATION_ID = "notificationId";
	static final String COLUMN_JOB_ID = "jobId";
	static final String COLUMN_STATE = "state";
	static final String COLUMN_PURCHASE_TIME = "purchaseTime";
	static final String WHERE_CONDITION_ORDER_ID_AND_STATE = "_id=? and state=?";
	static final String WHERE_CONDITION_JOB_TYPE = "jobId!=?";

	private static PurchaseDbHelper instance;

	private PurchaseDbHelper(Context context) {
		// Passes version 1 directly, which equals DATABASE_VERSION.
		super(context, "purchase.db", null, 1);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; it keeps the
	 * application context, so the helper never holds an Activity.
	 */
	public synchronized static PurchaseDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PurchaseDbHelper(context.getApplicationContext());
		}

		return instance;
	}

	private void createTables(final SQLiteDatabase db) {
		// The composite key allows one row per order and state, so the same order can appear once
		// for each purchase state.
		db.execSQL("CREATE TABLE " + TABLE_PURCHASED + "("
				+ COLUMN_ORDER_ID + " TEXT, "
				+ COLUMN_PRODUCT_ID + " TEXT, "
				+ COLUMN_DEVELOPER_PAYLOAD + " TEXT, "
				+ COLUMN_NOTIFICATION_ID + " TEXT, "
				+ COLUMN_JOB_ID + " TEXT, "
				+ COLUMN_STATE + " INTEGER, "
				+ COLUMN_PURCHASE_TIME + " INTEGER, "
				+ "PRIMARY KEY(" + COLUMN_ORDER_ID + "," + COLUMN_STATE + ")"
				+ ")");
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Any version other than DATABASE_VERSION drops the table, losing every stored purchase,
		// and recreates it empty.
		if (newVersion != DATABASE_VERSION) {
			Log.w(RetryRecordStore.TAG, "Database upgrade from old: " + oldVersion + " to: " + newVersion);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PURCHASED);
			createTables(db);
		}
	}
}
