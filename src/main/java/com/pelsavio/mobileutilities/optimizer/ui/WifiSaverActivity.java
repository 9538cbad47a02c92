/*
 * Settings screen for the Wi-Fi saver: it shows whether smart Wi-Fi is on, plus a close time and a
 * resume time in minutes, and offers a single-choice dialog for each time. onResume loads both
 * minute values from SmartWifiSettings and refreshes their tip texts, while saveCloseTime and
 * saveResumeTime persist a value and update its text together. When autoSaveEnabled is set,
 * onPause applies the smart Wi-Fi policy through the battery model manager. initViews runs in
 * onCreate, before onResume writes to the text views it looks up.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings;
import com.pelsavio.mobileutilities.optimizer.smartwifi.business.SmartWifiManager;

public class WifiSaverActivity extends Activity {

    /**
     * Close time in minutes; getCloseTimeIndex expects 1, 3 or 5, and it is stored through
     * setCheckMinutes.
     */
    protected int closeTimeMinutes;
    /**
     * Resume time in minutes; getResumeTimeIndex expects 0, 15 or 20.
     */
    protected int resumeTimeMinutes;
    /**
     * onResume resets this to false on every visit, so onPause applies the policy only if it is
     * set again during that visit.
     */
    protected boolean autoSaveEnabled;
    private TextView resumeTimeText;
    private TextView closeTimeText;
    private RelativeLayout resumeTimeLayout;
    private RelativeLayout closeTimeLayout;
    private RelativeLayout switcherLayout;
    CheckBox saverCheckBox;

    /**
     * Looks up the views and attaches their listeners; it must run before onResume, which writes
     * to resumeTimeText and closeTimeText.
     */
    private void initViews() {
        closeTimeLayout = (RelativeLayout) findViewById(R.id.rl_wifi_saver_close_time);
        closeTimeLayout.setOnClickListener(new WifiSaverFirstDialogClickListener(this));

        resumeTimeLayout = (RelativeLayout) findViewById(R.id.rl_wifi_saver_resume_time);
        resumeTimeLayout.setOnClickListener(new WifiSaverSecondDialogClickListener(this));

        saverCheckBox = (CheckBox)findViewById(R.id.cb_wifi_saver);
        // The checkbox starts from the SmartWifiManager state, not from a field of this activity.
        saverCheckBox.setChecked(SmartWifiManager.getInstance(getApplicationContext()).isSmartWifiEnabled());
        saverCheckBox.setOnClickListener(new WifiSaverCheckBoxListener(this));

        switcherLayout = (RelativeLayout) findViewById(R.id.rl_wifi_saver_switcher);
        switcherLayout.setOnClickListener(new WifiSaverTriggerClickListener(this));

        resumeTimeText = (TextView) findViewById(R.id.tv_wifi_saver_resume_time);
        closeTimeText = (TextView) findViewById(R.id.tv_wifi_saver_close_time);
    }

    /**
     * Maps resumeTimeMinutes to the preselected item of the resume dialog: 0 to 0, 15 to 1, 20 to
     * 2; any other value, such as 30, also gives 0.
     */
    private int getResumeTimeIndex() {
        int result = 0;
        switch (resumeTimeMinutes) {
            case 0:
                result = 0;
                break;
            case 15:
                result = 1;
                break;
            case 20:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Maps closeTimeMinutes to the preselected item of the close dialog: 1 to 0, 3 to 1, 5 to 2;
     * any other value, such as 10, also gives 0, the same as 1 minute.
     */
    private int getCloseTimeIndex() {
        int result = 0;
        switch (closeTimeMinutes) {
            case 1:
                result = 0;
                break;
            case 3:
                result = 1;
                break;
            case 5:
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Fills the resume tip pattern with the minute count, e.g. 15.
     */
    private CharSequence getResumeTimeTip() {
        CharSequence result = String.format(getApplicationContext().getResources().getString(R.string.wifi_saver_resume_time_tip),
                resumeTimeMinutes);
        return result;
    }

    /**
     * Picks the singular pattern for exactly 1 minute and the plural pattern otherwise, so 3
     * formats with wifi_saver_close_time_mins_tip.
     */
    private CharSequence getCloseTimeTip() {
        CharSequence result = "";
        if (closeTimeMinutes == 1) {
            result = String.format(getApplicationContext().getResources().getString(R.string.wifi_saver_close_time_1min_tip),
                    closeTimeMinutes);
        } else {
            result = String.format(getApplicationContext().getResources().getString(R.string.wifi_saver_close_time_mins_tip),
                    closeTimeMinutes);
            
        }
        return result;
    }

    /**
     * Applies the smart Wi-Fi policy through the battery model manager; onPause calls it only when
     * autoSaveEnabled is set.
     */
    private void saveSettings() {
        BatteryModelManager.getInstance(getApplicationContext()).getModelManager().applySmartWifiPolicy();
    }

    /**
     * Persists resumeTimeMinutes first, then refreshes the tip, so the text matches what
     * SmartWifiSettings now holds.
     */
    protected void saveResumeTime() {
        SmartWifiSettings.getInstance(getApplicationContext()).setResumeMinutes(resumeTimeMinutes);
        resumeTimeText.setText(getResumeTimeTip());
    }
    
    /**
     * Persists closeTimeMinutes as the check minutes, then refreshes the close time tip from the
     * same field.
     */
    protected void saveCloseTime() {
        SmartWifiSettings.getInstance(getApplicationContext()).setCheckMinutes(closeTimeMinutes);
        closeTimeText.setText(getCloseTimeTip());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        // The window feature must be requested before setContentView, or Android throws;
        // setFeatureInt then fills the custom title after the content is set.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
        setContentView(R.layout.wifisaver); 
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.wifi_battery_auto_saver, TitleBarMode.OTHER);
        // Views are bound here so they exist before onResume fills their text.
        initViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = null;
        View dlgTitle = null;

        // A fresh custom title view is inflated for each dialog, and the switch below sets its
        // text.
        dlgTitle = this.getLayoutInflater().inflate(R.layout.custom_title_dlg, null);
        TextView title = (TextView) dlgTitle.findViewById(R.id.tv_title_dlg_name);
        switch (id) {
            case 0:
                title.setText(R.string.wifi_saver_close_time_title);
                dialog = builder.setCustomTitle(dlgTitle)
                        .setSingleChoiceItems(R.array.wifi_saver_close_time,
                                getCloseTimeIndex(),
                                new WifiSaverDurationDialogListener(this))
                        .setPositiveButton(R.string.ok, new WifiSaverConfirmDialogListener(this))
                        .setNegativeButton(R.string.cancel, new WifiSaverIgnoreDialogListener(this))
                        .create();
                break;

            case 1:
                title.setText(R.string.wifi_saver_resume_time_title);
                dialog = builder.setCustomTitle(dlgTitle)
                        .setSingleChoiceItems(R.array.wifi_saver_resume_time,
                                getResumeTimeIndex(),
                                new WifiSaverIntervalDialogListener(this))
                        .setPositiveButton(R.string.ok, new WifiSaverApplyDialogListener(this))
                        .setNegativeButton(R.string.cancel, new WifiSaverNoopDialogListener(this))
                        .create();
                break;

            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onPause() {
        // Push the changed settings to the battery model when leaving the screen
        if (autoSaveEnabled) {
            saveSettings();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reloading both minute values on every resume makes the screen show the stored settings,
        // including changes made elsewhere, and clears the auto-save flag for this visit.
        autoSaveEnabled = false;
        resumeTimeMinutes = SmartWifiSettings.getInstance(getApplicationContext()).getResumeMinutes();
        closeTimeMinutes = SmartWifiSettings.getInstance(getApplicationContext()).getCheckMinutes();
        closeTimeText.setText(getCloseTimeTip());
        resumeTimeText.setText(getResumeTimeTip());
        super.onResume();
    }
}
