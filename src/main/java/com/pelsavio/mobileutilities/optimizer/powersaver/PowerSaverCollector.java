/*
 * Runs the power saver's periodic collection: startCollecting enables the trigger system, starts a
 * ControllableThread on the scheduler's executor while the screen is on, and registers a
 * ScreenReceiver that stops the thread at screen-off and restarts it at screen-on. Each cycle,
 * runTask refreshes trigger statuses and records saved time; at screen-on, runScreenOnTask credits
 * the screen-off span. runTask and runScreenOnTask synchronize on this collector, so they never
 * overlap.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;
import com.pelsavio.mobileutilities.optimizer.saver.SaverPreferences;
import com.pelsavio.mobileutilities.optimizer.scheduler.TaskScheduler;
import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager;

import java.text.DateFormat;
import java.util.Calendar;

public class PowerSaverCollector {
	static final String TAG = LogTag.getTag(PowerSaverCollector.class);

	final private int maxPercent = 100;
	/**
	 * Static, so it is shared by all collectors; it starts true so that the first screen-off
	 * broadcast is handled.
	 */
	static boolean screenOn = true;

	private int delayTime;
	private int cycleTime;
	private SettingsSyncer settingsSyncer;
	private ControllableThread collectorThread;
	private SaverTimeRecorder savingMonitor;
	private ScreenOnSaverTimeCalculator recorder;
	ScreenOffSaverTimeCalculator screenTracker;

	protected boolean collecting = false;
	private Context context;

	public PowerSaverCollector(Context context) {
		this.context = context;

		savingMonitor = new SaverTimeRecorder(this.context);
		settingsSyncer = new SettingsSyncer(this.context);
		recorder = new ScreenOnSaverTimeCalculator(this.context);
		screenTracker = new ScreenOffSaverTimeCalculator(this.context);
	}

	private void refreshSavings() {
		if (TriggerManager.getInstance().isAnyStarted())
			settingsSyncer.refresh();
	}

 	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	final void scheduleCollection() {
		Calendar offTime = Calendar.getInstance();
		screenTracker.setScreenOffTime(offTime);

		// Without a recorded screen-on time nothing changes, and the stored delay stays as it is.
		if (screenTracker.getOnTime() != null) {
			long durationScreenOn = offTime.getTimeInMillis() -
					screenTracker.getOnTime().getTimeInMillis();

			//init delay
			if (durationScreenOn > 0) {
				int des_phase2_delayTime = SaverPreferences.getInstance().getDelayTime();
				// If the screen was on for less than the delay, only the rest of the delay is
				// kept: a delay of 600000 with 240000 on leaves 360000. Otherwise the wait runs to
				// the next hour mark past the delay: 1500000 on gives 3600000 - 900000 = 2700000,
				// and a remainder of 0 gives a full hour.
				if (durationScreenOn < des_phase2_delayTime) {
					des_phase2_delayTime = (int)(des_phase2_delayTime - durationScreenOn);
					// The result overwrites the preference, so the next startCollecting and later
					// adjustments start from the shortened value; the thread only picks it up at
					// the next startControllableTask.
					SaverPreferences.getInstance().setDelayTime(des_phase2_delayTime);
					setDelayTime(des_phase2_delayTime);
				} else {
					// wait until the next hourly boundary after the original delay
					des_phase2_delayTime = (int)(AlarmManager.INTERVAL_HOUR - ((durationScreenOn - des_phase2_delayTime) % AlarmManager.INTERVAL_HOUR));
					SaverPreferences.getInstance().setDelayTime(des_phase2_delayTime);
					setDelayTime(des_phase2_delayTime);
				}
			}
		}
	}

	final void recordScreenOn() {
		Calendar onTime = Calendar.getInstance();
		screenTracker.setOnTime(onTime);
	}

	private void registerScreenReceiver() {
		IntentFilter screenFilter = new IntentFilter(
			Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.setPriority(100);
		context.registerReceiver(screenReceiver, screenFilter);
	}

	private void unregisterScreenReceiver() {
		context.unregisterReceiver(screenReceiver);
	}

	private void startMonitoring() {
		//Start battery saver
		SaverPreferences.getInstance().setTriggerFun(true);

		TriggerManager.getInstance().setEnabled(true);

		// This must run before any refresh, because it gives the syncer its TriggerManager, and
		// refreshSavings in startCollecting depends on that.
		settingsSyncer.initialize();
	}

  public void startCollecting() {
  	
  	if (DebugFlags.debugEnabled) {
  		Log.d(TAG, "saver report startCollecting");
  		Calendar saverTime = Calendar.getInstance();
  		String strContent = DateFormat.getDateTimeInstance(
  	          DateFormat.SHORT, DateFormat.MEDIUM).format(saverTime.getTime()) + " startCollecting(): saver report startCollecting" + "\n";
  		BatteryLogWriter.write(strContent.getBytes(), "saver time.log");
  	}
  	
  	startMonitoring();

  	int des_phase2_delayTime = SaverPreferences.getInstance().getDelayTime();
  	int des_phase2_cycleTime = SaverPreferences.getInstance().getCycleTime();
  	
  	setDelayTime(des_phase2_delayTime);
  	setCycleTime(des_phase2_cycleTime);
  	
	PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	// With the screen off, no thread starts here; the receiver starts one at the next screen-on.
	if (pm.isScreenOn()) {
		if (DebugFlags.debugEnabled)
			Log.d(TAG, "saver report current screen is on");
		recordScreenOn();
		startControllableTask();
		refreshSavings();
	} else {
		if (DebugFlags.debugEnabled)
			Log.d(TAG, "saver report current screen is off");
	}
	registerScreenReceiver();
  }
 
	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}
	public void startControllableTask() {
		// stopTask stops and clears any running thread, so the null check below always holds and
		// each call gets a fresh runnable armed with the current delay and cycle.
		stopTask();
		if(null == collectorThread)
  		collectorThread = new ControllableThread(this);
		collectorThread.start(delayTime, cycleTime);
  	// Runs on the scheduler's shared pool of two threads; the loop holds one pool thread until it
  	// is stopped.
  	TaskScheduler.getInstance(context).getExecutor().execute(collectorThread);
	}

	public void setCycleTime(int cycleTime) {
		this.cycleTime = cycleTime;
		// Forwarded to a live thread, which uses it from its next wait.
		if (collectorThread != null)
			collectorThread.setCycleTime(cycleTime);
	}

	/**
	 * This unregisters the screen receiver, so it must only follow a successful startCollecting;
	 * otherwise unregisterReceiver throws.
	 */
	public void stopCollecting() {
		if (DebugFlags.debugEnabled)
			Log.d(TAG, "saver report stopCollecting");
		stopTask();
		settingsSyncer.markAllUnavailable();
		screenTracker.resetSavedOffTime();
		unregisterScreenReceiver();

		TriggerManager.getInstance().setEnabled(false);
		//Stop battery saver
		SaverPreferences.getInstance().setTriggerFun(false);
	}
  
	protected synchronized void runTask() {
		if (DebugFlags.debugEnabled)
			Log.d(TAG, "saver report taskToDo");

      // Set on every cycle, even when no trigger is started; stopTask clears it.
      collecting = true;

  		// Savings accrue only while some trigger is started; the refresh updates statuses first,
  		// so the calculation sees the current ones.
  		if (TriggerManager.getInstance().isAnyStarted()) {
  			settingsSyncer.refresh();
  			long startTime = recorder.calculateSaverTime();
  			savingMonitor.addSavingTime(startTime);
  		}
	}
  
	protected synchronized void runScreenOnTask() {
		if (screenTracker.getOnTime() != null && screenTracker.getOffTime() != null ) {
			if (DebugFlags.debugEnabled)
				Log.d(TAG, "saver report screen on taskToDo on "
					+ screenTracker.getOnTime().getTimeInMillis()
					+ " off " + screenTracker.getOffTime().getTimeInMillis());
		
			if (DebugFlags.debugEnabled)
				Log.d(TAG, "saver screen on taskToDo");
			
			// The off time precedes the new on time, so this is the screen-off span; it is scaled
			// to a percent of an hour and capped at 100, so 1800000 gives 1800000 * 100 / 3600000
			// = 50.
			long timeDuration = screenTracker.getOnTime().getTimeInMillis() - screenTracker.getOffTime().getTimeInMillis();
			if (timeDuration < AlarmManager.INTERVAL_HOUR) {
				screenTracker.setPercent((int)(timeDuration * maxPercent / AlarmManager.INTERVAL_HOUR));
			} else {
				screenTracker.setPercent(maxPercent);
			}
			
			long time = screenTracker.calculateScreenOffSaverTime();
			if (DebugFlags.debugEnabled)
				Log.d(TAG,"saver screen on taskToDo timeDuration " + timeDuration
					+ " Discount " + screenTracker.getPercent()
					+ " percent " + screenTracker.getPercent()
					+ " time " + time);
			
			savingMonitor.updateHourSaverTimeRecord(
					screenTracker.getOffTime(),
					screenTracker.getOnTime(), time);	
		}
	}

	public void stopTask() {
		// Clearing collectorThread after stop lets startControllableTask build a new runnable; the
		// stopped one leaves its loop on its own thread.
		collecting = false;
		if (collectorThread != null) {
			collectorThread.stop();
			collectorThread = null;
		}
	}
}
