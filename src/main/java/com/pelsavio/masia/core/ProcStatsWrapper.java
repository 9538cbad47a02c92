package com.pelsavio.masia.core;

import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;

/**
 * Reflective wrapper around a Uid.Proc object; each getter returns 0 when the class failed to
 * load, the method is absent, or the call throws.
 */
public class ProcStatsWrapper
{
	// The actual com.android.internal.os.BatteryStatsImpl.Uid.Proc object this wrapper refers to
	final Object statsObject;

	// The com.android.internal.os.BatteryStatsImpl.Uid.Proc class - also in charge of loading it
	// Since the class is not public, we can't access the fields directly - so
	// just store the class so that we can use reflection to access them
	static Class procClass = null;

	/**
	 * If loading fails, procClass stays null and every getter falls back to 0 via the caught
	 * NullPointerException.
	 */
	static
	{
		try
		{
			procClass = Class.forName("com.android.internal.os.BatteryStatsImpl$Uid$Proc");
		}
		catch (Exception e)
		{
			if (com.pelsavio.masia.prefs.LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
	}

	/**
	 * Create a new ProcStatsWrapper object
	 * 
	 * @param statsObject
	 *            the actual com.android.internal.os.BatteryStatsImpl.Uid.Proc object
	 */
	public ProcStatsWrapper(Object statsObject)
	{
		this.statsObject = statsObject;
	}

	public long getUserTime(int which)
	{
		long rslt = 0;
		try
		{
			rslt = (Long) procClass.getMethod("getUserTime", int.class).invoke(statsObject, which);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	// Time spent at the given CPU speed step.
	public long getTimeAtCpuSpeedStep(int speedStep, int which)
	{
		long rslt = 0;
		try
		{
			// speedStep is passed through unchecked; an index the framework rejects surfaces as an
			// exception here and yields 0.
			rslt = (Long) procClass.getMethod("getTimeAtCpuSpeedStep", int.class, int.class).invoke(statsObject, speedStep, which);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	public long getSystemTime(int which)
	{
		long rslt = 0;
		try
		{
			rslt = (Long) procClass.getMethod("getSystemTime", int.class).invoke(statsObject, which);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	public int getStarts(int which)
	{
		int rslt = 0;
		try
		{
			// Integer result, not Long; the cast must match the framework's return type or a
			// ClassCastException yields 0.
			rslt = (Integer) procClass.getMethod("getStarts", int.class).invoke(statsObject, which);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	/**
	 * Get total cpu time that was used when this process was in the foreground.
	 */
	public long getForegroundTime(int which)
	{
		long rslt = 0;
		try
		{
			rslt = (Long) procClass.getMethod("getForegroundTime", int.class).invoke(statsObject, which);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}
}
