/*
 * Wraps one platform per-uid battery statistics object and reads its counters through reflection,
 * resolving the hidden class once at load time. Scalar getters return the platform value, or 0 on
 * any failure, which is logged when error logging is on. The three map getters copy the platform's
 * maps into new HashMaps and wrap each value in a WakelockStatsWrapper, SensorStatsWrapper or
 * ProcStatsWrapper. Callers therefore get nested wrappers that read the platform objects the same
 * way.
 */
package com.pelsavio.masia.core;

import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UidStatsWrapper
{
	// The actual com.android.internal.os.BatteryStatsImpl.Uid object this wrapper refers to
	final Object statsObject;

	// The com.android.internal.os.BatteryStatsImpl.Uid class - also in charge of loading it
	// Since the class is not public, we can't access the fields directly - so
	// just store the class so that we can use reflection to access them
	static Class uidClass = null;

	static
	{
		try
		{
			uidClass = Class.forName("com.android.internal.os.BatteryStatsImpl$Uid");
		}
		catch (Exception e)
		{
			if (com.pelsavio.masia.prefs.LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
	}

	/**
	 * Create a new UidStatsWrapper object
	 * 
	 * @param statsObject
	 *            the actual com.android.internal.os.BatteryStatsImpl.Uid object to wrap
	 */
	public UidStatsWrapper(Object statsObject)
	{
		this.statsObject = statsObject;
	}

	public int getUid()
	{
		int rslt = 0;
		try
		{
			// The (Integer) cast unboxes the result, so a null return throws inside the try and
			// leaves 0.
			rslt = (Integer) uidClass.getMethod("getUid").invoke(statsObject);

		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	public long getTcpBytesReceived(int which)
	{
		long rslt = 0;
		try
		{
			rslt = (Long) uidClass.getMethod("getTcpBytesReceived", int.class).invoke(statsObject, which);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	public long getWifiRunningTime(long batteryRealtime, int which)
	{
		// When BatteryStatsWrapper.isSupported() returns false, this skips reflection entirely and
		// returns 0.
		if (BatteryStatsWrapper.isSupported())
		{
			try
			{
				// The batteryRealtime and which arguments are passed to the platform method
				// unchanged.
				return (Long) uidClass.getMethod("getWifiRunningTime", long.class, int.class).invoke(statsObject, batteryRealtime, which);
			}
			catch (Exception e)
			{
				if (LogConfig.errorEnabled)
					Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
			}
		}
		return 0;
	}

	public long getTcpBytesSent(int which)
	{
		long rslt = 0;
		try
		{
			rslt = (Long) uidClass.getMethod("getTcpBytesSent", int.class).invoke(statsObject, which);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	public Map getWakelockStats()
	{
		// Created before the try so callers always get a non-null map. It is empty if the method
		// lookup fails or returns null, because dereferencing a null result throws inside the try.
		Map rslt = new HashMap<Object, WakelockStatsWrapper>();

		try
		{
			Map wakelocks = (Map) uidClass.getMethod("getWakelockStats").invoke(statsObject);

			// Keys are copied as the platform returns them; if an exception occurs mid-loop,
			// entries already added stay in the returned map.
			for (Iterator i = wakelocks.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				Object wakelockStats = entry.getValue();
				// Entries with a null value are skipped, so every value in the result wraps a
				// non-null object.
				if (wakelockStats != null)
					rslt.put(entry.getKey(), new WakelockStatsWrapper(wakelockStats));
			}
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}

		return rslt;
	}

	public Map getSensorStats()
	{
		Map rslt = new HashMap<Object, SensorStatsWrapper>();

		try
		{
			// Same copy-and-wrap steps as getWakelockStats, with sensor objects wrapped in
			// SensorStatsWrapper.
			Map sensors = (Map) uidClass.getMethod("getSensorStats").invoke(statsObject);

			for (Iterator i = sensors.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				Object sensorStats = entry.getValue();
				if (sensorStats != null)
					rslt.put(entry.getKey(), new SensorStatsWrapper(sensorStats));
			}

		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}

		return rslt;
	}

	public Map getProcessStats()
	{
		Map rslt = new HashMap<Object, ProcStatsWrapper>();

		try
		{
			// Same copy-and-wrap steps again; each non-null process entry becomes a
			// ProcStatsWrapper.
			Map processStats = (Map) uidClass.getMethod("getProcessStats").invoke(statsObject);

			for (Iterator i = processStats.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				Object procStats = entry.getValue();
				if (procStats != null)
					rslt.put(entry.getKey(), new ProcStatsWrapper(procStats));
			}
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(BatteryStatsWrapper.prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}

		return rslt;
	}
}
