/*
 * Re-applies the mode's settings at a fixed period. start arms a java.util.Timer whose
 * ScheduleTimerTask calls this checker's takeAction once per interval. setSettings and
 * setIntervalMinutes must be called before start, because the can* checks read settings on the
 * timer thread. cancel turns off each feature whose check passes, and applyStatus records the
 * matching TriggerManager states.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeTask;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

import java.util.Timer;

public class ScheduleChecker extends OptimizeTask {
	static final String TAG = LogTag.getTag(ScheduleChecker.class);
	private Timer timer;
	/**
	 * A value of 0 means start creates no timer.
	 */
	private int intervalMinutes = 0;
	private ScheduleSettings settings;

	public ScheduleChecker(Context context, OptimizeRecord codeRecord) {
		super(context, codeRecord);
	}

	/**
	 * Any previous timer is cancelled first, so repeated starts never leave two running. Delay and
	 * period are both intervalMinutes × 60000 ms; for example, 10 gives 600000. The int product
	 * overflows above 35791 minutes.
	 */
	private void startScheduleChecker() {
		if (DebugFlags.debugEnabled) {
			Log.e(TAG, "startScheduleChecker time:" + intervalMinutes);
		}
		if (intervalMinutes != 0) {
			stopScheduleChecker();
			timer = new Timer();
			timer.schedule(new ScheduleTimerTask(this), intervalMinutes * 60000,
					intervalMinutes * 60000);
		}
	}

	public void setIntervalMinutes(int time) {
		this.intervalMinutes = time;
	}

	public void setSettings(ScheduleSettings settings) {
		this.settings = settings;
	}

	/**
	 * Constant 500 ms, whatever the device state.
	 */
	@Override
	public int getWaitMillis() {

		return 500;
	}

	/**
	 * Each check is evaluated on its own. canCloseWifi turns mobile data off, and
	 * canCloseBluetooth turns Bluetooth off. canKillRunningApps calls setCloser(6) and then turns
	 * wifi off. canClose3g turns master sync off, and canChangeScreenTimeout kills background
	 * apps.
	 */
	@Override
	public void cancel() {
		if (canCloseWifi()) {
			DeviceSettings.setMobileData(context, false);
		}

		if (canCloseBluetooth()) {
			DeviceSettings.disableBluetooth();
		}

		if (canKillRunningApps()) {
			WifiSettings.getInstance().setCloser(6);
			DeviceSettings.disableWifi(context);
		}

		if (canClose3g()) {
			DeviceSettings.setMasterSyncOff();
		}

		if (canChangeScreenTimeout()) {
			DeviceSettings.killBackgroundApps(context);
		}
	}

	/**
	 * Uses the same checks in the same order as cancel: the mobile data, Bluetooth, wifi and auto
	 * sync keys become started, and the kill-app key becomes executed.
	 */
	@Override
	public void applyStatus() {
		if (canCloseWifi()) {
			TriggerManager.getInstance().setStatus(TriggerManager.mobileDataKey,
					TriggerStatus.started);
		}

		if (canCloseBluetooth()) {
			TriggerManager.getInstance().setStatus(TriggerManager.bluetoothKey,
					TriggerStatus.started);
		}

		if (canKillRunningApps()) {
			TriggerManager.getInstance().setStatus(TriggerManager.wifiKey,
					TriggerStatus.started);
		}

		if (canClose3g()) {
			TriggerManager.getInstance().setStatus(TriggerManager.autoSyncKey,
					TriggerStatus.started);
		}

		if (canChangeScreenTimeout()) {
			TriggerManager.getInstance().setStatus(TriggerManager.killAppKey,
					TriggerStatus.executed);
		}

	}

	public void start() {
		startScheduleChecker();
	}

	/**
	 * Package-private so ModeController.stopMode can reach it; with no timer it does nothing, so
	 * repeated calls cancel only once.
	 */
	void stopScheduleChecker() {
		if (timer != null) {
			if (DebugFlags.debugEnabled) {
				Log.e(TAG, "stoprtScheduleChecker time!");
			}
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * True when the turn-off-wifi setting is on, wifi is currently enabled and the reminder flag
	 * is set.
	 */
	protected boolean canKillRunningApps() {
		return settings.isTurnOffWifi() && DeviceSettings.isWifiEnabled(context)
				&& WifiSettings.getInstance().getReminder();
	}

	/**
	 * True when mobile data is on and the turn-off-3G setting is on.
	 */
	protected boolean canCloseWifi() {
		return DeviceSettings.isMobileDataEnabled(context)
				&& settings.isTurnOffThreeG();
	}

	protected boolean canCloseBluetooth() {
		return settings.isTurnOffBluetooth() && DeviceSettings.isBluetoothOn()
				&& (!DeviceSettings.isAudioBluetoothOn(context));
	}

	/**
	 * True when the auto sync setting is on and master sync is currently on.
	 */
	protected boolean canClose3g() {
		return settings.isTurnOffAutoSync() && DeviceSettings.isMasterSyncOn();
	}

	/**
	 * Depends only on the stop-app setting and not on device state, so it passes on every tick
	 * while that setting is on.
	 */
	protected boolean canChangeScreenTimeout() {
		return settings.isStopApp();
	}

}
