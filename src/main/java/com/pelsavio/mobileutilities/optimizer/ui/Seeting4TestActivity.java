/*
 * Builds a developer test screen entirely in code: a vertical LinearLayout inside a ScrollView.
 * The column holds three info text views, buttons and check boxes whose starting states come from
 * TestPreferences and AppPreferences. Buttons and boxes get listener objects built with this
 * activity, and the package-visible refresh, apply and reset methods update the screen from
 * current stored values. refreshServerInfo, refreshLicenseInfo and refreshMasiaInfo must run after
 * onCreate has created the views. Dialog 5 offers modes 0 to 5 with the current mode preselected.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsavio.masia.MasiaManager;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

import java.util.Date;

/**
 * Developer test settings: edition mode (dialog 5), test server URLs, easy alert switches and the
 * Masia test timing. Not exported and not on any menu. The licence-changing test button
 * (LicenseResetClickListener) is not placed here, so the screen cannot change the licence.
 */
public class Seeting4TestActivity extends Activity {
    /**
     * These are kept as fields so the refresh and reset methods can reach the views after
     * onCreate. They stay null until onCreate has run.
     */
    TextView serverInfo;
    TextView licenseInfo;
    TextView masiaInfo;
    CheckBox debugUrlCheck;
    CheckBox masiaCheck;
    CheckBox drainAlertCheck;
    CheckBox savingReportAlertCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Test settings");
        // Views appear in the order of the addView calls below: three info texts, four buttons,
        // four check boxes, then four more buttons.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        serverInfo = addText(root);
        licenseInfo = addText(root);
        masiaInfo = addText(root);

        addButton(root, "Mode").setOnClickListener(new ShowDialogClickListener(this));
        // The index chooses which URL the edit dialog loads and which save listener it attaches;
        // see EditTextDialogListener.
        addButton(root, "Fake WSE URL").setOnClickListener(new EditTextDialogListener(0));
        addButton(root, "AU URL").setOnClickListener(new EditTextDialogListener(1));
        addButton(root, "PMAC URL").setOnClickListener(new EditTextDialogListener(2));

        // addCheck sets the stored state before the listener is attached, so building the screen
        // fires no change listener.
        debugUrlCheck = addCheck(root, "Fake license server", TestPreferences.isLicenseFakeEnable());
        debugUrlCheck.setOnCheckedChangeListener(new DebugUrlCheckedListener(this));
        drainAlertCheck = addCheck(root, "Easy drain alert", AppPreferences.isEasyDrainAlertEnabled());
        drainAlertCheck.setOnCheckedChangeListener(new CheckedFlagListener(this));
        savingReportAlertCheck = addCheck(root, "Easy saving report alert",
                AppPreferences.isEasySavingReportAlertEnabled());
        savingReportAlertCheck.setOnCheckedChangeListener(new ToggleSecondFlagListener(this));
        masiaCheck = addCheck(root, "Masia test timing", TestPreferences.isMasiaTestEnable());
        masiaCheck.setOnCheckedChangeListener(new MasiaToggleListener(this));

        addButton(root, "Toggle Masia timing").setOnClickListener(new ToggleTimingClickListener(this));
        addButton(root, "Toggle license check timing").setOnClickListener(new ResetTimingClickListener(this));
        addButton(root, "Reset test settings").setOnClickListener(new ResetClickListener(this));
        addButton(root, "Crash test").setOnClickListener(new CrashTestClickListener(this));

        // A ScrollView takes a single child, so the whole column is wrapped as one view.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);

        // All three info texts are filled only after every view exists, because the refresh
        // methods write into the fields set above.
        refreshServerInfo();
        refreshLicenseInfo();
        refreshMasiaInfo();
    }

    /**
     * Creates a text view, appends it to the column and returns it so the caller can keep it.
     */
    private TextView addText(LinearLayout root) {
        TextView text = new TextView(this);
        root.addView(text);
        return text;
    }

    /**
     * Creates a labelled button, appends it and returns it so a click listener can be chained on.
     */
    private Button addButton(LinearLayout root, String label) {
        Button button = new Button(this);
        button.setText(label);
        root.addView(button);
        return button;
    }

    /**
     * Creates a check box in its starting state, appends it and returns it so a change listener
     * can be attached afterwards.
     */
    private CheckBox addCheck(LinearLayout root, String label, boolean checked) {
        CheckBox check = new CheckBox(this);
        check.setText(label);
        check.setChecked(checked);
        root.addView(check);
        return check;
    }

    /**
     * Preferences are read on every call, so the text always reflects the values stored at that
     * moment rather than those at screen creation.
     */
    final void refreshServerInfo() {
        serverInfo.setText("Mode: " + ModeChecker.getMode(getApplicationContext())
                + "\nFake license server: " + TestPreferences.isLicenseFakeEnable()
                + "\nFake WSE URL: " + TestPreferences.getFakeWseUrl()
                + "\nAU URL: " + AppPreferences.getAuUrl()
                + "\nPMAC URL: " + AppPreferences.getPmacUrl());
    }

    final void refreshLicenseInfo() {
        LicenseManager mgr = LicenseManager.getInstance(getApplicationContext());
        // getExpirationTime is passed to new Date, which interprets it as milliseconds since the
        // epoch.
        licenseInfo.setText("License type: " + mgr.getLicenseType() + ", plan: " + mgr.getPlanId()
                + ", expires: " + new Date(mgr.getExpirationTime()));
    }

    final void refreshMasiaInfo() {
        // Both intervals are printed with a millisecond unit, as read from TestPreferences.
        masiaInfo.setText("Masia test: " + TestPreferences.isMasiaTestEnable()
                + ", collect every " + TestPreferences.getMasiaCollectInterval()
                + " ms, feedback every " + TestPreferences.getMasiaFeedbackInterval() + " ms");
    }

    final void applyMasiaTestConfig() {
        // Hands MasiaManager's shared instance a TimingConfigProvider built on this activity.
        MasiaManager.getInstance(getApplicationContext()).setConfig(new TimingConfigProvider(this));
    }

    /** Puts the test switches back to their defaults. */
    final void runTestAction() {
        // setChecked fires a box's change listener only when its state actually changes, so boxes
        // that are already off trigger nothing. The refreshes then show the resulting stored
        // values.
        debugUrlCheck.setChecked(false);
        drainAlertCheck.setChecked(false);
        savingReportAlertCheck.setChecked(false);
        masiaCheck.setChecked(false);
        refreshServerInfo();
        refreshLicenseInfo();
        refreshMasiaInfo();
    }

    /** Opens an edit dialog for one of the test URLs (0 fake WSE, 1 AU, 2 PMAC). */
    final class EditTextDialogListener implements View.OnClickListener {
        /**
         * 0 selects the fake WSE URL, 1 the AU URL, and any other value the PMAC URL.
         */
        final int which;

        EditTextDialogListener(int which) {
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            EditText text = new EditText(Seeting4TestActivity.this);
            // A cancel button with a null listener just dismisses the dialog without saving.
            AlertDialog.Builder builder = new AlertDialog.Builder(Seeting4TestActivity.this).setView(text)
                    .setNegativeButton(android.R.string.cancel, null);
            // The EditText is prefilled with the current value of the chosen URL and passed to the
            // matching save listener on the OK button.
            if (which == 0) {
                text.setText(TestPreferences.getFakeWseUrl());
                builder.setPositiveButton(android.R.string.ok, new SaveTextClickListener(Seeting4TestActivity.this, text));
            } else if (which == 1) {
                text.setText(AppPreferences.getAuUrl());
                builder.setPositiveButton(android.R.string.ok, new SaveSecondaryTextListener(Seeting4TestActivity.this, text));
            } else {
                text.setText(AppPreferences.getPmacUrl());
                builder.setPositiveButton(android.R.string.ok, new SavePmacListener(Seeting4TestActivity.this, text));
            }
            builder.show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The six entries are the strings "0" to "5", and the preselected index is the current
        // mode. The dialog is created once and reused, so the preselection reflects the mode when
        // it was first shown.
        if (id == 5) {
            String[] modes = {"0", "1", "2", "3", "4", "5"};
            return new AlertDialog.Builder(this).setTitle("Mode")
                    .setSingleChoiceItems(modes, ModeChecker.getMode(getApplicationContext()),
                            new ConfirmRelaunchListener(this))
                    .create();
        }
        return super.onCreateDialog(id);
    }
}
