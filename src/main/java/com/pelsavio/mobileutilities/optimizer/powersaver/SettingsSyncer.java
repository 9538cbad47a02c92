/*
 * Keeps battery-saver trigger statuses in step with device settings. refresh first turns triggers
 * flagged userupdated into unavaiable, then flags started triggers whose device setting is on or
 * differs from the stored value, so a flag raised on one refresh becomes unavaiable on the next.
 * initialize must be called before refresh or either mark method, since it supplies the
 * TriggerManager they all use.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class SettingsSyncer {
	private Context context;
	/**
	 * Null until initialize, so any earlier call to refresh or a mark method throws a
	 * NullPointerException.
	 */
	private TriggerManager settings;

	public SettingsSyncer(Context context) {
		this.context = context;
	}

	// Marks started triggers whose setting the user has changed on the device.
	private void syncSettings() {

		// For autosync, bluetooth and wifi, a setting that is on while the trigger is started is
		// enough to flag it.
		if (settings.isStarted(TriggerManager.autoSyncKey)) {
			if (DeviceSettings.isMasterSyncOn()) {
				settings.setStatus(TriggerManager.autoSyncKey,
						TriggerStatus.userupdated);
			}
		}

		// Mobile data is checked only where the device reports it as controllable; otherwise its
		// status is left unchanged.
		if (DeviceSettings.isMobileDataControllable()) {
			if (settings.isStarted(TriggerManager.mobileDataKey)
					&& DeviceSettings.isMobileDataEnabled(context)) {
				settings.setStatus(TriggerManager.mobileDataKey,
						TriggerStatus.userupdated);
			}
		}

		if (settings.isStarted(TriggerManager.bluetoothKey)
				&& DeviceSettings.isBluetoothOn()) {
			settings.setStatus(TriggerManager.bluetoothKey,
					TriggerStatus.userupdated);
		}

		if (settings.isStarted(TriggerManager.wifiKey)
				&& DeviceSettings.isWifiOn(context)) {
			settings.setStatus(TriggerManager.wifiKey,
					TriggerStatus.userupdated);
		}

		// Brightness is flagged if the stored value differs from the current level or the
		// brightness mode reads 1; the timeout check below compares values only.
		if (settings.isStarted(TriggerManager.brightnessKey) && (settings.getValue(TriggerManager.brightnessKey) != DeviceSettings.getScreenBrightness(context.getContentResolver())
				|| DeviceSettings.getBrightnessMode(context.getContentResolver()) == 1)) {
			settings.setStatus(TriggerManager.brightnessKey,
					TriggerStatus.userupdated);
		}

		if (settings.isStarted(TriggerManager.screenTimeoutKey) &&  (settings.getValue(TriggerManager.screenTimeoutKey) != DeviceSettings.getScreenTimeout(context.getContentResolver())
		)) {
			settings.setStatus(TriggerManager.screenTimeoutKey,
					TriggerStatus.userupdated);
		}
	}

	public void initialize() {
		this.settings = TriggerManager.getInstance();
		refresh() ;
	}

	public void refresh() {
		markUnavailable();

		syncSettings();
	}

	public void markUnavailable() {

		if (settings.isUserUpdated(TriggerManager.autoSyncKey))
			settings.setStatus(TriggerManager.autoSyncKey,
					TriggerStatus.unavaiable);

		if (settings.isUserUpdated(TriggerManager.mobileDataKey)) {
			settings.setStatus(TriggerManager.mobileDataKey,
					TriggerStatus.unavaiable);
		}

		if (settings.isUserUpdated(TriggerManager.bluetoothKey)) {
			settings.setStatus(TriggerManager.bluetoothKey,
					TriggerStatus.unavaiable);
		}

		if (settings.isUserUpdated(TriggerManager.wifiKey)) {
			settings.setStatus(TriggerManager.wifiKey,
					TriggerStatus.unavaiable);
		}

		if (settings.isUserUpdated(TriggerManager.brightnessKey)) {
			settings.setStatus(TriggerManager.brightnessKey,
					TriggerStatus.unavaiable);
		}

		if (settings.isUserUpdated(TriggerManager.screenTimeoutKey)) {
			settings.setStatus(TriggerManager.screenTimeoutKey,
					TriggerStatus.unavaiable);
		}
	}

	public void markAllUnavailable() {

		// Sets all six keys regardless of their current status, unlike markUnavailable, which
		// touches only the userupdated ones.
		settings.setStatus(TriggerManager.autoSyncKey, TriggerStatus.unavaiable);

		settings.setStatus(TriggerManager.mobileDataKey,
				TriggerStatus.unavaiable);

		settings.setStatus(TriggerManager.bluetoothKey,
				TriggerStatus.unavaiable);

		settings.setStatus(TriggerManager.wifiKey, TriggerStatus.unavaiable);

		settings.setStatus(TriggerManager.brightnessKey,
				TriggerStatus.unavaiable);

		settings.setStatus(TriggerManager.screenTimeoutKey,
				TriggerStatus.unavaiable);
	}
}
