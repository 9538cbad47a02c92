/*
 * Gives typed access to the framework's internal battery stats object through reflection. The
 * class is looked up once, when the wrapper class loads. Each constructor call asks the battery
 * stats service, found through ServiceManager, for its statistics as a byte array, then rebuilds
 * the stats object with the class's Parcel CREATOR. Every getter calls the named method on that
 * snapshot, so a missing class, service or method shows up as 0 or an empty list rather than an
 * exception.
 */
package com.pelsavio.masia.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.LogTags;

import java.util.ArrayList;
import java.util.List;

/**
 * Reflective wrapper around com.android.internal.os.BatteryStatsImpl, read from the battery stats
 * service; every getter returns 0 or an empty list when the class or the service is not there.
 */
public class BatteryStatsWrapper
{
	static String prefix = LogTags.forClass(BatteryStatsWrapper.class);

	// The com.android.internal.os.BatteryStatsImpl class - also in charge of loading it
	static Class statsClass = null;

	/**
	 * Runs once per class load. On failure statsClass stays null, which makes isSupported false
	 * and makes every later reflective call fall back to its default.
	 */
	static
	{
		try
		{
			statsClass = Class.forName("com.android.internal.os.BatteryStatsImpl");
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
	}

	// The actual com.android.internal.os.BatteryStatsImpl object this wrapper refers to
	final Object statsObject;

	/**
	 * Reads a fresh snapshot from the "batteryinfo" service (or "batterystats" on later releases).
	 */
	public BatteryStatsWrapper()
	{
		Object rslt = null;
		try
		{
			Class serviceManager = Class.forName("android.os.ServiceManager");
			// The service is looked up under "batteryinfo" first, and under "batterystats" only
			// when that returns null.
			IBinder binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, "batteryinfo");
			if (binder == null)
				binder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(null, "batterystats");
			Object service = Class.forName("com.android.internal.app.IBatteryStats$Stub")
					.getMethod("asInterface", IBinder.class).invoke(null, binder);
			// getStatistics returns the stats already marshalled. unmarshall copies them into the
			// Parcel, and setDataPosition(0) rewinds it so CREATOR reads from the first byte
			// rather than the end.
			byte[] data = (byte[]) service.getClass().getMethod("getStatistics").invoke(service);
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			parcel.setDataPosition(0);
			rslt = ((Parcelable.Creator) statsClass.getField("CREATOR").get(null)).createFromParcel(parcel);
			parcel.recycle();
		}
		catch (Throwable e)
		{
			if (LogConfig.errorEnabled)
				Log.e(prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		// Any failure along the chain, including a null statsClass, leaves statsObject null, which
		// hasStats reports.
		statsObject = rslt;
	}

	/**
	 * True when the framework battery stats class can be loaded, so its nested types can be read.
	 */
	public static boolean isSupported()
	{
		return statsClass != null;
	}

	/**
	 * True when this wrapper holds a snapshot.
	 */
	public boolean hasStats()
	{
		return statsObject != null;
	}

	/**
	 * Invokes a public method of the stats class by name and unboxes its Long result. Any
	 * reflective failure, a null snapshot or a null result is logged and gives 0.
	 */
	private long callLong(String name, Class[] types, Object[] args)
	{
		long rslt = 0;
		try
		{
			rslt = (Long) statsClass.getMethod(name, types).invoke(statsObject, args);
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}

	/**
	 * curTime and which are passed through unchanged; StatsCollector passes microseconds and its
	 * WHICH constant.
	 */
	public long computeBatteryRealtime(long curTime, int which)
	{
		return callLong("computeBatteryRealtime", new Class[] { long.class, int.class }, new Object[] { curTime, which });
	}

	public long getScreenOnTime(long batteryRealtime, int which)
	{
		return callLong("getScreenOnTime", new Class[] { long.class, int.class }, new Object[] { batteryRealtime, which });
	}

	public long getPhoneOnTime(long batteryRealtime, int which)
	{
		return callLong("getPhoneOnTime", new Class[] { long.class, int.class }, new Object[] { batteryRealtime, which });
	}

	public long getWifiOnTime(long batteryRealtime, int which)
	{
		return callLong("getWifiOnTime", new Class[] { long.class, int.class }, new Object[] { batteryRealtime, which });
	}

	public long getBluetoothOnTime(long batteryRealtime, int which)
	{
		return callLong("getBluetoothOnTime", new Class[] { long.class, int.class }, new Object[] { batteryRealtime, which });
	}

	public long getRadioDataUptime()
	{
		return callLong("getRadioDataUptime", new Class[] {}, new Object[] {});
	}

	public long getMobileTcpBytesReceived(int which)
	{
		return callLong("getMobileTcpBytesReceived", new Class[] { int.class }, new Object[] { which });
	}

	public long getMobileTcpBytesSent(int which)
	{
		return callLong("getMobileTcpBytesSent", new Class[] { int.class }, new Object[] { which });
	}

	public long getTotalTcpBytesReceived(int which)
	{
		return callLong("getTotalTcpBytesReceived", new Class[] { int.class }, new Object[] { which });
	}

	public long getTotalTcpBytesSent(int which)
	{
		return callLong("getTotalTcpBytesSent", new Class[] { int.class }, new Object[] { which });
	}

	/**
	 * Wraps each entry of getUidStats(); empty on failure.
	 */
	public List<UidStatsWrapper> getUidStats()
	{
		List<UidStatsWrapper> rslt = new ArrayList<UidStatsWrapper>();
		try
		{
			// Only the SparseArray's values are kept, in key order, and null entries are skipped.
			// If a failure happens partway, the entries wrapped so far are returned.
			SparseArray uids = (SparseArray) statsClass.getMethod("getUidStats").invoke(statsObject);
			for (int i = 0; i < uids.size(); i++)
			{
				if (uids.valueAt(i) != null)
					rslt.add(new UidStatsWrapper(uids.valueAt(i)));
			}
		}
		catch (Exception e)
		{
			if (LogConfig.errorEnabled)
				Log.e(prefix, e.getMessage() != null ? e.getMessage() : "", e);
		}
		return rslt;
	}
}
