/*
 * A settings screen for the auto saver, backed by the FeatureManager singleton. onCreate copies
 * four minute values from the manager into fields, and initViews fills each row's description from
 * them and attaches a listener object, built with this activity, to every row and checkbox. Rows
 * open managed dialogs by id through onCreateDialog. Each is a single-choice list preselected by
 * an index helper that maps the stored minutes to a list position. onResume reloads the minutes
 * and greys out the rows when the master checkbox is off, and onPause calls syncProtection only
 * when pendingSave is set.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.autosaver.business.FeatureManager;

public class AutoSaverActivity extends Activity {
    FeatureManager autoSaverManager;

    /**
     * Ids that onCreateDialog switches on; each must be distinct so that each maps to one dialog.
     */
    private static final int STANDBY_DIALOG_SS_DISABLE_WIRELESS_CONN = 0;
    private static final int STANDBY_DIALOG_SS_RESUME_WIRELESS_CONN = 1;
    private static final int STANDBY_DIALOG_SW_DISABLE_WIFI = 2;
    private static final int STANDBY_DIALOG_SW_RESUME_WIFI = 3;
    private static final int STANDBY_DIALOG_COMMUNICATION_DELAY = 4;

    CheckBox enableCheckBox;
    private RelativeLayout ssDisableWirelessLayout;
    TextView ssDisableWirelessDesc;
    private RelativeLayout ssResumeWirelessLayout;
    TextView ssResumeWirelessDesc;
    private RelativeLayout swDisableWifiLayout;
    TextView swDisableWifiDesc;
    private RelativeLayout swResumeWifiLayout;
    TextView swResumeWifiDesc;
    private RelativeLayout keepMobileDataLayout;
    CheckBox keepMobileDataCheckBox;
    private RelativeLayout enableLayout;
    Dialog communicationDelayDialog = null;

    /**
     * Minute values read from FeatureManager; Integer.MAX_VALUE acts as the "never" value for the
     * two disable timers, as the description logic below shows.
     */
    int ssDisableWirelessMinutes;
    int ssResumeWirelessMinutes;
    int swDisableWifiMinutes;
    int swResumeWifiMinutes;
    /**
     * Set to false on every resume and checked on pause to decide whether to call syncProtection.
     */
    boolean pendingSave;

    private void initViews() {
        enableCheckBox = (CheckBox) findViewById(R.id.cb_setting_enable_auto_saver);
        // The checkbox state comes from the manager on each creation, not from saved instance
        // state.
        enableCheckBox.setChecked(autoSaverManager.isAutoSaverEnabled());
        enableCheckBox.setOnClickListener(new AutoSaverCheckListener(this));

        enableLayout = (RelativeLayout) findViewById(R.id.rl_setting_enable_auto_saver);
        enableLayout.setOnClickListener(new AutoSaverToggleClickListener(this));

        ssDisableWirelessLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_ss_disable_wireless_connection);
        ssDisableWirelessLayout.setOnClickListener(new ShowFirstDialogClickListener(this));

        ssDisableWirelessDesc = (TextView) findViewById(R.id.tv_setting_auto_saver_ss_disable_wireless_connection_desc);
        // There are three text forms: the never-close string for Integer.MAX_VALUE, a singular
        // string for exactly 1 minute, and the mins string otherwise, so a value of 2 uses the
        // mins form.
        if (ssDisableWirelessMinutes == Integer.MAX_VALUE) {
            ssDisableWirelessDesc
                    .setText(R.string.str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc);
        } else if (ssDisableWirelessMinutes == 1) {
            ssDisableWirelessDesc
                    .setText(getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_desc, ssDisableWirelessMinutes));
        } else {
            ssDisableWirelessDesc
                    .setText(getString(R.string.str_setting_auto_saver_ss_disable_wireless_connection_mins_desc,
                            ssDisableWirelessMinutes));
        }

        ssResumeWirelessLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_ss_resume_wireless_connection);
        ssResumeWirelessLayout.setOnClickListener(new ShowSecondDialogClickListener(this));

        ssResumeWirelessDesc = (TextView) findViewById(R.id.tv_setting_auto_saver_ss_resume_wireless_connection_desc);
        // Resume delays have one string form, with the minutes formatted into it.
        ssResumeWirelessDesc.setText(getString(R.string.str_setting_auto_saver_ss_resume_wireless_connection_desc,
                ssResumeWirelessMinutes));

        swDisableWifiLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_sw_disable_wifi);
        swDisableWifiLayout.setOnClickListener(new ShowThirdDialogClickListener(this));

        swDisableWifiDesc = (TextView) findViewById(R.id.tv_setting_auto_saver_sw_disable_wifi_desc);
        if (swDisableWifiMinutes == Integer.MAX_VALUE) {
            swDisableWifiDesc
                    .setText(R.string.str_setting_auto_saver_sw_disable_wifi_never_close_desc);
        } else if (swDisableWifiMinutes == 1) {
            swDisableWifiDesc.setText(getString(R.string.str_setting_auto_saver_sw_disable_wifi_desc, swDisableWifiMinutes));
        } else {
            swDisableWifiDesc.setText(getString(R.string.str_setting_auto_saver_sw_disable_wifi_mins_desc, swDisableWifiMinutes));
        }

        swResumeWifiLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_sw_resume_wifi);
        swResumeWifiLayout.setOnClickListener(new ShowFourthDialogClickListener(this));

        swResumeWifiDesc = (TextView) findViewById(R.id.tv_setting_auto_saver_sw_resume_wifi_desc);
        swResumeWifiDesc.setText(getString(R.string.str_setting_auto_saver_sw_resume_wifi_desc, swResumeWifiMinutes));

        keepMobileDataCheckBox = (CheckBox)findViewById(R.id.cb_setting_auto_saver_keep_mobile_data_connection_active);
        keepMobileDataCheckBox.setChecked(autoSaverManager.isMobileDataKeepEnabled());
        keepMobileDataCheckBox.setOnClickListener(new AutoSaverCheckBoxListener(this));

        keepMobileDataLayout = (RelativeLayout)findViewById(R.id.rl_setting_auto_saver_keep_mobile_data_connection_active);
        keepMobileDataLayout.setOnClickListener(new AutoSaverSecondToggleClickListener(this));
     }

    /**
     * Looks the views up again by id on each call; the master toggle row and its checkbox are not
     * changed, so they stay usable while everything else is disabled.
     */
    final void setItemsEnabled(boolean enabled) {
        ImageView ssDisableArrow = (ImageView) findViewById(R.id.iv_setting_auto_saver_ss_disable_wireless_connection);
        ImageView ssResumeArrow = (ImageView) findViewById(R.id.iv_setting_auto_saver_ss_resume_wireless_connection);
        ImageView swDisableArrow = (ImageView) findViewById(R.id.iv_setting_auto_saver_sw_disable_wifi);
        ImageView swResumeArrow = (ImageView) findViewById(R.id.iv_setting_auto_saver_sw_resume_wifi);

        RelativeLayout ssDisableLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_ss_disable_wireless_connection);
        RelativeLayout ssResumeLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_ss_resume_wireless_connection);
        RelativeLayout swDisableLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_sw_disable_wifi);
        RelativeLayout swResumeLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_sw_resume_wifi);
        RelativeLayout mobileDataLayout = (RelativeLayout) findViewById(R.id.rl_setting_auto_saver_keep_mobile_data_connection_active);
        CheckBox mobileDataCheckBox = (CheckBox)findViewById(R.id.cb_setting_auto_saver_keep_mobile_data_connection_active);

        // The enabled flag switches both the arrow drawable and the enabled state of the four
        // timer rows, plus the mobile-data row and its checkbox.
        if (enabled) {
            ssDisableArrow.setImageResource(R.drawable.optimizer_btn_more);
            ssResumeArrow.setImageResource(R.drawable.optimizer_btn_more);
            swDisableArrow.setImageResource(R.drawable.optimizer_btn_more);
            swResumeArrow.setImageResource(R.drawable.optimizer_btn_more);
            ssDisableLayout.setEnabled(true);
            ssResumeLayout.setEnabled(true);
            swDisableLayout.setEnabled(true);
            swResumeLayout.setEnabled(true);
            mobileDataLayout.setEnabled(true);
            mobileDataCheckBox.setEnabled(true);
        } else {
            ssDisableArrow.setImageResource(R.drawable.optimizer_btn_more_disable);
            ssResumeArrow.setImageResource(R.drawable.optimizer_btn_more_disable);
            swDisableArrow.setImageResource(R.drawable.optimizer_btn_more_disable);
            swResumeArrow.setImageResource(R.drawable.optimizer_btn_more_disable);
            ssDisableLayout.setEnabled(false);
            ssResumeLayout.setEnabled(false);
            swDisableLayout.setEnabled(false);
            swResumeLayout.setEnabled(false);
            mobileDataLayout.setEnabled(false);
            mobileDataCheckBox.setEnabled(false);
        }
    }

    /**
     * The dialog is kept in communicationDelayDialog as well as returned, so the same instance can
     * be reached through the field after onCreateDialog has run.
     */
    private Dialog createCommunicationDelayDialog() {
        communicationDelayDialog = new Dialog(this);
        Dialog dialog = communicationDelayDialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_communication_delay);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((Button) dialog.findViewById(R.id.btn_communication_delay_ok))
                .setOnClickListener(new EnableAutoSaverClickListener(this));
        ((Button) dialog.findViewById(R.id.btn_communication_delay_cancel))
                .setOnClickListener(new DisableAutoSaverClickListener(this));
        // The cancel listener handles a cancel such as the back key, which bypasses both buttons.
        dialog.setOnCancelListener(new AutoSaverDialogCancelListener(this));

        return dialog;
    }

    private void saveSettings() {
        // Persistence is handed entirely to the manager's syncProtection.
        autoSaverManager.syncProtection();
    }

    /**
     * Maps the stored minutes to a position in R.array.standby_saver_close_time: 1 becomes 0, 2
     * becomes 1 and Integer.MAX_VALUE becomes 2; any other value falls back to 0 and preselects
     * the first item.
     */
    private int getSsDisableWirelessIndex() {
        int index = 0;
        switch (ssDisableWirelessMinutes) {
            case 1: {
                index = 0;
            }
            break;
            case 2: {
                index = 1;
            }
            break;
            case Integer.MAX_VALUE: {
                index = 2;
            }
            break;
        }
        return index;
    }

    /**
     * In the resume-time list, 10, 15 and 20 minutes map to 0, 1 and 2; unlisted values select
     * item 0.
     */
    private int getSsResumeWirelessIndex() {
        int index = 0;
        switch (ssResumeWirelessMinutes) {
            case 10: {
                index = 0;
            }
            break;
            case 15: {
                index = 1;
            }
            break;
            case 20: {
                index = 2;
            }
            break;
        }
        return index;
    }

    /**
     * In the Wi-Fi close-time list, 1, 3, 5 and Integer.MAX_VALUE map to 0 through 3, with 0 as
     * the fallback.
     */
    private int getSwDisableWifiIndex() {
        int index = 0;
        switch (swDisableWifiMinutes) {
            case 1: {
                index = 0;
            }
            break;
            case 3: {
                index = 1;
            }
            break;
            case 5: {
                index = 2;
            }
            break;
            case Integer.MAX_VALUE: {
                index = 3;
            }
            break;
        }
        return index;
    }

    /**
     * Uses the same 10/15/20 to 0/1/2 mapping as getSsResumeWirelessIndex, for the Wi-Fi resume
     * list.
     */
    private int getSwResumeWifiIndex() {
        int index = 0;
        switch (swResumeWifiMinutes) {
            case 10: {
                index = 0;
            }
            break;
            case 15: {
                index = 1;
            }
            break;
            case 20: {
                index = 2;
            }
            break;
        }
        return index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked first, and requestWindowFeature runs before setContentView because
        // the framework rejects feature requests once content has been added.
        ScreenUtil.lockOrientation(this);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.auto_saver);
        // The custom title layout is installed after setContentView, which FEATURE_CUSTOM_TITLE
        // requires.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.auto_saver, TitleBarMode.OTHER);
        // Passing the application context means the manager receives no reference to this activity
        // through this call.
        autoSaverManager = FeatureManager.getInstance(getApplicationContext());

        ssDisableWirelessMinutes = autoSaverManager.getScreenTimeout();
        ssResumeWirelessMinutes = autoSaverManager.getScreenSetting();
        swDisableWifiMinutes = autoSaverManager.getWifiTimeout();
        swResumeWifiMinutes = autoSaverManager.getWifiSetting();

        // initViews reads the four minute fields, so they must be loaded before it runs.
        initViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // For managed dialogs the framework calls this once per id and reuses the result on later
        // showDialog calls, so each preselected index reflects the minutes at the time of first
        // creation.
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A fresh title view is inflated on every call and given to the builder as its custom
        // title.
        View view = getLayoutInflater().inflate(R.layout.custom_title_dlg,
                null);
        TextView tvTitle = (TextView) view
                .findViewById(R.id.tv_title_dlg_name);

        switch (id) {
            case STANDBY_DIALOG_SS_DISABLE_WIRELESS_CONN:
                tvTitle.setText(R.string.auto_saver_close_time_by_screen_off_title);
                // Each list dialog gets separate listener objects for item taps, OK and Cancel,
                // all constructed with this activity.
                dialog = builder.setCustomTitle(view)
                        .setSingleChoiceItems(R.array.standby_saver_close_time,
                                getSsDisableWirelessIndex(),
                                new AutoSaverChoiceListener(this))

                        .setPositiveButton(R.string.ok, new AutoSaverConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new AutoSaverNoOpDialogListener(this))
                        .create();
                break;
            case STANDBY_DIALOG_SS_RESUME_WIRELESS_CONN:
                tvTitle.setText(R.string.auto_saver_resume_time_by_screen_off_title);
                dialog = builder.setCustomTitle(view).setSingleChoiceItems(R.array.standby_saver_resume_time,
                                getSsResumeWirelessIndex(),
                                new AutoSaverIntervalClickListener(this))

                        .setPositiveButton(R.string.ok, new AutoSaverResumeListener(this))
                        .setNegativeButton(R.string.cancel, new AutoSaverCancelListener(this))
                        .create();
                break;
            case STANDBY_DIALOG_SW_DISABLE_WIFI:
                tvTitle.setText(R.string.auto_saver_close_wifi_time_by_wifi_inactive_title);
                dialog = builder.setCustomTitle(view).setSingleChoiceItems(R.array.wifi_saver_close_time,
                                getSwDisableWifiIndex(),
                                new WifiDisableDurationClickListener(this))

                        .setPositiveButton(R.string.ok, new WifiDisableTimeClickListener(this))
                        .setNegativeButton(R.string.cancel, new AutoSaverNoOpClickListener(this))
                        .create();
                break;
            case STANDBY_DIALOG_SW_RESUME_WIFI:
                tvTitle.setText(R.string.auto_saver_resume_wifi_time_by_wifi_inactive_title);
                dialog = builder.setCustomTitle(view).setSingleChoiceItems(R.array.wifi_saver_resume_time,
                                getSwResumeWifiIndex(),
                                new WifiResumeDelayClickListener(this))

                        .setPositiveButton(R.string.ok, new WifiResumeDescClickListener(this))
                        .setNegativeButton(R.string.cancel, new AutoSaverDialogNoOpClickListener(this))
                        .create();
                break;
            case STANDBY_DIALOG_COMMUNICATION_DELAY:
                // The communication-delay dialog is built by hand instead of with the builder, so
                // the title view inflated above goes unused in this case.
                dialog = createCommunicationDelayDialog();
                break;
            // Unknown ids leave dialog null, and null is returned.
            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onPause() {
        // The save is skipped when pendingSave is false, which is its value after every onResume
        // unless something sets it before the pause.
        if (pendingSave)
            saveSettings();

        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the pending flag and reads all four minute values again, so the fields match the
        // manager's current state.
        pendingSave = false;
        ssDisableWirelessMinutes = autoSaverManager.getScreenTimeout();
        ssResumeWirelessMinutes = autoSaverManager.getScreenSetting();
        swDisableWifiMinutes = autoSaverManager.getWifiTimeout();
        swResumeWifiMinutes = autoSaverManager.getWifiSetting();
        // Row enabled state follows the master checkbox; initViews sets enableCheckBox during
        // onCreate, which runs before the first onResume.
        setItemsEnabled(enableCheckBox.isChecked());
    }
}
