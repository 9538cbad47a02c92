/*
 * A FlagHolder that mirrors every flag write into PhoneOnlyPrefs, so flag values outlive any
 * single instance. The mapping is: flag20 to brightness, flag40 to screen timeout, flag1 to wifi,
 * flag2 to bluetooth, flag80 to auto sync, flag8 to mobile data, and the pending flag to failed
 * mobile-data close. restoreOrigin loads the stored values without writing them back. disableAll
 * clears both the in-memory and the persisted flags.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import com.pelsavio.mobileutilities.optimizer.task.FlagHolder;

public class PhoneOnlySettings extends FlagHolder
{
	private PhoneOnlyPrefs prefs;

	PhoneOnlySettings(PhoneOnlyPrefs prefs)
	{
		this.prefs = prefs;
	}

	@Override
	public void setFlag20(boolean enable)
	{
		super.setFlag20(enable);

		this.prefs.setChangeBrightness(enable);
	}

    @Override
    public void setFlag40(boolean enable)
    {
    	super.setFlag40(enable);

    	this.prefs.setChangeScreenTimeout(enable);
    }

    @Override
    public void setFlag1(boolean enable)
    {
    	super.setFlag1(enable);

    	this.prefs.setOriginWifi(enable);
    }

    @Override
    public void setFlag2(boolean enable)
    {
    	super.setFlag2(enable);

    	this.prefs.setOriginBluetooth(enable);
    }

    @Override
    public void setFlag80(boolean enable)
    {
    	super.setFlag80(enable);

    	this.prefs.setOriginAutosync(enable);
    }

    @Override
    public void setFlag8(boolean enable)
    {
    	super.setFlag8(enable);

    	this.prefs.setOrigin3g(enable);
    }

    @Override
	public void setPendingFlag(boolean enable)
	{
    	super.setPendingFlag(enable);

    	this.prefs.setFailedCloseMobileData(enable);
	}

	public void restoreOrigin()
	{
		// Base setters are called on purpose: going through the overrides would rewrite each pref
		// with the value just read.
		super.setFlag20(this.prefs.isChangeBrightness());
		super.setFlag40(this.prefs.isChangeScreenTimeout());
		super.setFlag1(this.prefs.isOriginWifi());
		super.setFlag2(this.prefs.isOriginBluetooth());
		super.setFlag80(this.prefs.isOriginAutosync());
		super.setFlag8(this.prefs.isOrigin3g());
		super.setPendingFlag(this.prefs.isFailedCloseMobileData());
	}

	public void disableAll()
	{
		// Each call goes through an override, so every persisted flag is also reset to false.
		this.setFlag20(false);
		this.setFlag40(false);
		this.setFlag1(false);
		this.setFlag2(false);
		this.setFlag80(false);
		this.setFlag8(false);
		this.setPendingFlag(false);
	}
}
