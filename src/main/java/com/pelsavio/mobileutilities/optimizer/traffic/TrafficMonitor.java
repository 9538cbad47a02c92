/*
 * Reference-counted, process-wide traffic watcher built around one TrafficMonitor instance. The
 * first startMonitor registers every other installed "com.pelsavio." package plus the default
 * packages. It then creates a TrafficSampler over the shared monitoredApps list, samples once and
 * starts periodic sampling; later holders only join the set. isTrafficDetected samples again and
 * reports whether any app's rate is positive. When stopMonitor removes the last holder, the app
 * list is cleared and the sampler is stopped and dropped.
 */
package com.pelsavio.mobileutilities.optimizer.traffic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TrafficMonitor
{
	private static final String TAG = LogTag.getTag(TrafficMonitor.class);
	private static final String DEFAULT_PACKAGES[] = { "com.google.android.gm",
		"jp.naver.line.android", "com.facebook.katana", "com.whatsapp" };

	/**
	 * Created by the first getInstance call, which fixes the Context; contexts passed to later
	 * calls are ignored.
	 */
	private static TrafficMonitor instance = null;
	private Context context = null;
	/**
	 * The same list object is handed to TrafficSampler, so clearing or adding here changes what
	 * the sampler iterates.
	 */
	private List monitoredApps = null;
	/**
	 * Holders are matched by equals and hashCode; adding one already present has no effect, and an
	 * empty set means monitoring is off.
	 */
	private Set referenceHolders = null;
	private TrafficSampler sampler = null;


	private TrafficMonitor(Context context)
	{
		this.context = context;
		monitoredApps = new ArrayList();
		referenceHolders = new HashSet();
	}

	public static TrafficMonitor getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new TrafficMonitor(context);
		}
		return instance;
	}

	private void registerPackage(String packageName)
	{
		// Exclude the application itself
		if ( packageName != null && !packageName.equals(context.getPackageName()) )
		{
			List infos = context.getPackageManager().getInstalledApplications(0);
			Iterator iter = infos.iterator();
			while ( iter.hasNext() )
			{
				ApplicationInfo property = (ApplicationInfo) iter.next();
				if ( property.packageName.equals(packageName) )
				{
					monitoredApps.add(new MonitoredApp(
						property.packageName, property.uid));
					if (DebugFlags.debugEnabled)
						Log.d(TAG, "Register for monitoring: " + property.packageName);
				}
			}
		}
	}

	/**
	 * Registers every installed package whose name begins with "com.pelsavio.", except this
	 * application.
	 */
	private void registerPelsaVioApps()
	{
		List infos = context.getPackageManager().getInstalledApplications(0);
		Iterator iter = infos.iterator();
		while (iter.hasNext())
		{
			ApplicationInfo property = (ApplicationInfo) iter.next();
			if ( property.packageName.startsWith("com.pelsavio.") && ( !property.packageName.equals(context.getPackageName()) ) )
			{
				monitoredApps.add(new MonitoredApp(
					property.packageName, property.uid));
				if (DebugFlags.debugEnabled)
					Log.d(TAG, "Register for monitoring: " + property.packageName);
			}
		}
	}

	private void clearMonitoredApps()
	{
		monitoredApps.clear();
	}

	public void startMonitor(Object holder)
	{

		if (DebugFlags.debugEnabled)
			Log.d(TAG, "startMonitor(): " +
				holder.getClass().getSimpleName());

		if (!referenceHolders.contains(holder))
		{
			if (referenceHolders.size() == 0)
			{
				Log.i(TAG, "Start traffic monitoring.");
				// Register monitored applications
				registerPelsaVioApps();
				for ( int i = 0 ; i < DEFAULT_PACKAGES.length ; i++ )
					registerPackage(DEFAULT_PACKAGES[i]);

				if ( sampler == null )
					sampler = new TrafficSampler(context, monitoredApps);
				// The immediate sample gives each history a baseline, so the first timer run 30
				// seconds later can already produce a rate.
				sampler.sample();
				sampler.startSampling();
			}
			referenceHolders.add(holder);
			
			if (DebugFlags.debugEnabled)
				Log.d(TAG, "ReferenceCounter: " +
					referenceHolders.size());

		}
	}

	/**
	 * Valid only while at least one holder is registered: before the first startMonitor or after
	 * the last stopMonitor the sampler is null.
	 */
	public boolean isTrafficDetected()
	{
		sampler.sample();

		boolean isTransferring = false;
		for (Iterator iter = monitoredApps.iterator(); iter.hasNext();)
		{
			MonitoredApp ap = (MonitoredApp)iter.next();
			TrafficHistory history = ap.getTrafficHistory();
			if ( history == null )
				continue;

			long rr = history.getTransferRate();
			// A rate of -1 (too few samples) or 0 counts as idle; any positive rate sets the
			// result.
			if ( 0 < rr )
				isTransferring = true;

			if (DebugFlags.debugEnabled)
				Log.d(TAG, ap.getPackageName() + ": " + rr);
		}

		Log.i(TAG, "Traffic Monitor: " + isTransferring);

		return isTransferring;
	}

	public void stopMonitor(Object holder)
	{
		if (DebugFlags.debugEnabled)
			Log.d(TAG, "finishMonitor(): " +
				holder.getClass().getSimpleName());

		if (referenceHolders.contains(holder))
		{
			referenceHolders.remove(holder);

			if (referenceHolders.size() == 0)
			{
				clearMonitoredApps();
				if ( sampler != null )
				{
					sampler.stopSampling();
					sampler = null;
				}
			Log.i(TAG, "Finish traffic monitoring.");
			}

			if (DebugFlags.debugEnabled)
				Log.d(TAG, "ReferenceCounter: " +
					referenceHolders.size());
		}

	}
}
