/*
 * Manages the whitelist of package names stored in WhitelistDatabase's package_name column. Reads
 * return either BatterySipperExtend objects carrying only a package name or plain strings. Writes
 * insert each entry of a list or delete one package by escaped name.
 */
package com.pelsavio.mobileutilities.optimizer.whitelist;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.whitelist.database.WhitelistDatabase;

import java.util.ArrayList;
import java.util.List;

public class WhitelistManager
{
	private static final String TAG = LogTag.getTag(WhitelistManager.class);

	private WhitelistDatabase database = null;


	public WhitelistManager(Context context)
	{

		/* Create the whitelist database access object */
		database = new WhitelistDatabase(context);
	}

	/**************************************************************** 
	 * 
	 * To get the list of whitelisted apps. 
	 * @return the whitelisted apps, or null on a database error
	 * 
	 ****************************************************************/
	public List getWhitelistedApps()
	{
		// Starts empty and stays empty when the table has no rows or query2 returns null; it
		// becomes null only on an SQLException.
		List approvedList = null;
		approvedList = new ArrayList();

		try {
			String[] colName = {"package_name"};
			// query2 already catches SQLException and returns null, which the null check below
			// handles.
			SQLiteCursor cursor = (SQLiteCursor)this.database.query2(colName);

			if( cursor != null )
			{
				if (DebugFlags.debugEnabled)
					Log.d(TAG,"getApprovedList row count is " + cursor.getCount());

				if(cursor.moveToFirst())
				{
					do
					{
						BatterySipperExtend sExtPktName = new BatterySipperExtend();
						String pkname = cursor.getString(0);
						sExtPktName.setPackageName(pkname);

						approvedList.add(sExtPktName);
					}while(cursor.moveToNext());
				}

				cursor.close();
			}
		}
		catch (SQLException e)
		{
			if (DebugFlags.errorEnabled)
				Log.e(TAG,e.toString());

			// Null lets callers tell a database error from an empty whitelist.
			approvedList = null;
		}

		return approvedList;
	}


	/**************************************************************** 
	 * 
	 * To remove the app from the whitelist table 
	 * @param packageName
	 * 
	 ****************************************************************/
	public void removeFromWhitelist(String packageName)
	{
		// sqlEscapeString quotes the name and doubles single quotes, so a'b becomes
		// package_name='a''b'; a null name is turned into the text null first.
		String whereClause = "package_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(packageName));
		this.database.delete(whereClause);
	}

	/**************************************************************** 
	 * 
	 * To add each app of the list to the whitelist table
	 * @param whiteList
	 * 
	 ****************************************************************/
	public void addToWhitelist(List whiteList)
	{
		// One ContentValues is reused: each put replaces package_name before the next insert, so
		// each row holds only its own name.
		ContentValues initialValues = new ContentValues();

		for(int i = 0 ; i < whiteList.size() ; i++)
		{
			BatterySipperExtend info = (BatterySipperExtend)whiteList.get(i);
			initialValues.put("package_name", info.getPackageName());

			// WhitelistDatabase.insert catches and logs its errors, so failures here are not
			// reported to the caller.
			database.insert(initialValues);
		}
	}

	/**
	 * Returns names as plain strings; on SQLException, whatever names were collected before the
	 * error are returned.
	 */
	public ArrayList getWhitelistPackageNames()
	{
		ArrayList pkList = new ArrayList();
		try
		{
			String[] colName = {"package_name"};
			SQLiteCursor cursor = (SQLiteCursor)this.database
					.query2(colName);
			if (cursor.moveToFirst())
			{
				do
				{
					String pkname = cursor.getString(0);
					pkList.add(pkname);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch(SQLException e)
		{
			if (DebugFlags.errorEnabled)
				Log.e(TAG,"Get whiteapplist error: " + e.getMessage(), e.getCause());

			e.printStackTrace();
		}

		return pkList;
	}
}
