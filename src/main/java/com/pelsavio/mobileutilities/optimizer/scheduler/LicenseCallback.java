/*
 * Forwards license changes to the scheduler: enabling starts collection and disabling stops it,
 * and the scheduler's running flag makes repeated calls no-ops.
 */
package com.pelsavio.mobileutilities.optimizer.scheduler;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;

class LicenseCallback implements LicenseChangeListener {

  final TaskScheduler scheduler;

  LicenseCallback(TaskScheduler scheduler) {
  	this.scheduler = scheduler ;
  }

	@Override
  public void onEnable() {
  	scheduler.startTasks();
  }

	@Override
  public void onDisable() {
		scheduler.stopTasks();
  }

}
