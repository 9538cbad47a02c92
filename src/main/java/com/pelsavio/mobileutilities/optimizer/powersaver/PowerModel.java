/*
 * Builds per-component power figures from the device power profile: each read method sums or
 * averages PowerHogStats entries, isValid checks their shares of the total, and an implausible set
 * is replaced wholesale by built-in defaults before autosync is derived. The values are fixed once
 * the constructor finishes, and the getters only return them.
 */
package com.pelsavio.mobileutilities.optimizer.powersaver;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.PowerHogStats;

public class PowerModel {
	private final static String TAG = LogTag.getTag(PowerModel.class);

	float cpuPowerSpeed;
	float threeGPowerSpeed;
	float wifiPowerSpeed;
	float bluetoothPowerSpeed;
	float screenOnPowerSpeed;
	float screenFullPowerSpeed;
	float autosyncPowerSpeed;
	float otherPowerSpeed;

	private PowerHogStats powerProfile;

	public PowerModel(Context context) {
		powerProfile = new PowerHogStats(context);
		loadPowerSpeeds();
	}

	/**
	 * The bounds are strict: a component must be more than 1% and less than 50% of the total, so a
	 * share of exactly 50 fails.
	 */
	private boolean isPercentInRange(float percent) {
		return percent > 1 && percent < 50;
	}

	private void loadPowerSpeeds() {
		cpuPowerSpeed = readCpuPower();
		threeGPowerSpeed = readRadioPower();
		wifiPowerSpeed = readWifiPower();
		bluetoothPowerSpeed = readBluetoothPower();
		screenOnPowerSpeed = readScreenOnPower();
		screenFullPowerSpeed = readScreenFullPower();
		otherPowerSpeed = readOtherPower();

		// Fall back to default values when the device profile looks implausible
		if (!isValid()) {
			// All seven values are replaced together and never mixed with profile values; these
			// sum to 1276.4, giving cpu about 12.3% and 3G about 24.0%, which pass isValid.
			cpuPowerSpeed = 157.2f;
			threeGPowerSpeed = 306.6f;
			wifiPowerSpeed = 292.6f;
			bluetoothPowerSpeed = 125.3f;
			screenOnPowerSpeed = 89.6f;
			screenFullPowerSpeed = 210f;
			otherPowerSpeed = 95.1f;
		}

		// Derived after the fallback so it uses the final values; the defaults give (292.6 +
		// 306.6) / 20 = 29.96.
		autosyncPowerSpeed = (wifiPowerSpeed + threeGPowerSpeed) / 20;

		if (DebugFlags.debugEnabled) {
			Log.d(TAG, "mCPUPowerSpeed: "+ cpuPowerSpeed+
					"m3GPowerSpeed: "+ threeGPowerSpeed +
					"mWiFiPowerSpeed: "+ wifiPowerSpeed +
					"mBluetoothPowerSpeed: "+ bluetoothPowerSpeed +
					"mScreenOnPowerSpeed: "+ screenOnPowerSpeed +
					"mScreenFullPowerSpeed: "+ screenFullPowerSpeed +
					"mOtherPowerSpeed: "+ otherPowerSpeed +
					"mAutosyncPowerSpeed: "+ autosyncPowerSpeed);
		}
	}

	/**
	 * Mean of cpu.active over all speed steps; with zero steps 0/0 is NaN, every share comparison
	 * is then false, and loadPowerSpeeds falls back to the defaults.
	 */
	private float readCpuPower() {
		int n = powerProfile.getNumSpeedSteps();
		float v = 0.0f;
		for (int i = 0; i < n; i++) {
			v += powerProfile.getAveragePower("cpu.active", i);
		}
		return v / n;
	}

	private float readRadioPower() {
		// Scanning and active draws are added, not averaged.
		return (float) (powerProfile.getAveragePower("radio.scanning") + powerProfile
				.getAveragePower("radio.active"));
	}

	private float readWifiPower() {
		return (float) (powerProfile.getAveragePower("wifi.scan") + powerProfile
				.getAveragePower("wifi.active"));
	}

	private float readBluetoothPower() {
		return (float) powerProfile.getAveragePower("bluetooth.active");
	}

	private float readScreenOnPower() {
		return (float) powerProfile.getAveragePower("screen.on");
	}

	private float readScreenFullPower() {
		return (float) powerProfile.getAveragePower("screen.full");
	}

	private float readOtherPower() {
		// gps.on, dsp.video and dsp.audio are combined, so they are checked as a single share.
		return (float) (powerProfile.getAveragePower("gps.on") + powerProfile
				.getAveragePower("dsp.video") + powerProfile.getAveragePower("dsp.audio"));
	}

	public boolean isValid() {
		// Any share outside (1, 50) fails the whole check; all-zero figures give 0/0 = NaN shares,
		// which fail as well.
		float total = cpuPowerSpeed + threeGPowerSpeed +
				wifiPowerSpeed + bluetoothPowerSpeed +
				screenOnPowerSpeed + screenFullPowerSpeed +
				otherPowerSpeed;

		float p = cpuPowerSpeed * 100 / total;
		boolean valid = isPercentInRange(p);

		p = threeGPowerSpeed * 100 / total;
		valid = valid && isPercentInRange(p);

		p = wifiPowerSpeed * 100 / total;
		valid = valid && isPercentInRange(p);

		p = bluetoothPowerSpeed * 100 / total;
		valid = valid && isPercentInRange(p);

		p = screenOnPowerSpeed * 100 / total;
		valid = valid && isPercentInRange(p);

		p = screenFullPowerSpeed * 100 / total;
		valid = valid && isPercentInRange(p);

		p = otherPowerSpeed * 100 / total;
		return valid && isPercentInRange(p);
	}

	public float getCpuPowerSpeed() {
		return cpuPowerSpeed;
	}
	public float getThreeGPowerSpeed() {
		return threeGPowerSpeed;
	}
	public float getWifiPowerSpeed() {
		return wifiPowerSpeed;
	}
	public float getBluetoothPowerSpeed() {
		return bluetoothPowerSpeed;
	}
	public float getScreenOnPowerSpeed() {
		return screenOnPowerSpeed;
	}
	public float getScreenFullPowerSpeed() {
		return screenFullPowerSpeed;
	}
	public float getOtherPowerSpeed() {
		return otherPowerSpeed;
	}
	public float getAutosyncPowerSpeed() {
		return autosyncPowerSpeed;
	}
}
