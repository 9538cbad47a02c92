/*
 * Serializable holder for one battery reading: level, scale, status, temperature, capacity,
 * remaining time, technology, plug state, voltage and health, set and read through plain
 * accessors. scaleByPercent is the only method that computes new values.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import java.io.Serializable;

public class BatterySample implements Serializable {
    private int volume;
    private int scale;
    private int status;
    private int temperature;
    private int capacity;
    private int remainingTime;
    private String technology;
    private int plugged;
    private int voltage;
    private int health;

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getPlugged() {
        return plugged;
    }

    public void setPlugged(int mPlugged) {
        plugged = mPlugged;
    }

    public void setTechnology(String mTechnology) {
        technology = mTechnology;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int mVolume) {
        volume = mVolume;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int mStatus) {
        status = mStatus;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setCapacity(int mCapacity) {
        capacity = mCapacity;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setTemperature(int mTemperature) {
        temperature = mTemperature;
    }

    public String getTechnology() {
        return technology;
    }

    public void setRemainingTime(int mRemainingTime) {
        remainingTime = mRemainingTime;
    }

    public int getScale() {
        return scale;
    }

    /**
     * Raises or lowers volume and capacity by a percentage, truncating toward zero. Percent 20
     * turns volume 50 into 60, and percent -10 turns it into 45. Scale and the other fields stay
     * as they are.
     */
    public void scaleByPercent(int percent) {
        volume = (int)(volume * (percent + 100.0f) / 100.0f);
        capacity = (int)(capacity * (percent + 100.0f) / 100.0f);
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Reports only plug state and status.
     */
    public String toString() {
        String str = "Pusgged: " + plugged + " Status: " + status;
        return str;
    }

}
