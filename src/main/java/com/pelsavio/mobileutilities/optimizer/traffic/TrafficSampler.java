/*
 * Takes traffic readings for the monitored apps: each sample reads a uid's cumulative byte
 * counters from TrafficStats and appends them to that app's history. startSampling schedules a
 * SamplingTask on a new Timer; stopSampling cancels and discards both.
 */
package com.pelsavio.mobileutilities.optimizer.traffic;

import android.content.Context;
import android.net.TrafficStats;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TrafficSampler
{
	private static final String TAG = LogTag.getTag(TrafficSampler.class);

	private Context context = null;
	private TimerTask task = null;
	private Timer timer = null;
	boolean sampled = false;
	private List monitoredApps = null;

	public TrafficSampler(Context context, List apps)
	{
		this.context = context;
		monitoredApps = apps;
	}

	public synchronized void startSampling() {
		task = new SamplingTask(this);
		timer = new Timer();
		// The first run comes after 30 seconds, then every 30 seconds, on the Timer's own thread.
		timer.schedule(task, 30*1000, 30*1000);
	}

	public Map sample()
	{
		for ( Iterator iter = monitoredApps.iterator() ; iter.hasNext() ; )
		{
			MonitoredApp app = (MonitoredApp)iter.next();
			// The time is read per app, so apps in one pass get slightly different timestamps.
			long uTimeMs = System.currentTimeMillis();
			long rxBytes = TrafficStats.getUidRxBytes(app.getUid());
			long txBytes = TrafficStats.getUidTxBytes(app.getUid());
			app.getTrafficHistory().addRecord(uTimeMs, rxBytes, txBytes);
			if (DebugFlags.debugEnabled)
				Log.d(TAG, app.getPackageName() + ": uTime: " + uTimeMs + ", rxBytes: " + rxBytes + ", txBytes" + txBytes);
		}

		// Always returns null; the readings are kept in each app's history.
		return null;
	}

	public synchronized void stopSampling() {

		// Cleared here and set again by SamplingTask after each timed sample.
		sampled = false;

		try {
			if (task != null) {
				task.cancel();
				task = null;
			}

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

		} catch(Exception e) {
			if (DebugFlags.errorEnabled) {
				Log.d(TAG, "stopLastUnfinishedTask exception:"+e.getMessage());
			}
		}
	}
}
