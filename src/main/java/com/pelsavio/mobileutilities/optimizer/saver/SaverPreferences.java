/*
 * Stores saver trigger state and timing in one private SharedPreferences file named saver_report.
 * init must run once with a context before any instance method is used, because every getter and
 * setter reads the static preferences field and only init assigns it. Each trigger status is kept
 * as an integer from 0 to 4 under the trigger key itself. A number for the same trigger is kept
 * under that key plus the suffix _value, so the two never collide.
 */
package com.pelsavio.mobileutilities.optimizer.saver;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerStatus;

public class SaverPreferences {

    private static Context context;
    /**
     * Created lazily by getInstance; the instance holds no state of its own, and all data lives in
     * the static preferences.
     */
    private static SaverPreferences instance = null;
    private static SharedPreferences preferences;

    public static synchronized SaverPreferences getInstance() {
        if (instance == null) {
            instance = new SaverPreferences();
        }
        return instance;
    }

    public static void init(Context appContext) {
        context = appContext;
        // Only the first call opens the file; later calls replace the context but keep the
        // existing preferences. Mode 0 is Context.MODE_PRIVATE.
        if (preferences == null) {
            preferences = context.getSharedPreferences("saver_report", 0);
        }
    }

    public TriggerStatus getStatus(String key) {
        TriggerStatus status = TriggerStatus.unavaiable;
        // A missing key reads as 0, and any number outside 0 to 4 also maps to unavaiable, so the
        // result is never null.
        switch (preferences.getInt(key, 0)) {
            case 0:
                status = TriggerStatus.unavaiable;
                break;
            case 1:
                status = TriggerStatus.started;
                break;
            case 2:
                status = TriggerStatus.stopped;
                break;
            case 3:
                status = TriggerStatus.executed;
                break;
            case 4:
                status = TriggerStatus.userupdated;
                break;
            default:
                status = TriggerStatus.unavaiable;
                break;
        }
        return status;
    }

    public void setDelayTime(int time) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("saver_report_delay_time", time);
        // commit writes synchronously before returning, so a read that follows sees the new value.
        edit.commit();
    }

    public void setScreenOffTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("saver_report_screen_off_time", time);
        editor.commit();
    }

    public void setValue(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Example: key screen_brightness is stored as screen_brightness_value, apart from its
        // status integer under screen_brightness.
        editor.putInt(key + "_value", value);
        editor.commit();
    }

    public void setStatus(String key, TriggerStatus status) {
        SharedPreferences.Editor editor = preferences.edit();
        // Inverse of getStatus: the integers written here must stay in step with the cases read
        // there.
        switch (status) {

            case unavaiable:
                editor.putInt(key, 0);
                break;
            case started:
                editor.putInt(key, 1);
                break;
            case stopped:
                editor.putInt(key, 2);
                break;
            case executed:
                editor.putInt(key, 3);
                break;
            case userupdated:
                editor.putInt(key, 4);
                break;
            default:
                editor.putInt(key, 0);
                break;
        }
        editor.commit();
    }

    /**
     * Written and read (isTriggerFun) under "trigger_fun".
     */
    public void setTriggerFun(boolean enabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("trigger_fun", enabled);
        editor.commit();
    }

    public int getValue(String key) {
        return preferences.getInt(key + "_value", 0);
    }

    public boolean isTriggerFun() {
        return preferences.getBoolean("trigger_fun", false);
    }

    public int getDelayTime() {
        // Returns 3600000 when setDelayTime has never run.
        return preferences.getInt("saver_report_delay_time", 3600000);
    }

    public int getCycleTime() {
        return preferences.getInt("saver_report_cycle_time", 3600000);
    }

    public long getScreenOffTime() {
        // 0 means no screen-off time has been stored.
        return preferences.getLong("saver_report_screen_off_time", 0);
    }
}
