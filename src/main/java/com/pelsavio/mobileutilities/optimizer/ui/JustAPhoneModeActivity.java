/*
 * Shows the status of each setting affected by phone-only mode: apps, Wi-Fi, Bluetooth, auto-sync,
 * brightness, screen standby and mobile data. onCreate takes the current ScheduleSettings from
 * BatteryModelManager, or a new one when none is set. Each update*Row method then sets one row's
 * status text and colour, dark green for available and red otherwise. createIntent packs a
 * FlagHolder's flags into boolean extras; of these, only the 3G and failed-3G extras are read back
 * in this class. onCreate also works out needsManualSetup, and dialog id 23 builds the manual
 * 3G/4G setup dialog, whose buttons get listeners that receive this activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.FlagHolder;
import com.pelsavio.mobileutilities.optimizer.runtime.core.ScheduleSettings;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;

public class JustAPhoneModeActivity extends Activity {
    private static final String TAG = LogTag.getTag(JustAPhoneModeActivity.class);
    private static String WIFI_EXTRA = "turn_on_wifi";
    private static String BLUETOOTH_EXTRA = "turn_on_bluetooth ";
    private static String AUTOSYNC_EXTRA = "turn_on_autosync";
    private static String THREE_G_EXTRA = "turn_on_3g";
    private static String SCREEN_TIMEOUT_EXTRA = "change_screen_timeout";
    private static String BRIGHTNESS_EXTRA = "change_brightness";
    private static String FAILED_3G_EXTRA = "failed_for_3g";
    Dialog dialog = null;

    /**
     * Set in onCreate only when the schedule wants mobile data off but it is still on and cannot,
     * or did not, get switched off automatically.
     */
    boolean needsManualSetup = false;

    /**
     * Flag mapping: Flag1 goes to Wi-Fi, Flag2 to Bluetooth, Flag80 to auto-sync, Flag8 to 3G,
     * Flag20 to brightness, Flag40 to screen timeout, and the pending flag to failed_for_3g.
     */
    public static Intent createIntent(final Context context, final FlagHolder options) {
        Intent intent = new Intent(context, JustAPhoneModeActivity.class);
        intent.putExtra(WIFI_EXTRA, options.getFlag1());
        intent.putExtra(BLUETOOTH_EXTRA, options.getFlag2());
        intent.putExtra(AUTOSYNC_EXTRA, options.getFlag80());
        intent.putExtra(THREE_G_EXTRA, options.getFlag8());
        intent.putExtra(BRIGHTNESS_EXTRA, options.getFlag20());
        intent.putExtra(SCREEN_TIMEOUT_EXTRA, options.getFlag40());
        intent.putExtra(FAILED_3G_EXTRA, options.getPendingFlag());
        return intent;
    }

    /**
     * With no mobile network, the row is made visible and shown as disabled. Otherwise a true 3G
     * extra shows disabled whatever the device state is, and without it the row shows disabled
     * when mobile data is off and available when it is on.
     */
    private void updateThreeGRow(final Intent accessToKickForGoingIntent, final ScheduleSettings currentSetting) {
        View row = findViewById(R.id.phone_only_3g_layout);
        TextView status = (TextView) findViewById(R.id.phone_only_3g_textview);
        if (DeviceSettings.isMobileNetworkSupported(this.getApplicationContext())) {
            if (accessToKickForGoingIntent.getBooleanExtra(THREE_G_EXTRA, false)) {
                status.setText(R.string.phone_only_disable);
                status.setTextColor(getResources().getColor(R.color.red1));
            } else {
                if (!DeviceSettings.isMobileDataEnabled(this)) {
                    status.setText(R.string.phone_only_disable);
                    status.setTextColor(getResources().getColor(R.color.red1));
                } else {
                    status.setText(R.string.phone_only_available);
                    status.setTextColor(getResources().getColor(R.color.dark_green));
                    if (currentSetting.isTurnOffThreeG()) {
                        if (DeviceSettings.isMobileDataControllable()
                                && accessToKickForGoingIntent.getBooleanExtra(FAILED_3G_EXTRA, false)) {
                        }
                    }
                }
            }
        } else {
            // This is the only branch that sets the row's visibility; the other branches leave it
            // as the layout defines it.
            row.setVisibility(View.VISIBLE);
            status.setText(R.string.phone_only_disable);
            status.setTextColor(getResources().getColor(R.color.red1));
        }
    }

    /**
     * The stop-app row is always made visible: "ok" in red when the schedule stops apps, "no" in
     * dark green when it does not.
     */
    private void updateAppRow(final ScheduleSettings currentSetting) {
        View row = findViewById(R.id.phone_only_app_layout);
        TextView status = (TextView) findViewById(R.id.phone_only_app_textview);
        if (currentSetting.isStopApp()) {
            row.setVisibility(View.VISIBLE);
            status.setText(getString(R.string.ok));
            status.setTextColor(getResources().getColor(R.color.red1));
        } else {
            status.setText(getString(R.string.no));
            status.setTextColor(getResources().getColor(R.color.dark_green));
            row.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The timeout is taken in milliseconds, from the schedule when it adjusts standby and from the
     * device otherwise. It is then shown in seconds, as one minute, or in whole minutes.
     */
    private void updateStandbyRow(final Intent accessToKickForGoingIntent, final ScheduleSettings currentSetting) {
        View row = findViewById(R.id.phone_only_standby_layout);
        TextView status = (TextView) findViewById(R.id.phone_only_standby_textview);
        int standby;
        if (currentSetting.isAdjustScreenStandby()) {
            row.setVisibility(View.VISIBLE);
            standby = currentSetting.getScreenStandbyValue();
        } else {
            standby = DeviceSettings.getScreenTimeout(getContentResolver());
        }
        String minuteText;
        // A negative timeout is shown as "never".
        if (standby < 0) {
            minuteText = getString(R.string.standby_time_never);
        } else {
            // Integer division truncates at each step. For example, 30000 becomes "30" plus the
            // seconds unit, 60000 becomes "1" plus the singular minute unit, and 90000 becomes 90
            // seconds, then 90/60 = 1, shown with the plural minutes unit.
            standby /= 1000;
            int f;
            if (standby < 60) {
                f = standby;
                minuteText = getString(R.string.phone_only_on_standby_value, f) + " " + getString(R.string.short_secs);
            } else if (standby == 60) {
                f = 1;
                minuteText = getString(R.string.phone_only_on_standby_value, f) + " " + getString(R.string.short_min);
            } else {
                f = standby / 60;
                minuteText = getString(R.string.phone_only_on_standby_value, f) + " " + getString(R.string.short_mins);
            }
        }
        status.setText(minuteText);
        status.setTextColor(getResources().getColor(R.color.red1));
    }

    /**
     * Brightness is scaled as a value out of 255 to a whole percentage by integer division; for
     * example, a raw 128 gives 12800/255 = 50.
     */
    private void updateBrightnessRow(final Intent accessToKickForGoingIntent, final ScheduleSettings currentSetting) {
        View row = findViewById(R.id.phone_only_brightness_layout);
        TextView status = (TextView) findViewById(R.id.phone_only_light_textview);
        if (currentSetting.isAdjustScreenBrightness()) {
            row.setVisibility(View.VISIBLE);
            int brightness = DeviceSettings.getScreenBrightness(getContentResolver());
            int b = brightness * 100 / 255;
            // When the schedule adjusts brightness, the percentage shown is capped at the
            // schedule's value; for example, a raw 200 gives 78, which is shown as 30 if the
            // schedule's brightness is 30.
            if (b > currentSetting.getScreenBrightness()) {
                b = currentSetting.getScreenBrightness();
            }
            status.setText(getString(R.string.phone_only_on_light_value, b));
            status.setTextColor(getResources().getColor(R.color.red1));
        } else {
            int brightness = DeviceSettings.getScreenBrightness(getContentResolver());
            // When the schedule does not adjust brightness, the raw value is first raised to at
            // least 3, so the lowest percentage shown is 3*100/255 = 1.
            if (brightness < 3) {
                brightness = 3;
            }
            int b = brightness * 100 / 255;
            status.setText(getString(R.string.phone_only_on_light_value, b));
            status.setTextColor(getResources().getColor(R.color.red1));
        }
    }

    private void updateAutoSyncRow(final Intent accessToKickForGoingIntent, final ScheduleSettings currentSetting) {
        View row = findViewById(R.id.phone_only_autosync_layout);
        TextView status = (TextView) findViewById(R.id.phone_only_autosync_textview);
        // Shows disabled when the schedule turns auto-sync off; otherwise it mirrors the
        // device-wide master sync setting.
        if (currentSetting.isTurnOffAutoSync()) {
            row.setVisibility(View.VISIBLE);
            status.setText(getString(R.string.phone_only_disable));
            status.setTextColor(getResources().getColor(R.color.red1));
        } else {
            if (ContentResolver.getMasterSyncAutomatically()) {
                status.setText(getString(R.string.phone_only_available));
                status.setTextColor(getResources().getColor(R.color.dark_green));

            } else {
                status.setText(getString(R.string.phone_only_disable));
                status.setTextColor(getResources().getColor(R.color.red1));

            }
        }
    }

    private void updateBluetoothRow(final Intent accessToKickForGoingIntent, final ScheduleSettings currentSetting) {
        View row = findViewById(R.id.phone_only_bluetooth_layout);
        TextView status = (TextView) findViewById(R.id.phone_only_bluetooth_textview);
        // When the schedule turns Bluetooth off, the status follows whether audio Bluetooth is on;
        // otherwise it follows the general Bluetooth on/off state.
        if (currentSetting.isTurnOffBluetooth()) {
            row.setVisibility(View.VISIBLE);
            if (DeviceSettings.isAudioBluetoothOn(this.getApplicationContext())) {
                status.setText(getString(R.string.phone_only_available));
                status.setTextColor(getResources().getColor(R.color.dark_green));
            } else {
                status.setText(getString(R.string.phone_only_disable));
                status.setTextColor(getResources().getColor(R.color.red1));
            }
        } else {
            if (DeviceSettings.isBluetoothOn()) {
                status.setText(getString(R.string.phone_only_available));
                status.setTextColor(getResources().getColor(R.color.dark_green));
            } else {
                status.setText(getString(R.string.phone_only_disable));
                status.setTextColor(getResources().getColor(R.color.red1));
            }
        }
    }

    private void updateWifiRow(final Intent accessToKickForGoingIntent, final ScheduleSettings currentSetting) {
        View row = findViewById(R.id.phone_only_wifi_layout);
        TextView status = (TextView) findViewById(R.id.phone_only_wifi_textview);
        // Shows disabled when the schedule turns Wi-Fi off; otherwise it mirrors whether Wi-Fi is
        // currently enabled.
        if (currentSetting.isTurnOffWifi()) {
            row.setVisibility(View.VISIBLE);
            status.setText(getString(R.string.phone_only_disable));
            status.setTextColor(getResources().getColor(R.color.red1));
        } else {
            if (DeviceSettings.isWifiEnabled(this)) {
                status.setText(getString(R.string.phone_only_available));
                status.setTextColor(getResources().getColor(R.color.dark_green));
            } else {
                status.setText(getString(R.string.phone_only_disable));
                status.setTextColor(getResources().getColor(R.color.red1));
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.phone_only_mode);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(JustAPhoneModeActivity.this,
                PhoneOnlyResources.getInstance(this.getApplicationContext()).getPhoneOnlyModeString(), TitleBarMode.OTHER);
        Intent intent = getIntent();
        // Every row reads the same settings object; the new ScheduleSettings is only a fallback
        // for when the model manager has no current settings.
        ScheduleSettings currentSetting = BatteryModelManager.getInstance(getApplicationContext()).getModelManager().getCurrentSettings();
        if (currentSetting == null) currentSetting = new ScheduleSettings(getApplicationContext());

        updateAppRow(currentSetting);
        updateWifiRow(intent, currentSetting);
        updateBluetoothRow(intent, currentSetting);
        updateAutoSyncRow(intent, currentSetting);
        updateBrightnessRow(intent, currentSetting);
        updateStandbyRow(intent, currentSetting);
        updateThreeGRow(intent, currentSetting);

        // All of these must hold: mobile network supported, mobile data currently on, and the
        // schedule turning 3G off. In addition, either mobile data is not controllable or the
        // failed_for_3g extra is true. For example, with data controllable and the extra false,
        // the flag stays false.
        if (DeviceSettings.isMobileNetworkSupported(this.getApplicationContext())
                && DeviceSettings.isMobileDataEnabled(this)
                && currentSetting.isTurnOffThreeG()
                && (DeviceSettings.isMobileDataControllable() == false
                || intent.getBooleanExtra(FAILED_3G_EXTRA, false))) {
            needsManualSetup = true;
        }

        ((Button) findViewById(R.id.phoneonly_trun_button)).setOnClickListener(new JustAPhoneModeBackListener(this));
    }

    @Override
    protected Dialog onCreateDialog(final int tag) {
        Dialog dialog = null;
        switch (tag) {
            case 23:
                this.dialog = new Dialog(this);
                this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.dialog.setContentView(R.layout.dialog_manually_set_3g4g);
                Window dialogWindow = this.dialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                Button cancel = (Button) this.dialog.findViewById(R.id.btn_cancel);
                cancel.setOnClickListener(new JustAPhoneModeDialogCancelListener(this));
                Button ok = (Button) this.dialog.findViewById(R.id.btn_next);
                ok.setOnClickListener(new JustAPhoneModeConfirmListener(this));
                dialog = this.dialog;
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
