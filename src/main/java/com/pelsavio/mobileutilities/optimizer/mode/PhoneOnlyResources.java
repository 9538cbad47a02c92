/*
 * Picks string and array resource ids and a help file name according to whether the device reports
 * the telephony feature, which is checked once when the single instance is built. Each getter
 * returns the phone variant when telephony is present and the "_no_phone" variant otherwise.
 * disablePhoneWidget turns off the 1x1 widget provider on devices without telephony.
 */
package com.pelsavio.mobileutilities.optimizer.mode;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.widget.Widget1x1Provider;

public class PhoneOnlyResources {

    private static PhoneOnlyResources instance;
    private Context context;
    /**
     * Read once from PackageManager and cached for the life of the process, so every getter
     * agrees.
     */
    private boolean hasTelephony;

    private PhoneOnlyResources(Context ctx) {
        // Keeps the context it is given, which is the context of whichever caller first reaches
        // getInstance.
        this.context = ctx;
        PackageManager pm = context.getPackageManager();
        hasTelephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; later ctx arguments are
     * ignored.
     */
    public static synchronized PhoneOnlyResources getInstance(Context ctx) {
        if (instance == null) {
            instance = new PhoneOnlyResources(ctx);
        }
        return instance;
    }

    public void disablePhoneWidget() {
        // On telephony devices nothing is changed, so an already disabled widget is not re-enabled
        // here.
        if (!hasTelephony) {
            PackageManager pm = context.getPackageManager();
            ComponentName name = new ComponentName(context, Widget1x1Provider.class);
            // DONT_KILL_APP keeps the process running, and Android keeps this component state
            // across restarts.
            pm.setComponentEnabledSetting(name,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public int getHistoryTypeString() {
        // The getters return resource ids, not text; callers resolve them with getString or an
        // equivalent.
        return hasTelephony ? R.string.optimize_history_type_phone_only
                : R.string.optimize_history_type_phone_only_no_phone;
    }

    public int getNotificationDescString() {
        return hasTelephony ? R.string.phoneonly_notification_desc
                : R.string.phoneonly_notification_desc_no_phone;
    }

    public int getLowBatteryAlertString() {
        return hasTelephony ? R.string.notification_low_battery_alert
                : R.string.notification_low_battery_alert_no_phone;
    }

    public int getPhoneOnlyModeString() {
        return hasTelephony ? R.string.phone_only_mode : R.string.phone_only_mode_no_phone;
    }

    public int getPhoneOnlyTextString() {
        return hasTelephony ? R.string.phone_only_text_show
                : R.string.phone_only_text_show_no_phone;
    }

    public int getStartDialogString() {
        return hasTelephony ? R.string.Start_phone_only_dialog
                : R.string.Start_phone_only_dialog_no_phone;
    }

    public int getStopDialogString() {
        return hasTelephony ? R.string.Stop_phone_only_dialog
                : R.string.Stop_phone_only_dialog_no_phone;
    }

    public int getFilterHistoryArray() {
        // This returns an array id, so it must be resolved with getStringArray rather than
        // getString.
        return hasTelephony ? R.array.filter_history_item
                : R.array.filter_history_item_no_phone;
    }

    public int getJustAPhoneHistoryString() {
        return hasTelephony ? R.string.filter_justaphone_history
                : R.string.filter_justaphone_history_no_phone;
    }

    public int getEmptyHistoryString() {
        return hasTelephony ? R.string.history_empty_no_filter
                : R.string.history_empty_no_filter_no_phone;
    }

    public String getHelpFileName() {
        // Returns a file name rather than a resource id, for example "longevity_help_tablet.html"
        // when the device has no telephony.
        return hasTelephony ? "longevity_help.html" : "longevity_help_tablet.html";
    }

    public int getAdvanceJustAPhoneString() {
        return hasTelephony ? R.string.advance_just_a_phone
                : R.string.advance_just_a_phone_no_phone;
    }

    public int getAdvanceJustAPhoneDescString() {
        return hasTelephony ? R.string.advance_just_a_phone_desc
                : R.string.advance_just_a_phone_desc_no_phone;
    }

    public int getModeSettingsString() {
        return hasTelephony ? R.string.str_mode_settings : R.string.str_mode_settings_no_phone;
    }

    public int getAutoJafString() {
        return hasTelephony ? R.string.str_auto_jaf : R.string.str_auto_jaf_no_phone;
    }

    public int getJafOptionsString() {
        return hasTelephony ? R.string.str_jaf_options : R.string.str_jaf_options_no_phone;
    }
}
