/*
 * Timer task that samples every monitored app once per run, then sets the sampler's sampled flag.
 */
package com.pelsavio.mobileutilities.optimizer.traffic;

import java.util.TimerTask;

class SamplingTask extends TimerTask {

	final TrafficSampler sampler;
	SamplingTask(TrafficSampler s) {
		sampler = s;
	}

	@Override
	public void run() {
		sampler.sample();
		sampler.sampled = true;
	}
}
