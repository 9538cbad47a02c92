/*
 * Wraps org.json access to the response: it parses the text, counts the top-level keys and reads a
 * string from the entry named "app" plus an index. JSON errors are rethrown as TmmiException.
 */
package com.pelsavio.tmmi.util;

import com.pelsavio.tmmi.TmmiException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser 
{
	public static int count(JSONObject result)
	{
		return result.length();
	}

	public static String getString(int index, String key, JSONObject result) throws TmmiException
	{
		// Index 2 looks up "app2"; a missing entry or key raises JSONException, which is reported
		// as code 86.
		String appKey = "app" + index;
		String value = null;
		try
		{ 
		 	value = result.getJSONObject(appKey).getString(key);
		}
		catch(JSONException e)
		{
			throw new TmmiException("Get value by key error, the key dose not exist!", e, 86);
		}
		return value;
	}
	
	public static JSONObject parse(String result) throws TmmiException
	{
		JSONObject querytObj = null;
		try
        {
			querytObj = new JSONObject(result);
        }
        catch(JSONException e)
        {
        	throw new TmmiException("Gen JSON result failed!", e, 63);
        }
        return querytObj;
	}

}
