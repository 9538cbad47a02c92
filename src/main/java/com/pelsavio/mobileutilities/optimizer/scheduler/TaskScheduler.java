/*
 * Process-wide holder of the power saver collector and a shared executor; start runs collection
 * when licensed feature 13 is unlocked, and registers a listener so that later license changes
 * start or stop it.
 */
package com.pelsavio.mobileutilities.optimizer.scheduler;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.powersaver.PowerSaverCollector;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskScheduler {
	private Context context;
	private volatile boolean running = false;
	private static TaskScheduler instance;

	private PowerSaverCollector collector = null;
	private static Executor executor = null;
	private static int poolSize = 2;

	private TaskScheduler(Context context) {
		this.context = context;
		collector = new PowerSaverCollector(this.context);
	}

	synchronized public static TaskScheduler getInstance(Context context) {

		// The first caller's context is kept, and later contexts are ignored.
		if (instance == null)
			instance = new TaskScheduler(context);
		return instance;
	}

	final void startTasks() {
		// The running flag makes repeated starts and stops no-ops, so stopCollecting only follows
		// a startCollecting.
		if (!running) {
			running = true;
			collector.startCollecting();
		}
	}

	final void stopTasks() {
		if (running) {
			running = false;
			if (collector != null) {
				collector.stopCollecting();
			}
		}
	}

	synchronized public void start() {
		LicenseManager licenseMngr = LicenseManager.getInstance(context);
		if (!licenseMngr.isFeatureLocked(13))
			startTasks();
		licenseMngr.addListener(new LicenseCallback(this), 13);
	}

	public void stop() {
		stopTasks();
		LicenseManager.getInstance(context).removeListener(13);
	}

	synchronized public Executor getExecutor() {
		// Static and created once, so it is shared by all users of the singleton.
		if (executor == null)
			executor = Executors.newFixedThreadPool(poolSize);
		return executor;
	}
}
