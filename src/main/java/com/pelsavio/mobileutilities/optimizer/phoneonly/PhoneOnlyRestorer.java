/*
 * Builds and runs the actions that undo phone-only mode. buildTasks loads the saved flags through
 * PhoneOnlySettings and adds mobile data, wifi, bluetooth and auto sync actions for each set flag.
 * It also adds brightness and timeout actions when status asks for them. restoreAll releases each
 * trigger in turn, sums their progress, and polls each one up to 10 times. It then reports the
 * total to BatteryModelManager and returns the state the actions filled in. setStatus must be
 * called before restoreAll, or the brightness and timeout steps are skipped.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.runtime.core.ScheduleSettings;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.ManagedTrigger;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

import java.util.ArrayList;
import java.util.List;

public class PhoneOnlyRestorer
{
	private static final String TAG = LogTag.getTag(PhoneOnlyRestorer.class);

	private ScheduleSettings status;

	private final Context context;

	private final PhoneOnlyPrefs prefs;

	public PhoneOnlyRestorer(Context context, PhoneOnlyPrefs prefs)
	{
		this.context = context;
		this.prefs = prefs;
	}

	public PhoneOnlyState restoreAll()
	{
		// Shared by every action, which records into it what was restored; its setters also clear
		// the matching prefs flags.
		PhoneOnlyState settings = new PhoneOnlyState(this.prefs);

		int progress = 0;
		List<ManagedTrigger> tasks = this.buildTasks(settings);

		// execute all restore tasks
		for (ManagedTrigger trigger : tasks) {
			trigger.release();
			// Progress is summed before waiting, so an action's reported progress counts whether
			// or not it finishes in time.
			progress += trigger.getProgress();

			// 10 times at most to wait task to finished
			int count = 0;
			// Bounds the wait: an action that never finishes, with a 1000 ms wait time, holds this
			// loop for up to about 10 s. An interrupt is logged, and the loop moves on to its next
			// try.
			while (count++ < 10 && !trigger.isFinished()) {
				try {
					Thread.sleep(trigger.getWaitTime());
				} catch (InterruptedException e) {
					if (DebugFlags.errorEnabled) {
						Log.e(TAG, "stop JAF mode, sleep is interrupted");
					}
				}
			}
		}

		BatteryModelManager.getInstance(this.context).getBatteryStatus(progress);
		return settings;
	}

	protected List buildTasks(PhoneOnlyState settings)
	{
		List<ManagedTrigger> ret = new ArrayList<ManagedTrigger>();

		PhoneOnlySettings jafSettings = new PhoneOnlySettings(this.prefs);
		// Loads the flags without writing them back, because restoreOrigin uses the base setters.
		jafSettings.restoreOrigin();

		// check 3G network mode
		if (DeviceSettings.isMobileNetworkSupported(this.context)
				&& DeviceSettings.isMobileDataControllable()
				&& jafSettings.getFlag8()) {
			// Mobile data is restored only when the device supports it, it can be controlled, and
			// flag8 was saved.
			ManagedTrigger trigger = new MobileDataAction(this.context, settings);
			ret.add(trigger);
			if (DebugFlags.debugEnabled) {
				Log.d(TAG, "add restore 3g task");
			}
		}
		else {
			// status may be null here, as further down, when setStatus has not been called.
			if (this.status != null && this.status.isTurnOffThreeG()) {
				// When mobile data is not being restored but the schedule turns 3G off, the shared
				// mobile-data trigger is marked stopped.
				TriggerManager.getInstance().setStatus(
						TriggerManager.mobileDataKey,
						TriggerStatus.stopped);
			}

			// Carries the saved failed-close flag into the returned state, so callers can report
			// it.
			settings.setFailedCloseMobileData(jafSettings.getPendingFlag());

			if (DebugFlags.debugEnabled) {
				Log.d(TAG, "error in close 3g:" + jafSettings.getPendingFlag());
			}
		}

		// network switch
		if (jafSettings.getFlag1()) {
			ret.add(new WifiAction(this.context, settings));
			if (DebugFlags.debugEnabled) {
				Log.d(TAG, "add restore wifi task");
			}
		}
		if (jafSettings.getFlag2()) {
			ret.add(new BluetoothAction(this.context, settings));
			if (DebugFlags.debugEnabled) {
				Log.d(TAG, "add restore bluetooth task");
			}
		}
		if (jafSettings.getFlag80()) {
			ret.add(new AutoSyncAction(this.context, settings));
			if (DebugFlags.debugEnabled) {
				Log.d(TAG, "add restore auto sync task");
			}
		}

		if (this.status != null) {
			// screen brightness
			if (this.status.isAdjustScreenBrightness()) {
				BrightnessAction action = new BrightnessAction(this.context, settings, this.prefs);
				// The schedule stores brightness as a percentage, which is converted to a device
				// brightness value here.
				action.setTargetLevel(DeviceSettings.percentToBrightness(this.status.getScreenBrightness()));
				ret.add(action);
				if (DebugFlags.debugEnabled) {
					Log.d(TAG, "add restore brightness task");
				}
			}
			// screen standby time
			if (this.status.isAdjustScreenStandby()) {
				ScreenTimeoutAction action = new ScreenTimeoutAction(this.context, settings, this.prefs);
				action.setTimeoutMs(this.status.getScreenStandbyValue());
				ret.add(action);
				if (DebugFlags.debugEnabled) {
					Log.d(TAG, "add screen timeout task");
				}
			}
		}
		return ret;
	}

	public void setStatus(ScheduleSettings status) {
		this.status = status;
	}
}
