/*
 * Holds one battery-life estimate: a battery percent figure, the remaining time, and per-activity
 * times derived from the percent. Setting the percent recomputes every derived time together,
 * while the remaining time is set on its own.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import java.io.Serializable;

public class BatteryTimeEstimate implements Serializable {
	
	// Battery percent
	private long batteryPercent;
	
	private long remainingTime;
	
	private long videoPlaybackTime;	
	
	private long audioPlaybackTime;	  
	
	private long talkTime;	  
	
	private long internetTime;	  
	
	private long gamingTime;	  
	
	private long browsingTime;	  
	
	private long standbyTime; 
	
	private long wifiTime;
	
	private double videoRate = 0.0845f;	
	
	private double audioRate = 0.0738f;	  
	
	private double talkRate = 0.0773f;	  
	
	private double internetRate = 0.0457f;	  
	
	private double gamingRate = 0.0773f;	  
	
	private double browsingRate = 0.0600f;
	
	private double standbyRate = 0.3027f; 
	
	private double wifiRate = 0.0491f;
	
	public long getAudioPlaybackTime() {
		return audioPlaybackTime;
	}

	
	public void setBatteryPercent(long percent) {
		this.batteryPercent = percent;
		// Each activity time is the percent times a fixed rate, truncated toward zero, and the
		// float literals widen to slightly inexact doubles. Example: a percent of 1000 gives video
		// 84, talk 77 and standby 302.
		this.videoPlaybackTime = (long)(this.batteryPercent * videoRate);
		this.audioPlaybackTime = (long)(this.batteryPercent * audioRate);
		this.talkTime = (long)(this.batteryPercent * talkRate);
		this.internetTime = (long)(this.batteryPercent * internetRate);
		this.gamingTime = (long)(this.batteryPercent * gamingRate);
		this.browsingTime = (long)(this.batteryPercent * browsingRate);
		this.standbyTime = (long)(this.batteryPercent * standbyRate);
		this.wifiTime = (long)(this.batteryPercent * wifiRate);
	}

	
	public long getTalkTime() {
		return talkTime;
	}

	
	public void setRemainingTime(long remainingTime) {
		this.remainingTime = remainingTime;
	}


	public long getInternetTime() {
		return internetTime;
	}


	public long getStandbyTime() {
		return standbyTime;
	}


	public long getBatteryPercent() {
		return batteryPercent;
	}
	
	public long getRemainingTime() {
		return remainingTime;
	}
}
