/*
 * Data access for the whiteList table through the database helper inherited from BaseDao. query2
 * returns a cursor over all rows for the given columns, or null on SQLException, and the caller
 * must close it. insert and delete catch every exception, log it when errors are enabled, and
 * return nothing.
 */
package com.pelsavio.mobileutilities.optimizer.whitelist.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.database.BaseDao;

public class WhitelistDatabase extends BaseDao
{
	private static final String TAG = LogTag.getTag(WhitelistDatabase.class);

	public WhitelistDatabase(Context context)
	{
		super(context);
	}

	public Cursor query2(String[] colName)
	{
		Cursor cursor = null;
		try 
		{
			SQLiteDatabase db = this.database.getReadableDatabase();
			// No selection, grouping or ordering is given, so every row comes back in no specified
			// order.
			cursor = db.query("whiteList", colName, null, null, null, null, null);
		}
		catch(SQLException e)
		{
			if (DebugFlags.errorEnabled)
				Log.e(TAG,e.toString());

			cursor = null;
		}

		return cursor;
	}

	public void insert(ContentValues initialValues)
	{
		try
		{
			SQLiteDatabase db = this.database.getWritableDatabase();
			db.insert("whiteList", null, initialValues);
		}
		catch(Exception e)
		{
			if (DebugFlags.errorEnabled)
				Log.e(TAG,e.getMessage(), e.getCause());

			e.printStackTrace();
		}
	}

	public void delete(String whereClause)
	{
		try
		{
			SQLiteDatabase db = this.database.getWritableDatabase();
			// whereClause is used as raw SQL with no bound arguments, so callers must escape
			// values themselves.
			db.delete("whiteList", whereClause, null);
		}
		catch(Exception e)
		{
			if (DebugFlags.errorEnabled)
				Log.e(TAG,e.getMessage(), e.getCause());

			e.printStackTrace();
		}
	}
}
