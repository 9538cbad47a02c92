package com.pelsavio.masia.core;

import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;

/**
 * Reflective wrapper around a Uid.Sensor object; failures become 0 or null.
 */
public class SensorStatsWrapper
{
	// The actual com.android.internal.os.BatteryStatsImpl.Uid.Sensor object this wrapper refers to
	final Object statsObject;

	// The com.android.internal.os.BatteryStatsImpl.Uid.Sensor class - also in charge of loading it
	// Since the class is not public, we can't access the fields directly - so
	// just store the class so that we can use reflection to access them
	static Class sensorClass = null;

	static
	{
		try
		{
			sensorClass = Class.forName("com.android.internal.os.BatteryStatsImpl$Uid$Sensor");
		}
		catch (Exception e)
		{
			if (com.pelsavio.masia.prefs.LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
	}

	/**
	 * Create a new SensorStatsWrapper object
	 * 
	 * @param statsObject
	 *            the actual com.android.internal.os.BatteryStatsImpl.Uid.Sensor object
	 */
	public SensorStatsWrapper(Object statsObject)
	{
		this.statsObject = statsObject;
	}

	public int getHandle()
	{
		int rslt = 0;
		try
		{
			rslt = (Integer) sensorClass.getMethod("getHandle").invoke(statsObject);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	/**
	 * Returns null both when the framework returns no timer and when reflection fails, so callers
	 * must null-check.
	 */
	public TimerReflector getSensorTime()
	{
		try
		{
			Object timerObj = sensorClass.getMethod("getSensorTime").invoke(statsObject);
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
