/*
 * Sets up MasiaManager and starts it only if the manager reports itself enabled. The feedback id
 * is a language code and the product code comes from AppConfig. A tracking event is sent the first
 * time Masia is enabled. The method returns start()'s result, or false when the manager is
 * disabled.
 */
package com.pelsavio.mobileutilities.optimizer.mode;

import android.content.Context;

import com.pelsavio.masia.MasiaManager;
import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import java.util.Locale;

public class MasiaInitializer {

    public static boolean enableMasia(Context context) {



        MasiaManager manager = MasiaManager.getInstance(context.getApplicationContext());

        if (manager.isEnabled()) {

            // In Masia mode the language is forced to Japanese, so getLanguage() gives "ja";
            // otherwise the device's default locale decides.
            Locale locale = ModeChecker.isMasiaMode(context.getApplicationContext()) ? Locale.JAPANESE
                    : Locale.getDefault();
            manager.setFeedbackId(locale.getLanguage());

            manager.setProductCode(AppConfig.pidValue);

            // The stored preference flag makes this event fire only once across all calls.
            if (!AppPreferences.isMasiaEnableTracked()) {
                EventTracker.trackEvent(context, EventTracker.MASIA_FEEDBACK_ENABLE_ID, "Enable Masia", "Enable Masia", 1);
                AppPreferences.setMasiaEnableTracked(true);
            }

            return manager.start();

        }

        return false;
    }
}
