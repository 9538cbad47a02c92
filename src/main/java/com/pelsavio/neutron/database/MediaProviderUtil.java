/*
 * Static helpers over a ContentResolver. queryMedia returns a cursor that the caller must close.
 * countRows counts matching rows and closes its own cursor. The getters read standard MediaColumns
 * values from the cursor's current row.
 */
package com.pelsavio.neutron.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;

import com.pelsavio.neutron.util.Logger;

public class MediaProviderUtil {
	public static Cursor queryMedia(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// Stays null when the context is null, when the provider returns no cursor, or when the
		// query throws SQLiteException.
		Cursor result = null;
		if (context != null) {
			ContentResolver resolver = context.getContentResolver();
			try {
				if ((result = resolver.query(uri, projection, selection, selectionArgs,
						sortOrder)) == null) {
					Logger.warn("MediaProvider", "cursor is null, maybe sdcard is not working.");
				}
			} catch (final SQLiteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/***
	 * Query db and return the count
	 * 
	 * @param uri
	 *            : database uri
	 * @param selection
	 *            : selection filter
	 * @param selectionArgs
	 *            : selectionArgs filter
	 * @return Count value
	 */
	public static int countRows(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		int retVal = 0;

		if (context == null) {
			return 0;
		}

		ContentResolver mResolver = context.getContentResolver();

		try {
			// Only the _ID column is projected, because only the row count is used.
			cursor = mResolver.query(uri, new String[] { MediaStore.MediaColumns._ID }, selection,
					selectionArgs, null);
			if (cursor != null) {
				// On an empty cursor moveToFirst fails and the result stays 0; otherwise getCount
				// gives the total, so three matching items give 3.
				if (cursor.moveToFirst()) {
					retVal = cursor.getCount();
				}
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return retVal;
	}

	/**
	 * These getters require the cursor's projection to include the column being read and the
	 * cursor to sit on a row.
	 */
	public static long getId(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex(MediaColumns._ID));
	}

	public static String getData(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
	}

	public static long getSize(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex(MediaColumns.SIZE));
	}

	public static long getDateModified(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex(MediaColumns.DATE_MODIFIED));
	}
}
