/*
 * Records uploaded files in SQLite, keyed by content hash, each with a file name. add puts an
 * entry in a pending list and writes it out at once, inside one transaction; hasHash reports
 * whether a hash is present. getInstance hands out one shared instance until close resets it.
 */
package com.pelsavio.neutron.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CameraUploadCache extends SQLiteOpenHelper {
	private static CameraUploadCache instance;
	
	/**
	 * Entries waiting to be written; a successful flush empties the list.
	 */
	private ArrayList<CameraUploadEntry> pending = new ArrayList<>();

	private CameraUploadCache(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public synchronized static CameraUploadCache getInstance(Context context, String name) {
		if (instance == null) {
			instance = new CameraUploadCache(context.getApplicationContext(), name, null, 1);
		}

		return instance;
	}

	/**
	 * Callers must hold the instance lock, as add does, because nothing else guards pending. If
	 * setTransactionSuccessful is not reached, the endTransaction in finally rolls back every
	 * insert.
	 */
	private void flush() {
		SQLiteDatabase database = getWritableDatabase();
		database.beginTransaction();
		try {
			for (CameraUploadEntry entry : pending) {
				ContentValues values = new ContentValues();
				values.put("hash", entry.hash);
				values.put("fileName", entry.fileName);
		
				// A duplicate hash makes insert return -1, which is not acted on here, so the
				// stored row keeps the first file name given for that hash.
				database.insert("CameraUpload", null, values);
			}
		
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		pending.clear();
	}

	public void add(String hash, String fileName) {
		synchronized (this) {
			CameraUploadEntry entry = new CameraUploadEntry(hash, fileName);
			pending.add(entry);
			flush();
		}
	}
	
	public boolean hasHash(String hash) {
		SQLiteDatabase database = getReadableDatabase();
		Cursor result = database.rawQuery("SELECT hash FROM CameraUpload WHERE hash=?", new String[] { hash });
		// hash is the primary key, so the count is either 0 or 1.
		boolean hashExits = result.getCount() == 1;
		result.close();
		return hashExits;
	}

	@Override
	public void close() {
		super.close();

		instance = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS CameraUpload (hash TEXT PRIMARY KEY NOT NULL, fileName TEXT NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
