/*
 * Gathers battery readings through setters and turns them into either a JSON object or one
 * comma-separated line. Fields start at zero and technology at an empty string, so unset values
 * still give well-formed output.
 */
package com.pelsavio.masia;

import android.util.Log;

import com.pelsavio.masia.prefs.LogConfig;
import com.pelsavio.masia.prefs.LogTags;

import org.json.JSONException;
import org.json.JSONObject;

class BatteryInfo {
    static String tag = LogTags.forClass(BatteryInfo.class);
    private int volume;
    private int status;
    private int voltage;
    private int temperature;
    private int plugged;
    private int health;
    private String technology = "";
    private int level;
    private int scale;

    /**
     * Keys are written one at a time, so if a put throws JSONException the keys added before it
     * stay in the returned object. The exception is only logged, and only when error logging is
     * enabled; callers never see it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("volume", volume);
            jsonObject.put("status", status);
            jsonObject.put("voltage", voltage);
            jsonObject.put("temperature", temperature);
            jsonObject.put("plugged", plugged);
            jsonObject.put("technology", technology);

            jsonObject.put("level", level);
            jsonObject.put("scale", scale);

            jsonObject.put("health", health);
        } catch (JSONException e) {
            if (LogConfig.errorEnabled) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        return jsonObject;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    /**
     * Column order is technology, voltage, status, volume, plugged, health, temperature, and any
     * consumer parsing the line relies on it. An unset technology gives an empty first column, as
     * in ",0,0,0,0,0,0".
     */
    public String toCsvLine() {
        return technology + "," + voltage + "," + status + "," + volume + "," + plugged + ","
                + health + "," + temperature;
    }

}
