package com.pelsavio.masia.core;

import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;

/**
 * Reflective wrapper around a Uid.Wakelock object; the single getter returns null on failure.
 */
public class WakelockStatsWrapper
{
	// The actual com.android.internal.os.BatteryStatsImpl.Uid.Wakelock object this wrapper refers to
	final Object statsObject;

	/**
	 * The com.android.internal.os.BatteryStatsImpl.Uid.Wakelock class - also in charge of loading it Since the class is not public, we can't access the fields directly - so just store the class so that we can
	 * use reflection to access them
	 */
	static Class wakelockClass = null;

	static
	{
		try
		{
			wakelockClass = Class.forName("com.android.internal.os.BatteryStatsImpl$Uid$Wakelock");
		}
		catch (Exception e)
		{
			if (com.pelsavio.masia.prefs.LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
	}

	/**
	 * Create a new WakelockStatsWrapper object
	 * 
	 * @param statsObject
	 *            the actual com.android.internal.os.BatteryStatsImpl.Uid.Wakelock object
	 */
	public WakelockStatsWrapper(Object statsObject)
	{
		this.statsObject = statsObject;
	}

	/**
	 * type is forwarded unchecked; a null result means either no timer of that type or a
	 * reflection failure, and the two cannot be told apart.
	 */
	public TimerReflector getWakeTime(int type)
	{
		try
		{
			Object timerObj = wakelockClass.getMethod("getWakeTime", int.class).invoke(statsObject, type);
			if (timerObj != null)
			{
				return new TimerReflector(timerObj);
			}
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}

		return null;
	}
}
