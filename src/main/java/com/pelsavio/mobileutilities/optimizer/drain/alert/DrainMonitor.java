/*
 * Watches battery level changes and posts a drain notification. onVolumeChanged feeds each level
 * to addSample, which keeps up to six readings in a stack shared by every instance. isDraining
 * then compares the newest reading's speed with a threshold that depends on the level, and latches
 * the per-instance alerted flag so one drain episode alerts once. showDrainAlert hands the stored
 * levels and their first and last timestamps to the chart activity.
 */
package com.pelsavio.mobileutilities.optimizer.drain.alert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.DrainLineChartActivity;

import java.util.ArrayList;
import java.util.Stack;

public class DrainMonitor {
	final static String logTag = LogTag.getTag(DrainMonitor.class);

	private Context context = null;
	private boolean alerted = false;
	/**
	 * Static, so every DrainMonitor reads and trims the same history, and clearSamples on any
	 * instance empties it for all.
	 */
	private static Stack<DrainSample> samples = new Stack<DrainSample>();

	public DrainMonitor(Context context) {
		this.context = context;
	}

	// return false if not valid sample
	private boolean addSample(int volume) {
		DrainSample last = null;

		if (!samples.empty()) {
			last = samples.peek();

			// A repeated level is rejected, so duplicates never reach the stack or isDraining.
			if (last.volume == volume) {
				return false;
			}
		}

		// with a single stored sample the new one is measured without a predecessor
		DrainSample previous = samples.size() == 1 ? null : last;
		DrainSample sample = new DrainSample(this, volume, previous);

		// Readings less than ten minutes (600000 ms) after the stored predecessor are dropped; the
		// sample's speed is computed before this check and discarded with it.
		if ((previous != null) && (sample.timestamp - previous.timestamp < 10 * 60 * 1000)) {
			return false;
		} else {
			samples.push(sample);
			// Caps the history at six entries; index 0 is the bottom of the stack, so the oldest
			// reading is removed.
			if (samples.size() > 6) {
				samples.remove(0);
			}
			Log.d(logTag, "added new sample: volume=" + volume);
			return true;
		}
	}

	public void clearSamples() {
		if (DebugFlags.debugEnabled) {
			Log.d(logTag, "clear samples");
		}
		samples.clear();
		alerted = false;
	}

	public void onVolumeChanged(int newVolume) {
		// isDraining runs only when a reading was stored, so the latch resets only on an accepted
		// reading or clearSamples. When either test fails and the easy alert setting is on, the
		// else branch posts an alert on that call anyway.
		if (addSample(newVolume) && isDraining(newVolume)) {
			showDrainAlert();
		} else if (AppPreferences.isEasyDrainAlertEnabled()) {
			// for easy formula (every 10 mins drop 10 percent)
			if (samples.size() <= 1) {
				DrainSample sample80 = new DrainSample(this, 80, null);
				sample80.timestamp -= 10 * 60 * 1000 + 1;

				DrainSample sample70 = new DrainSample(this, 70, sample80);

				samples.clear();
				samples.push(sample80);
				samples.push(sample70);
			}

			showDrainAlert();
		}
	}

	public void showDrainAlert() {
		// Needs at least one stored sample for get(0); both paths in onVolumeChanged ensure one.
		if (AppPreferences.isDrainAlert() && !LicenseManager.getInstance(context).isFeatureLocked(1)) {
			ArrayList<Integer> volumeList = new ArrayList<Integer>();
			for (DrainSample s : samples) {
				volumeList.add(s.getVolume());
			}

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			Resources res = context.getResources();
			CharSequence appName = res.getString(R.string.app_name);
			Notification notification = new Notification(R.drawable.optimize_status_icon, appName, 0);
			CharSequence title = res.getString(R.string.summary_version);
			CharSequence body = res.getString(R.string.notification_battery_drain_alert);
			Intent notificationIntent = new Intent(context, DrainLineChartActivity.class);
			notificationIntent.putExtra("sampleList", volumeList);
			notificationIntent.putExtra("startTime", samples.get(0).timestamp);
			notificationIntent.putExtra("endTime", samples.get(samples.size() - 1).timestamp);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			notification.setLatestEventInfo(context, title, body, pendingIntent);
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Clears any notification with id 1000, then posts under 1002, the id that
			// cancelDrainAlert removes.
			notificationManager.cancel(1000);
			notificationManager.notify(1002, notification);
		}
	}

	public boolean isDraining(int volume) {
		if (!samples.empty()) {
			// Speeds are level units per ms. The low threshold, -1/120000, is a drop of one level
			// per two minutes; the high one, -2.5e-05, is 1.5 levels per minute. Example: 10
			// levels over 10 minutes gives about -1.67e-5, which counts as draining at level 30 or
			// below but not above 30.
			double thresholdForLowVolume = -(1.0 / (60 * 2.0 * 1000.0));
			double thresholdForHighVolume = -2.5e-05;
			double threshold = (volume > 30) ? thresholdForHighVolume : thresholdForLowVolume;

			DrainSample sample = samples.peek();
			if (DebugFlags.debugEnabled) {
				Log.d(logTag, String.format("speed=%f, threshold=%f", sample.speed, threshold));
			}

			if (sample.speed < threshold) {
				Log.d(logTag, "drain detected");
				// Returns true only on the first detection; later draining readings return false
				// until a non-draining reading or clearSamples clears the flag.
				if (!alerted) {
					alerted = true;
					return true;
				}
			} else {
				alerted = false;
			}
		}

		return false;
	}

	public void cancelDrainAlert() {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1002);
	}

}
