/*
 * Reaches the platform's hidden PowerProfile class through reflection. The class is resolved once
 * when this wrapper class loads, and the constructor builds one instance from the given Context.
 * Each getter looks up its method by reflection on every call and invokes it on that instance. Any
 * failure is logged when error logging is on, and the getter returns 0 instead of throwing.
 */
package com.pelsavio.masia.core;

import android.content.Context;
import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.LogTags;

class PowerProfileWrapper
{
	/**
	 * Logging tag for this class
	 */
	static final String logTag = LogTags.forClass(PowerProfileWrapper.class);

	/**
	 * The actual com.android.internal.os.PowerProfile object this wrapper refers to
	 */
	final Object powerProfile;

	/**
	 * The com.android.internal.os.PowerProfile class
	 */
	static Class powerProfileClass = null;

	/**
	 * If the class cannot be found, powerProfileClass stays null and every later constructor and
	 * getter call fails inside its own try, so callers get 0 rather than an exception.
	 */
	static
	{
		try
		{
			powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(logTag, e.getMessage() != null ? e.getMessage() : "", e);
		}
	}

	/**
	 * Create a new PowerProfileWrapper object
	 * 
	 * @param context
	 *            the application context
	 */
	public PowerProfileWrapper(Context context)
	{
		Object rslt = null;
		try
		{
			rslt = powerProfileClass.getConstructor(Context.class).newInstance(context);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(logTag, e.getMessage() != null ? e.getMessage() : "", e);
		}

		// Assigned outside the try so the final field is set exactly once; it is null when
		// construction failed.
		powerProfile = rslt;
	}

	public double getAveragePower(String type)
	{
		double rslt = 0;
		try
		{
			rslt = (Double) powerProfileClass.getMethod("getAveragePower", String.class).invoke(powerProfile, type);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(logTag, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	public double getAveragePower(String type, int level)
	{
		double rslt = 0;
		try
		{
			rslt = (Double) powerProfileClass.getMethod("getAveragePower", String.class, int.class).invoke(powerProfile, type, level);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(logTag, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	public int getNumSpeedSteps()
	{
		int rslt = 0;

		try
		{
			rslt = (Integer) powerProfileClass.getMethod("getNumSpeedSteps").invoke(powerProfile);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(logTag, e.getMessage() != null ? e.getMessage() : "", e);
		}

		return rslt;
	}
}
