/*
 * Runnable that, once start() arms it, waits delayTime, then calls collector.runTask every
 * cycleTime until stop(). stop() wakes any pending wait through the same monitor, so the loop sees
 * the request and exits.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

class ControllableThread implements Runnable {
	final PowerSaverCollector collector;

	private int delayTime;
	private int cycleTime;
		
	/**
	 * 1 means stopped; it starts at 1, so run() does nothing unless start() was called first.
	 */
	private int stopRequested;
	
  public ControllableThread(PowerSaverCollector collector) {
  	this.collector = collector;
  	this.stopRequested = 1;
  	this.delayTime = 0;
  	this.cycleTime = 0;
  }

	public void stop() {
		stopRequested = 1;
		synchronized(this) {
		    notify();
		  }
	}
	
	public void setCycleTime(int cycleTime) {
		this.cycleTime = cycleTime;
	}
	
	public void start(int delayTime, int cycleTime) {
		this.delayTime = delayTime;
  	this.cycleTime = cycleTime;
  	stopRequested = 0;
	}

	@Override
	public void run() {
		if (DebugFlags.debugEnabled)
			Log.d(PowerSaverCollector.TAG, "ControllableThread run threadDelayTime " + delayTime
				+ " threadCycleTime " + cycleTime);
		
		if (delayTime != 0)
			try {
				synchronized(this) {
					wait(delayTime);
				}
			} catch (InterruptedException e) {
		      e.printStackTrace();
			}

		while (stopRequested==0) {
			if (DebugFlags.debugEnabled)
				Log.d(PowerSaverCollector.TAG, "ControllableThread task do!");
			
			collector.runTask();
			
			try {
		    synchronized( this ) {
		      // Rechecking under the lock keeps a stop() that arrived during runTask from being
		      // followed by a full wait; a cycleTime of 0 waits until notified.
		      if (stopRequested == 0)
		        wait(cycleTime) ;
		    }
		  } catch ( InterruptedException e ) {
		      e.printStackTrace();
		  }
		}
		
		if (DebugFlags.debugEnabled)
			Log.d(PowerSaverCollector.TAG, "ControllableThread task finish!");
	}
}
