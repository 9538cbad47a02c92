/*
 * Process-wide singleton that combines the auto saver, smart screen and smart Wi-Fi preference
 * stores with the model manager from BatteryModelManager. A timeout of Integer.MAX_VALUE means
 * "off". The timeout setters store the value and then enable or disable the matching feature. The
 * timeout getters report Integer.MAX_VALUE whenever the feature is disabled while auto saver is
 * on. setAutoSaverEnabled switches both features off, or restores each one whose effective timeout
 * is not off, and only then saves the auto saver flag.
 */
package com.pelsavio.mobileutilities.optimizer.autosaver.business;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.autosaver.prefs.AutoSaverPrefs;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs;
import com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings;

public class FeatureManager {
    public static final String TAG = LogTag.getTag(FeatureManager.class);
    private Context context;
    private SmartScreenPrefs smartScreenPrefs;
    private SmartWifiSettings smartWifiPrefs;
    private AutoSaverPrefs autoSaverPrefs;
    private static FeatureManager instance;

    private FeatureManager(Context context) {
        this.context = context;
        autoSaverPrefs = AutoSaverPrefs.getInstance(this.context);
        smartScreenPrefs = SmartScreenPrefs.getInstance(this.context);
        smartWifiPrefs = SmartWifiSettings.getInstance(this.context);
    }

    /**
     * The first caller's context is kept for the life of the process. Contexts passed later are
     * ignored.
     */
    public static synchronized FeatureManager getInstance(Context context) {
        if (instance == null) {
            instance  = new FeatureManager(context);
        }

        return instance;
    }

    /**
     * Reapplies the smart screen policy and then the smart Wi-Fi policy, using the current model
     * manager.
     */
    public void syncProtection() {
        BatteryModelManager.getInstance(context).getModelManager().applySmartScreenPolicy();
        BatteryModelManager.getInstance(context).getModelManager().applySmartWifiPolicy();
    }

    public void setScreenTimeout(int setting) {
        smartScreenPrefs.setTimeWhenSmartScreenCheck(setting);

        // Only Integer.MAX_VALUE disables the feature. Any other value, including 0 or a negative
        // number, enables it.
        if (setting == Integer.MAX_VALUE) {
            BatteryModelManager.getInstance(context).getModelManager().setSmartScreenEnabled(false);
        } else {
            BatteryModelManager.getInstance(context).getModelManager().setSmartScreenEnabled(true);
        }
    }

    public void setAutoSaverEnabled(boolean enabled) {
        if (!enabled) {
            BatteryModelManager.getInstance(context).getModelManager().setSmartScreenEnabled(false);
            BatteryModelManager.getInstance(context).getModelManager().setSmartWifiEnabled(false);
        } else {
            // The flag is saved last, so this getter still sees the old auto saver state. When
            // enabling from off, a stored 5 with the feature disabled returns 5, so the feature is
            // enabled. If auto saver was already on, the getter returns MAX_VALUE and the feature
            // stays off.
            if (getScreenTimeout() != Integer.MAX_VALUE) {
                BatteryModelManager.getInstance(context).getModelManager().setSmartScreenEnabled(true);
            }
            if (getWifiTimeout() != Integer.MAX_VALUE) {
                BatteryModelManager.getInstance(context).getModelManager().setSmartWifiEnabled(true);
            }
        }

        autoSaverPrefs.setAutoSaverEnabled(enabled);
    }

    public void setScreenTimeoutSetting(int setting) {
        // Stores the resume setting, separate from the check timeout, without changing the enabled
        // state.
        smartScreenPrefs.setTimeWhenSmartScreenResume(setting);
    }

    public void setMobileDataKeepEnabled(boolean enabled) {
        autoSaverPrefs.setMobileDataKeepEnabled(enabled);
    }

    public boolean isAutoSaverEnabled() {
        return autoSaverPrefs.isAutoSaverEnabled();
    }

    public void setWifiTimeout(int setting) {
        smartWifiPrefs.setCheckMinutes(setting);

        if (setting == Integer.MAX_VALUE) {
            BatteryModelManager.getInstance(context).getModelManager().setSmartWifiEnabled(false);
        } else {
            BatteryModelManager.getInstance(context).getModelManager().setSmartWifiEnabled(true);
        }
    }

    public boolean isMobileDataKeepEnabled() {
        return autoSaverPrefs.isMobileDataKeepEnabled();
    }

    public int getScreenTimeout() {
        int timeout = smartScreenPrefs.getTimeWhenSmartScreenCheck();

        // Example: stored 10 with smart screen disabled returns MAX_VALUE when auto saver is on,
        // and returns 10 when it is off.
        if (timeout != Integer.MAX_VALUE) {
            if (!BatteryModelManager.getInstance(context).getModelManager().isSmartScreenEnabled()) {
                if (isAutoSaverEnabled()) {
                    timeout = Integer.MAX_VALUE;
                }
            }
        }

        return timeout;
    }

    public void setWifiSetting(int setting) {
        smartWifiPrefs.setResumeMinutes(setting);
    }

    public int getScreenSetting() {
        return smartScreenPrefs.getTimeWhenSmartScreenResume();
    }

    public int getWifiTimeout() {
        int timeout = smartWifiPrefs.getCheckMinutes();

        // Uses the same rule as getScreenTimeout, applied to smart Wi-Fi and its stored check
        // minutes.
        if (timeout != Integer.MAX_VALUE) {
            if (!BatteryModelManager.getInstance(context).getModelManager().isSmartWifiEnabled()) {
                if (isAutoSaverEnabled()) {
                    timeout = Integer.MAX_VALUE;
                }
            }
        }

        return timeout;
    }

    public int getWifiSetting() {
        return smartWifiPrefs.getResumeMinutes();
    }

}
