/*
 * Loads the app list for ProcessManagerActivity in the background. It fetches the power-hog list,
 * keeps app entries, sorts them by power use, drops whitelisted, non-running, com.pelsavio,
 * system-uid, critical-system and launcher apps, and wraps the rest in a new ProcessListAdapter.
 * doInBackground writes activity.selectedProcesses and activity.processAdapter, which
 * onLoadFinished then hands to processListView on the UI thread after dismissing the progress
 * view.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelsavio.mobileutilities.common.util.PowerUsageComparator;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadAppListTask extends AsyncTask<Void, Void, Boolean> implements Handler.Callback {
	final ProcessManagerActivity activity;
	
	LoadAppListTask(ProcessManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A fresh list replaces the old selection on each run; if getPowerHogList returns null,
		// the task returns false and leaves this empty list on the activity.
		activity.selectedProcesses = new ArrayList<BatterySipperExtend>();
		List<BatterySipperExtend> processInMemory = new ArrayList<BatterySipperExtend>();

		List<BatterySipperExtend> appList = BatteryModelManager
				.getInstance(
						activity.getApplicationContext())
				.getPowerHogList(true);
		if (appList == null) {
			return false;
		}
		for (BatterySipperExtend appStat : appList) {
			if (!appStat.isApp()) {
				continue;
			}
			processInMemory.add(appStat);
		}
		for (BatterySipperExtend appStat : processInMemory) {
			activity.selectedProcesses.add(appStat);
		}

		Collections.sort(activity.selectedProcesses, new PowerUsageComparator());

		List<BatterySipperExtend> trustList = activity.processLoader
				.getWhitelistedApps();
		List<BatterySipperExtend> removeAppList = new ArrayList<BatterySipperExtend>();
		for (BatterySipperExtend appIn : activity.selectedProcesses) {
			// Every kept entry starts unchecked, so no earlier selection survives a reload.
			appIn.setChecked(false);
			/*
			 * Remove the apps already contained in trust list
			 */
			for (BatterySipperExtend appRemove : trustList) {
				// Matching is by package name only, so each entry whose package is whitelisted is
				// removed.
				if (appIn.getPackageName().equals(appRemove.getPackageName())) {
					removeAppList.add(appIn);
					break;
				}
			}
			
			// Only the first three tests exclude each other; the last three can add the same entry
			// more than once, which is harmless because removeAll drops every element found in the
			// list.
			if (!appIn.isApp()) {
				removeAppList.add(appIn);
			} else if (!appIn.isRunning()) {
				removeAppList.add(appIn);
			} else if (appIn.getPackageName().startsWith("com.pelsavio")) {
				removeAppList.add(appIn);
			} else {
				if (appIn.isSystemUid()) {
					removeAppList.add(appIn);
				}
				if (DeviceSettings.isCriticalSystemApp(
						activity.getApplicationContext(),
						appIn.getPackageName())) {
					removeAppList.add(appIn);
				}
				if (DeviceSettings.isLauncherPackage(
						activity.getApplicationContext(),
						appIn.getPackageName())) {
					removeAppList.add(appIn);
				}
			}
		}
		// Removal waits until after the loop because removing from selectedProcesses inside the
		// for-each would throw ConcurrentModificationException.
		activity.selectedProcesses.removeAll(removeAppList);
		activity.processAdapter = new ProcessListAdapter(
				activity, activity.selectedProcesses,
				activity.uiHandler);

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onLoadFinished(result);
	}

	/**
	 * Runs for both results; handleMessage below handles no message and returns false.
	 */
	protected void onLoadFinished(Boolean result) {
		activity.dismissProgress();
		activity.processListView
				.setAdapter(activity.processAdapter);
		activity.updateButtonState();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
