/*
 * An OptimizeRecord with code 1 whose flags are a PhoneOnlySettings; building one clears every
 * flag, including the persisted restore flags.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import com.pelsavio.mobileutilities.optimizer.task.OptimizeRecord;

public class PhoneOnlyStatus extends OptimizeRecord
{
	private PhoneOnlyPrefs prefs;

	public PhoneOnlyStatus(PhoneOnlyPrefs prefs)
	{
		super(1);
		this.prefs = prefs;

		PhoneOnlySettings jafSetting = new PhoneOnlySettings(this.prefs);

		jafSetting.disableAll();

		this.flags = jafSetting;
	}
}
