/*
 * Records which items were restored when phone-only mode ends. Every setter except
 * setFailedCloseMobileData also writes the inverse to the matching prefs flag, so marking an item
 * restored clears its pending restore flag. For example, setWifi(true) stores wifi as true and
 * ORIGIN_WIFI as false, so the next restorer builds no wifi action. A new instance has every item
 * false.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

/**
 * Backups for status before JAF mode executed
 */
public class PhoneOnlyState
{
    private boolean mobileData = false;
    private boolean wifi = false;
    private boolean bluetooth = false;
    private boolean autoSync = false;
    private boolean screenTimeout = false;
    private boolean brightness = false;
    private boolean failedCloseMobileData = false;

    private PhoneOnlyPrefs prefs;

    PhoneOnlyState(PhoneOnlyPrefs prefs) {
   		this.prefs = prefs;
    }

    public boolean getMobileData()
    {
        return this.mobileData;
    }

    /**
     * Restoring mobile data clears ORIGIN_3G; passing false sets it again.
     */
    void setMobileData(boolean mobileData)
    {
        this.mobileData = mobileData;
        this.prefs.setOrigin3g(!mobileData);
    }

    public boolean getWifi()
    {
        return this.wifi;
    }

    void setWifi(boolean wifi)
    {
        this.wifi = wifi;
        this.prefs.setOriginWifi(!wifi);
    }

    public boolean getBluetooth()
    {
        return this.bluetooth;
    }

    void setBluetooth(boolean bluetooth)
    {
        this.bluetooth = bluetooth;
        this.prefs.setOriginBluetooth(!bluetooth);
    }

    public boolean getAutoSync()
    {
        return this.autoSync;
    }

    void setAutoSync(boolean autoSync)
    {
        this.autoSync = autoSync;
        this.prefs.setOriginAutosync(!autoSync);
    }

    public boolean getScreenTimeout()
    {
        return this.screenTimeout;
    }

    void setScreenTimeout(boolean enhanceScreenTimeout)
    {
        this.screenTimeout = enhanceScreenTimeout;
        this.prefs.setChangeScreenTimeout(!enhanceScreenTimeout);
    }

    public boolean getBrightness()
    {
        return this.brightness;
    }

    void setBrightness(boolean reduceBrightness)
    {
        this.brightness = reduceBrightness;
        this.prefs.setChangeBrightness(!reduceBrightness);
    }

	public boolean getFailedCloseMobileData() {
		return this.failedCloseMobileData;
	}

	/**
	 * Held only in memory; the persisted flag is written through PhoneOnlySettings.setPendingFlag.
	 */
	void setFailedCloseMobileData(boolean failedCloseMobileData) {
		this.failedCloseMobileData = failedCloseMobileData;
	}

    /**
     * check if any item is recorded in the status
     *
     * @return true if any item is recorded, otherwise false
     */
    public boolean hasAnyChange()
    {
        // Example: with only failedCloseMobileData set, the result is still true.
        return this.mobileData || this.wifi || this.bluetooth ||
                this.autoSync || this.screenTimeout || this.brightness ||
                this.failedCloseMobileData;
    }
}
