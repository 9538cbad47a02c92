/*
 * Stores a set of uid strings in one SQLite table, camera_roll_cache, shared across the process:
 * addUid records a uid and hasUid checks whether it is there. getInstance hands out a single
 * shared helper. close clears that helper, so the next getInstance call builds a new one.
 */
package com.pelsavio.neutron.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CameraRollCache extends SQLiteOpenHelper {
	private static CameraRollCache instance;

	private CameraRollCache(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * While an instance exists, the name passed in is ignored. Only the application context is
	 * kept.
	 */
	public synchronized static CameraRollCache getInstance(Context context, String name) {
		if (instance == null) {
			instance = new CameraRollCache(context.getApplicationContext(), name, null, 1);
		}

		return instance;
	}

	public boolean hasUid(String uid) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor result = database.rawQuery("SELECT uid FROM camera_roll_cache WHERE uid=?", new String[] { uid });
		// uid is the primary key, so the count is either 0 or 1.
		boolean uid_exists = result.getCount() == 1;
		result.close();
		return uid_exists;
	}

	public void addUid(String uid) {
		synchronized (this) {
			ContentValues values = new ContentValues();
			values.put("uid", uid);

			SQLiteDatabase database = getWritableDatabase();
			// SQLiteDatabase.insert returns -1 instead of throwing when the uid is already
			// present, so adding a duplicate leaves the table unchanged.
			database.insert("camera_roll_cache", null, values);
		}
	}

	@Override
	public void close() {
		super.close();

		// Clearing the static reference makes the next getInstance open the database again.
		instance = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS camera_roll_cache (uid TEXT PRIMARY KEY NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
