package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.ManagedTrigger;

/**
 * represent any operation that may be tuned in a JAF mode level, example:
 * brightness, timeout, network switch
 */
public abstract class PhoneOnlyTask extends ManagedTrigger
{
	protected int progress = 0;
	protected Context context;
	protected PhoneOnlyState settings;

	public PhoneOnlyTask(Context context, PhoneOnlyState settings)
	{
		this.context = context;
		this.settings = settings;
	}

	@Override
	public boolean isFinished()
	{
		// task is always finished
		return true;
	}

	/**
	 * Actions that follow no device state (brightness, timeout) are never running.
	 */
	@Override
	public boolean isRunning()
	{
		return false;
	}

	@Override
	public int getProgress()
	{
		return this.progress;
	}

	@Override
	public int getWaitTime()
	{
		// Wait interval in milliseconds between isFinished() polls.
		return 1000;
	}
}
