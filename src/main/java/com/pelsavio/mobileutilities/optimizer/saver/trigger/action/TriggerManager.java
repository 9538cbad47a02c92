/*
 * Keeps the in-memory status and value of each saver trigger and copies every change into
 * SaverPreferences. The single instance loads its maps from preferences on first use, so
 * SaverPreferences.init must have run before getInstance is first called. Triggers report through
 * setStatus or setStatusAndValue, and callers query isStarted, isUserUpdated or isAnyStarted.
 * Writes are dropped while enabled is false; the flag starts from the stored trigger_fun value.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.saver.SaverPreferences;

import java.util.HashMap;

public class TriggerManager {
    private static final String logTag = LogTag.getTag(TriggerManager.class);

    public static String wifiKey = "wifi";
    public static String bluetoothKey = "bluetooth";
    public static String mobileDataKey = "3g";
    public static String autoSyncKey = "autosync";
    public static String brightnessKey = "screen_brightness";
    public static String screenTimeoutKey = "screen_timeout";
    
    /**
     * The constructor does not load this key, so it enters statusMap only after a setStatus call
     * for it.
     */
    public static String killAppKey = "kill_app";

    private static TriggerManager instance;

    private HashMap statusMap = new HashMap();
    /**
     * Holds Integer values; the constructor fills only the brightness and screen timeout keys,
     * with 0 where nothing is stored.
     */
    private HashMap valueMap = new HashMap();
    private boolean enabled;

    /**
     * Any of the six loaded keys without a stored status starts as unavaiable, because getStatus
     * maps a missing entry to that.
     */
    public TriggerManager() {
        statusMap.put(wifiKey, SaverPreferences.getInstance().getStatus(wifiKey));
        statusMap.put(bluetoothKey, SaverPreferences.getInstance().getStatus(bluetoothKey));
        statusMap.put(mobileDataKey, SaverPreferences.getInstance().getStatus(mobileDataKey));
        statusMap.put(autoSyncKey, SaverPreferences.getInstance().getStatus(autoSyncKey));
        statusMap.put(brightnessKey, SaverPreferences.getInstance().getStatus(brightnessKey));
        statusMap.put(screenTimeoutKey, SaverPreferences.getInstance().getStatus(screenTimeoutKey));

        int values = SaverPreferences.getInstance().getValue(brightnessKey);
        valueMap.put(brightnessKey, values);

        values = SaverPreferences.getInstance().getValue(screenTimeoutKey);
        valueMap.put(screenTimeoutKey, values);

        enabled = SaverPreferences.getInstance().isTriggerFun();

        if (DebugFlags.debugEnabled)
            Log.d(logTag, "ActionTrigger init :  triggerStatusMap " + statusMap.toString() + " triggerStatusValueMap " + valueMap.toString());
    }

    public static synchronized TriggerManager getInstance() {
        if (instance == null) {
            instance = new TriggerManager();
        }
        return instance;
    }

    private void saveStatus(String taskName, TriggerStatus status) {
        SaverPreferences.getInstance().setStatus(taskName, status);
    }

    private void saveStatusAndValue(String taskName, TriggerStatus status, int value) {
        SaverPreferences.getInstance().setStatus(taskName, status);
        SaverPreferences.getInstance().setValue(taskName, value);
    }

    public synchronized int getValue(String taskName) {
        // Unboxing a missing key throws NullPointerException, so only keys loaded in the
        // constructor or set through setStatusAndValue may be asked for.
        return (Integer) valueMap.get(taskName);
    }

    public synchronized void setStatus(String taskName, TriggerStatus status) {
        // When triggers are disabled, or the name or status is null, the call is ignored and
        // neither memory nor preferences change.
        if (enabled && taskName != null && status != null) {
            if (DebugFlags.debugEnabled)
                Log.d(logTag, "triggerAction :  task " + taskName + " status " + status);
            statusMap.put(taskName, status);
            saveStatus(taskName, status);
        }
    }

    /**
     * Same guard as setStatus; the value is kept both in valueMap and under the key's _value entry
     * in preferences.
     */
    public synchronized void setStatusAndValue(String taskName, TriggerStatus triggerstatus, int value) {
        if (enabled && taskName != null && triggerstatus != null) {
            Log.d(logTag, "triggerAction :  task " + taskName + " status " + triggerstatus + " value " + value);
            statusMap.put(taskName, triggerstatus);
            valueMap.put(taskName, value);
            saveStatusAndValue(taskName, triggerstatus, value);
        }
    }

    public void setEnabled(boolean enabled) {
        // Only the in-memory flag changes. The stored trigger_fun value is written by
        // SaverPreferences.setTriggerFun, and the constructor reads that value instead.
        this.enabled = enabled;
    }

    public synchronized boolean isAnyStarted() {
        // True when at least one key holds started, including kill_app once it has been set.
        return statusMap.containsValue(TriggerStatus.started);
    }

    public synchronized boolean isStarted(String taskName) {
        boolean result = false;
        // A key that was never loaded or set gives null here, and so the result is false.
        TriggerStatus status = (TriggerStatus) statusMap.get(taskName);
        if (status != null) {
            if (status == TriggerStatus.started) {
                result = true;
            }
        }

        return result;
    }

    public synchronized boolean isUserUpdated(String taskName) {
        boolean result = false;
        TriggerStatus status = (TriggerStatus) statusMap.get(taskName);
        if (status != null) {
            if (status == TriggerStatus.userupdated) {
                result = true;
            }
        }

        return result;
    }
}
