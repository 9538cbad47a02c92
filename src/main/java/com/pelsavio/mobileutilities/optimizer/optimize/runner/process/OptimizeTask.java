/*
 * Runs one battery optimization pass. execute checks a license lock, builds the ManagedTrigger
 * actions picked by the FlagHolder flags, runs each one and sums their result counts, then stamps
 * and stores the shared OptimizeRecord. Every action is given the same record, so they all write
 * into the object that execute returns. Progress goes to an optional ProgressListener as a pair:
 * the scale 10 and the current value. execute resets the counters first, because createTasks adds
 * to totalWork rather than setting it.
 */
package com.pelsavio.mobileutilities.optimizer.optimize.runner.process;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.history.HistoryManager;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.ManagedTrigger;
import com.pelsavio.mobileutilities.optimizer.task.BluetoothTask;
import com.pelsavio.mobileutilities.optimizer.task.BrightnessTask;
import com.pelsavio.mobileutilities.optimizer.task.FlagHolder;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;
import com.pelsavio.mobileutilities.optimizer.task.ProcessKillTask;
import com.pelsavio.mobileutilities.optimizer.task.StandbyTask;
import com.pelsavio.mobileutilities.optimizer.task.WifiTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OptimizeTask {

	private static final String TAG = LogTag.getTag(OptimizeTask.class);

	private Context context;
	private FlagHolder options;
	private BatteryModelManager recordStore;
	/**
	 * Created once in the constructor, handed to every task in createTasks, and returned by
	 * execute; it is not replaced between runs.
	 */
	private OptimizeRecord result;

	private int totalWork = 0;
	private int progress = 0;
	private int resultCount;

	private ProgressListener listener;

	public OptimizeTask(Context context, FlagHolder options) {
		this.context = context;
		this.options = options;

		recordStore = BatteryModelManager.getInstance(context);

		result = new OptimizeRecord();
	}

	public void setProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	private void onProgress(Integer... progress) {
		if (listener != null) {
			listener.onProgress(progress);
		}
	}

	/**
	 * Called once at the end of execute to give the record the current time and the summed result
	 * count as its code. A history row is written only when that count is nonzero, and a database
	 * failure is logged and swallowed, so execute still returns the record.
	 */
	private void saveResult() {
		result.setTime(System.currentTimeMillis());
		result.setCode(resultCount);

		recordStore.getBatteryStatus(resultCount);

		if (resultCount != 0) {
			try {
				HistoryManager historyManager = new HistoryManager(context);
				historyManager.addRecord(result);
			} catch (Exception se) {
				Log.e(TAG, "startOptimize->Insert optimize result to db failed: " + se.getMessage(), se.getCause());
				se.printStackTrace();
			}
		}
	}

	/**
	 * The order of the checks fixes the run order: process kill, Wi-Fi, Bluetooth, brightness,
	 * standby. The local list shadows the result field, so the field must be reached as
	 * this.result.
	 */
	private List createTasks() {
		List result = new ArrayList();

		if (options.getFlag10()) {
			ManagedTrigger action = new ProcessKillTask(context, this.result);
			totalWork += action.getTotalWork();
			result.add(action);
		}

		if (options.getFlag1()) {
			ManagedTrigger action = new WifiTask(context, this.result);
			totalWork += action.getTotalWork();
			result.add(action);
		}

		if (options.getFlag2()) {
			ManagedTrigger action = new BluetoothTask(context, this.result);
			totalWork += action.getTotalWork();
			result.add(action);
		}

		if (options.getFlag20()) {
			ManagedTrigger action = new BrightnessTask(context, this.result);
			totalWork += action.getTotalWork();
			result.add(action);
		}

		if (options.getFlag40()) {
			ManagedTrigger action = new StandbyTask(context, this.result);
			totalWork += action.getTotalWork();
			result.add(action);
		}

		return result;
	}

	/**
	 * The second value scales progress to tenths of totalWork: progress 100 with totalWork 200
	 * gives 100 * 10 / 200 = 5.
	 */
	private void reportProgress() {
		onProgress(new Integer[] { 10,
				(int) (progress * 10f / totalWork) });
	}

	public OptimizeRecord execute() {
		// When feature 5 is locked, a fresh empty record is returned without running any task or
		// touching history.
		if (LicenseManager.getInstance(context).isFeatureLocked(5)) {
			return new OptimizeRecord();
		} else {
			resultCount = 0;
			progress = 0;
			totalWork = 0;

			List items = createTasks();

			for (Iterator i$ = items.iterator(); i$.hasNext();) {
				ManagedTrigger action = (ManagedTrigger) i$.next();

				if (action != null) {
					action.release();
					resultCount += action.getResultCount();

					// Simulated progress: one step of 50 per 50 ms of the action's work
					for (int i = 0; i < action.getTotalWork(); i += 50) {
						// Runs ceil(work / 50) steps, so an action with work 100 gives two 50 ms
						// sleeps and adds 100 to progress. An interrupted sleep skips that step's
						// increment and the loop goes on.
						try {
							Thread.sleep(50);
							progress += 50;
							reportProgress();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}

			saveResult();

			return result;
		}
	}
}
