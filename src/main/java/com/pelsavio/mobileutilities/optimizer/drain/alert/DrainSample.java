/*
 * Holds one battery level reading with its creation time and, when given a predecessor, its rate
 * of change since that reading.
 */
package com.pelsavio.mobileutilities.optimizer.drain.alert;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

import java.io.Serializable;

public class DrainSample implements Serializable {

	int volume = 0;
	long timestamp = System.currentTimeMillis();
	double speed = 0.0;
	double acceleration = 0.0;
	final DrainMonitor monitor;

	DrainSample(DrainMonitor monitor, int volume, DrainSample last) {
		this.monitor = monitor;
		this.volume = volume;
		if (last != null) {
			// Duration is in ms. Example: 80 then 70 after 600000 ms gives a speed of -10/600000,
			// about -1.67e-5. Acceleration is computed only when the predecessor's speed is
			// nonzero.
			double duration = this.timestamp - last.timestamp;
			this.speed = (this.volume - last.volume) / duration;
			if (DebugFlags.debugEnabled) {
				Log.d(DrainMonitor.logTag, "Drain speed=" + speed);
			}

			if (last.speed != 0) {
				this.acceleration = (this.speed - last.speed) / duration;
			}
		}
	}

	public int getVolume() {
		return volume;
	}
}
