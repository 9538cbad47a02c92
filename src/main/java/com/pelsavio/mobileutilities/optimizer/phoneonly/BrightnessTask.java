/*
 * Adjusts screen brightness for phone-only mode. Before any change it stores the current
 * brightness and brightness mode in PhoneOnlyPrefs, so they can be restored later. It then asks
 * for a change when the target is below the current level, or when the mode differs from
 * originalBrightness. It always returns the fixed target, which is 60 unless TaskFactory sets
 * another. After the base class applies that target, it writes originalBrightness as the
 * brightness mode; in the shown code that field stays 0.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

public class BrightnessTask extends com.pelsavio.mobileutilities.optimizer.task.BrightnessTask
{
	private static final String TAG = LogTag.getTag(BrightnessTask.class);
	private PhoneOnlyPrefs prefs;
	private int targetBrightness;
	private int originalBrightness;

	public BrightnessTask(Context context, OptimizeRecord record, PhoneOnlyPrefs prefs)
	{
		super(context, record);
		this.prefs = prefs;

		// Default target, kept when TaskFactory's configured percentage is 0.
		this.targetBrightness = 60;
		this.originalBrightness = 0;
	}

	@Override
	protected void applyBrightness(int target)
	{
		super.applyBrightness(target);

		DeviceSettings.setBrightnessMode(
				this.context.getContentResolver(),
				this.originalBrightness);
	}

	@Override
	protected boolean isBrightnessChangeable(int current)
	{
		// Saved on every check, even when the method returns false, so the stored value is always
		// the last brightness seen.
		this.prefs.saveOriginBrightness(current);

		int mode = DeviceSettings.getBrightnessMode(this.context.getContentResolver());
		this.prefs.saveOriginBrightnessMode(mode);

		// Example: current 100, target 60 gives true; current 40 with mode 0 gives false.
		return this.targetBrightness < current || mode != this.originalBrightness;
	}

	@Override
	protected int computeBrightness(int current)
	{
		if (DebugFlags.debugEnabled) {
			Log.d(TAG, "Adjust screen brightness from " + current + " to " + this.targetBrightness);
		}
		return this.targetBrightness;
	}

	/**
	 * set target brightness of default optimization
	 * @param target
	 *            brightness value
	 */
	public void setTargetBrightness(int target)
	{
		if (DebugFlags.debugEnabled) {
			Log.d(TAG, "Change screen brightness to " + target);
		}
		this.targetBrightness = target;
	}
}
