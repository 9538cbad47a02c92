/*
 * Wraps AppPreferences with one typed getter and setter per key used by phone-only mode. Boolean
 * keys default to false. Integer keys default to -1 when never saved, so callers can tell that no
 * value was recorded. The ORIGIN wifi, bluetooth, 3G and auto sync flags, along with the
 * brightness, timeout and failed-mobile-data flags, are what PhoneOnlySettings loads to decide
 * which restore actions PhoneOnlyRestorer builds. Writers return AppPreferences' result, except
 * setFailedCloseMobileData, which drops it.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

class PhoneOnlyPrefs
{
	private int readInt(String key, int defaultValue)
	{
		return AppPreferences.getInt(key, defaultValue);

	}

	private boolean readBoolean(String key, boolean defaultValue)
	{
		return AppPreferences.getBoolean(key, defaultValue);
	}

	private boolean writeInt(String key, int value)
	{
		return AppPreferences.putInt(key, value);
	}

	private boolean writeBoolean(String key, boolean value)
	{
		return AppPreferences.putBoolean(key, value);
	}

    public boolean isPhoneOnlyMode()
	{
		// Persists whether the mode is on; the controller reads it in its constructor.
		return this.readBoolean("phone_only_mode", false);
	}

	/**
	 * Written by BrightnessTask each time it checks whether brightness can change.
	 */
	boolean saveOriginBrightness(int brightness)
	{
		return this.writeInt("PHONE_ONLY_ORIGIN_BRIGHTNESS", brightness);
	}

	boolean setPhoneOnlyMode(boolean enable)
	{
		return this.writeBoolean("phone_only_mode", enable);
	}

	public boolean isOrigin3g() {
		return this.readBoolean("PHONE_ONLY_ORIGIN_3G", false);
	}

	boolean saveOriginBrightnessMode(int mode) {
		return this.writeInt("PHONE_ONLY_ORIGIN_BRIGHTNESS_MODE", mode);
	}

	boolean setOrigin3g(boolean enable) {
		return this.writeBoolean("PHONE_ONLY_ORIGIN_3G", enable);
	}

	public boolean isOriginWifi() {
		return this.readBoolean("PHONE_ONLY_ORIGIN_WIFI", false);
	}

	boolean saveOriginTimeout(int timeout) {
		return this.writeInt("PHONE_ONLY_ORIGIN_TIMEOUT", timeout);
	}

	boolean setOriginWifi(boolean enable) {
		return this.writeBoolean("PHONE_ONLY_ORIGIN_WIFI", enable);
	}

	public boolean isOriginBluetooth() {
		return this.readBoolean("PHONE_ONLY_ORIGIN_BLUETOOTH", false);
	}

	boolean setOriginBluetooth(boolean enable) {
		return this.writeBoolean("PHONE_ONLY_ORIGIN_BLUETOOTH", enable);
	}

	public boolean isOriginAutosync() {
		return this.readBoolean("PHONE_ONLY_ORIGIN_AUTOSYNC", false);
	}

	boolean setOriginAutosync(boolean enable) {
		return this.writeBoolean("PHONE_ONLY_ORIGIN_AUTOSYNC", enable);
	}

	public boolean isChangeBrightness() {
		return this.readBoolean("PHONE_ONLY_CHANGE_BRIGHTNESS", false);
	}

	boolean setChangeBrightness(boolean enable) {
		return this.writeBoolean("PHONE_ONLY_CHANGE_BRIGHTNESS", enable);
	}

	public boolean isChangeScreenTimeout() {
		return this.readBoolean("PHONE_ONLY_CHANGE_SCREEN_TIMEOUT", false);
	}

	boolean setChangeScreenTimeout(boolean enable) {
		return this.writeBoolean("PHONE_ONLY_CHANGE_SCREEN_TIMEOUT", enable);
	}

	public int getOriginBrightness() {
		// -1 means no brightness was recorded.
		return this.readInt("PHONE_ONLY_ORIGIN_BRIGHTNESS", -1 /* invalid */);
	}

	void setFailedCloseMobileData(boolean enable) {
		// The write result is discarded here, unlike the other setters.
		this.writeBoolean("PHONE_ONLY_FAILED_CLOSE_MOBILE_DATA", enable);
	}

	public int getOriginBrightnessMode() {
		return this.readInt("PHONE_ONLY_ORIGIN_BRIGHTNESS_MODE", -1 /* invalid */);
	}

	/**
	 * -1 means TimeoutTask has not recorded a timeout.
	 */
	public int getOriginTimeout() {
		return this.readInt("PHONE_ONLY_ORIGIN_TIMEOUT", -1 /* invalid */);
	}

	public boolean isFailedCloseMobileData() {
		return this.readBoolean("PHONE_ONLY_FAILED_CLOSE_MOBILE_DATA", false);
	}

}
