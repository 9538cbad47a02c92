/*
 * Shows the power-hog scan screen, with an app-reputation alert checkbox, a scan button and a
 * custom title bar. setScanning keeps the button in step with the scan. While scanning, the button
 * is grey, disabled and labelled as scanning, and scanCallback is forwarded to MarsScanManager.
 * Otherwise the button is white and enabled, and the forwarded callback is cleared. onResume syncs
 * this with whether a manual scan is running. onStop clears the callback, so none is forwarded
 * while the screen is stopped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

public class PowerHogAppScanActivity extends Activity {

    private static final String logTag = LogTag.getTag(PowerHogAppScanActivity.class);

    Handler scanHandler = new ScanHandler(this);
    ScanCallback scanCallback = new PowerHogScanListener(this);
    private Button scanButton;

    CheckBox appReputationCheckBox;

    final void setScanning(boolean scanning) {
        if (scanning) {
            if (DebugFlags.debugEnabled) {
                Log.d(logTag, "Manual Scaning:" + false);
            }

            scanButton.setText(R.string.scanning);
            scanButton.setEnabled(false);
            scanButton.setTextColor(Color.GRAY);

            MarsScanManager.forwardCallback(scanCallback);
        } else {
            scanButton.setText(R.string.scan_now);
            scanButton.setEnabled(true);
            scanButton.setTextColor(Color.WHITE);
            MarsScanManager.forwardCallback(null);
        }
    }

    private void setupTitleBar() {
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.power_hog_app_scan, TitleBarMode.OTHER);
    }

    void setupViews() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_app_reputation_alert);
        // Set alert switch view
        appReputationCheckBox = (CheckBox)layout.findViewById(R.id.cb_app_reputation_alert_enable);
        // The checkbox starts from the stored preference each time the views are set up.
        appReputationCheckBox.setChecked(AppPreferences.isAppReputationAlert());
        // Set scan button
        scanButton = (Button) findViewById(R.id.btn_scan_now);
        scanButton.setOnClickListener(new ScanStartClickListener(this));

        // Clicks on the whole alert row, not just on the checkbox, are handled by a separate
        // listener.
        layout.setOnClickListener(new ManualScanProxyClickListener(this));
        appReputationCheckBox.setOnClickListener(new PowerHogCheckListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.lockOrientation(this);
        // The custom title feature must be requested before setContentView. setupTitleBar then
        // fills it with setFeatureInt.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.power_hog_app_scan);
        setupTitleBar();
        setupViews();

    }

    @Override
    protected void onResume() {
        // This runs before super.onResume, so the button reflects a scan that started or ended
        // while the screen was away.
        setScanning(MarsScanManager.isManualScanRunning(getApplicationContext()));

        super.onResume();
    }

    @Override
    protected void onStop() {
        MarsScanManager.forwardCallback(null);
        super.onStop();

    }
}
