/*
 * Shows the power-usage details of one battery consumer, passed in as a parcelable
 * BatterySipperExtend, and offers actions on it. onCreate reads the sipper and binds the views
 * once. onResume calls updateViews each time, which fills in the name, version, CPU and memory
 * sections. It then shows either app controls (stop, uninstall, reputation) or a single setting
 * button for a screen, Wi‑Fi or Bluetooth drain. The helpers runPremiumAction, handleDrainAction
 * and the progress-dialog methods are package-visible, so the listener and task objects given this
 * activity can reach them. The static cachedIcon, when set, replaces the sipper's icon, and
 * onDestroy clears it.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;
import com.pelsavio.mobileutilities.optimizer.ui.util.ReputationResources;

import com.pelsavio.mobileutilities.optimizer.runtime.core.RestoreAction;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class AppPowerDetailInfoActivity extends Activity {

    static final String TAG = LogTag.getTag(AppPowerDetailInfoActivity.class);
    private Button stopRunningButton;
    private Button uninstallButton;

    private TextView appNameText;
    TextView appVersionText;
    private TextView cpuNumberText;
    private TextView memoryNumberText;

    private ImageView appIcon;
    private LinearLayout actionButtonLayout;

    private ProgressBar cpuProgressBar;
    private ProgressBar memoryProgressBar;


    /**
     * The consumer shown on this screen. It is set in onCreate from the "detail_info" extra and
     * read by every update method, so it must be non-null before onResume runs.
     */
    BatterySipperExtend sipper;

    private RelativeLayout memDetailLayout;
    private RelativeLayout cpuDetailLayout;
    private ImageView memSeparator;
    private ImageView cpuSeparator;

    RelativeLayout reputationLayout;

    LinearLayout reputationValueLayout;
    TextView reputationValueText;

    LinearLayout reputationScanLayout;
    ProgressBar scanProgressBar;

    /**
     * Static, so a caller can hand over an icon without parceling it. onCreate applies it to the
     * sipper when it is non-null, and onDestroy resets it, so it serves one detail screen.
     */
    public static Drawable cachedIcon = null;

    TextView systemAppMessage;
    ImageView systemAppButton;

    private Intent intent = null;

    // total memory as read from the first line of /proc/meminfo
    public static long getTotalMemory(Context context) {
        // On Linux the first line normally reads like "MemTotal:  3915332 kB". Splitting on
        // whitespace leaves the number at index 1, so the result is in kilobytes (3915332 here).
        // Any read or parse failure leaves the result at 0.
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        long ret = 0;
        try {
            String load = null;
            String[] arrayOfString = null;
            try {
                fr = new FileReader("/proc/meminfo");
                localBufferedReader = new BufferedReader(fr, 8192);
                load = localBufferedReader.readLine();
                if (load != null) {
                    arrayOfString = load.split("\\s+");
                }

                // The length limit keeps very long tokens out of Long.valueOf. A non-numeric token
                // still throws NumberFormatException, which is caught below and leaves 0.
                if (arrayOfString != null && arrayOfString.length > 1 && arrayOfString[1].length() < 64 ) {
                    ret = Long.valueOf(arrayOfString[1]).longValue();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } finally {
            // Each close is guarded separately, so a failure in one does not skip the other, and
            // both run even when reading fails.
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * show a cancelable progress dialog with message.
     * 
     * @return the dialog
     */
    ProgressDialog showProgressDialog(String message) {
        // Returns null instead of a dialog when show() throws, and dismissProgressDialog accepts
        // that null. Cancelling the dialog runs DetailCancelListener with this activity.
        ProgressDialog ret = new ProgressDialog(this);
        ret.setIndeterminate(true);
        ret.setCancelable(true);
        ret.setMessage(message);
        ret.setOnCancelListener(new DetailCancelListener(this));

        try {
            ret.show();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e.getCause());
            ret = null;
        }
        return ret;
    }

    /**
     * dismiss dialog.
     */
    void dismissProgressDialog(ProgressDialog dialog) {
        // The isShowing check leaves alone a dialog that was already dismissed or never shown.
        // Exceptions from dismiss are logged, not rethrown.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e.getCause());
            }
        }
    }

    void runPremiumAction() {
        // License type 0 opens the premium popup instead of scanning. Any other type starts
        // AppScanTask on this consumer's package name.
        if (LicenseManager.getInstance(getApplicationContext()).getLicenseType() == 0) {
            GoPremiumPopupActivity.start(this, 0, false);
        } else {
            new AppScanTask(this).execute(sipper.packageName);
        }
    }

    /**
     * Each drain type is tested separately. Only SCREEN, WIFI and BLUETOOTH do anything; any other
     * type returns with no action.
     */
    void handleDrainAction(DrainType type) {
        if (type == DrainType.SCREEN) {
            Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
            startActivity(intent);
        }

        // Wi‑Fi and Bluetooth are toggled: the current state is read first and the opposite task
        // is started, so a disabled radio is turned on and an enabled one is turned off.
        if (type == DrainType.WIFI) {
            if (DeviceSettings.isWifiDisabled(this)) {
                new WifiOnTask(this).execute();
            } else {
                new WifiOffTask(this).execute();
            }

        }

        if (type == DrainType.BLUETOOTH) {
            if (DeviceSettings.isBluetoothOff()) {
                new BluetoothOnTask(this).execute();

            } else {
                new BluetoothOffTask(this).execute();
            }
        }
    }
    
    /**
     * Treats any value strictly between -0.000001 and 0.000001 as zero. A CPU share of 0.0000005
     * counts as none, while 0.00001 does not.
     */
    public static boolean isZero(double value) {
        return (value < 0.000001) && (value > -0.000001);
    }

    /**
     * Must run after setContentView, since every lookup searches the inflated layout. A field left
     * null here would fail later in updateViews.
     */
    private void bindViews() {

        appNameText = (TextView) findViewById(R.id.app_name);
        appVersionText = (TextView) findViewById(R.id.app_versioname);
        stopRunningButton = (Button) findViewById(R.id.stop_running_button);
        uninstallButton = (Button) findViewById(R.id.unintall_button);
        cpuNumberText = (TextView) findViewById(R.id.tv_cpu_number);
        memoryNumberText = (TextView) findViewById(R.id.tv_memory_number);
        appIcon = (ImageView) findViewById(R.id.app_icon);
        actionButtonLayout = (LinearLayout) findViewById(R.id.non_systme_action_button_layout);
        systemAppButton = (ImageView) findViewById(R.id.system_app_button);
        cpuProgressBar = (ProgressBar) findViewById(R.id.cpu_progress_bar);
        memoryProgressBar = (ProgressBar) findViewById(R.id.memory_progress_bar);
        memDetailLayout = (RelativeLayout) findViewById(R.id.layoutMEMDetail);
        cpuDetailLayout = (RelativeLayout) findViewById(R.id.layoutCPUDetail);
        memSeparator = (ImageView) findViewById(R.id.imgViewMEMSeparator);
        cpuSeparator = (ImageView) findViewById(R.id.imgViewCPUSeparator);

        reputationLayout = (RelativeLayout) findViewById(R.id.rl_power_use_repuation);
        reputationValueLayout = (LinearLayout) findViewById(R.id.ll_power_use_reputation_value);
        reputationValueText = (TextView) findViewById(R.id.tv_power_use_reputation_value);

        reputationScanLayout = (LinearLayout) findViewById(R.id.ll_power_use_reputation_scan);
        scanProgressBar = (ProgressBar) findViewById(R.id.pb_scanning);
        
        systemAppMessage = (TextView) findViewById(R.id.tv_system_app_msg);
    }

    /**
     * Runs on every onResume, so the Wi‑Fi, Bluetooth and reputation states are read again each
     * time the screen returns to the front.
     */
    private void updateViews() {
        String name = sipper.getDisplayName();
        
        boolean isApp = sipper.isApp();
        boolean isSystem = sipper.isSystem();
        boolean isSystemPackageApp = sipper.isSystemPackageApp();
        boolean isSystemUid = sipper.isSystemUid();
        boolean isRunning = sipper.isRunning();
        String packageName = sipper.getPackageName();
        String versionName = sipper.getVersionName();
        
        DrainType drainType = sipper.getDrainType();
        Drawable icon = sipper.getIcon();

        appIcon.setImageDrawable(icon);
        appNameText.setText(name);
        // The version line keeps its layout text when there is no version name. For non-app
        // drains, the same view is reused below for on/off or timeout text.
        if (null != versionName) {
            appVersionText.setText(String.format(getString(R.string.detail_version_pre), versionName));
        }
        updateCpuInfo();
        updateMemoryInfo();

        // Apps get stop, uninstall and reputation controls. Anything else is treated as a device
        // component whose single button acts on its setting.
        if (isApp) {
            // Apps running under the system UID get only a message and no actions. The early
            // return also skips the empty-screen check at the end.
            if (isSystemUid) {
                actionButtonLayout.setVisibility(View.GONE);
                systemAppButton.setVisibility(View.GONE);
                systemAppMessage.setVisibility(View.VISIBLE);
                return;
            } else {
                updateReputation();
                actionButtonLayout.setVisibility(View.VISIBLE);
                systemAppButton.setVisibility(View.GONE);

                if (isRunning) {
                    stopRunningButton.setVisibility(View.VISIBLE);
                    stopRunningButton.setOnClickListener(new WhitelistAddListener(this, packageName));
                } else {
                    stopRunningButton.setVisibility(View.GONE);
                }

                // For system-package apps the uninstall button is hidden. Otherwise it keeps its
                // layout visibility and gets a listener for this package.
                if (isSystemPackageApp) {
                    uninstallButton.setVisibility(View.GONE);
                } else {
                    uninstallButton.setOnClickListener(new UninstallClickListener(this, packageName));
                }

                // The reputation row is made visible only for apps that are not system apps.
                if (!isSystem){
                    reputationLayout.setVisibility(View.VISIBLE);
                    updateReputation();
                }
            }
        } else {
            // Both controls start hidden, and each matching drain type below turns the setting
            // button back on, so an unmatched type shows no control.
            systemAppButton.setVisibility(View.GONE);
            actionButtonLayout.setVisibility(View.GONE);

            if (drainType == DrainType.SCREEN) {
                systemAppButton.setVisibility(View.VISIBLE);
                actionButtonLayout.setVisibility(View.GONE);
                systemAppButton.setImageResource(R.drawable.optimize_list_setting_image);
                appVersionText.setText(formatStandbyTime());
                appIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_settings_display));
            }

            if (drainType == DrainType.WIFI) {
                systemAppButton.setVisibility(View.VISIBLE);
                actionButtonLayout.setVisibility(View.GONE);
                
                // Wi‑Fi reads as off in two cases: when the current power model has a Wi‑Fi
                // restore action and WifiSettings.autoRestore is set, even if the radio is on, or
                // when the radio is disabled.
                if (BatteryModelManager.getInstance(getApplicationContext())
                            .getPowerModel().hasRestoreAction(RestoreAction.WIFI) && WifiSettings.autoRestore) {
                    systemAppButton.setImageResource(R.drawable.optimize_status_setting_stop_image);
                    appVersionText.setText(R.string.off);
                } else if (DeviceSettings.isWifiDisabled(this)) {
                    systemAppButton.setImageResource(R.drawable.optimize_status_setting_stop_image);
                    appVersionText.setText(R.string.off);
                } else {
                    systemAppButton.setImageResource(R.drawable.optimize_status_setting_start_image);
                    appVersionText.setText(R.string.on);
                }
            }

            if (drainType == DrainType.BLUETOOTH) {
                systemAppButton.setVisibility(View.VISIBLE);
                actionButtonLayout.setVisibility(View.GONE);
                if (DeviceSettings.isBluetoothOff()) {
                    systemAppButton.setImageResource(R.drawable.optimize_status_setting_stop_image);
                    appVersionText.setText(R.string.off);
                } else {
                    systemAppButton.setImageResource(R.drawable.optimize_status_setting_start_image);
                    appVersionText.setText(R.string.on);
                }
            }

            // The drain type is passed to the listener; handleDrainAction branches on the same
            // type.
            systemAppButton.setOnClickListener(new PowerInfoClickListener(this, drainType));
        }
        
        // Checked after the branches above have set visibility. For example, a non-app consumer of
        // an unmatched drain type with 0 bytes and 0 CPU shows nothing, so the screen closes
        // itself.
        if ((0 == sipper.getMemory()) 
                && isZero(sipper.getCpuPercent())
                && (systemAppButton.getVisibility() != View.VISIBLE)
                && (actionButtonLayout.getVisibility() != View.VISIBLE)) {
            // we do not show the detail info if memory and CPU
            // usage are 0 and no action is offered
            finish();
        }
    }

    private CharSequence formatStandbyTime() {
        // The timeout is in milliseconds, and a negative value is shown with the "never" text.
        int screenTimeout = DeviceSettings.getScreenTimeout(getApplicationContext()
                .getContentResolver());
        String standby;

        if (screenTimeout < 0) {
            standby = getResources().getString(R.string.standby_time_never);
        } else {

            String format;
            int timeSec = screenTimeout / 1000;
            // Above 60 seconds, whole minutes are shown using integer division: 150000 ms gives
            // 150 s and "2" minutes. Exactly 60 uses the singular form. Below that, seconds are
            // shown, so 30000 ms gives 30.
            if (timeSec > 60) {
                format = getResources().getString(R.string.standby_time_minutes);
                standby = String.format(format, timeSec / 60);
            } else if (timeSec == 60) {
                format = getResources().getString(R.string.standby_time_minute);
                standby = String.format(format, timeSec / 60);
            } else {
                format = getResources().getString(R.string.standby_time_seconds);
                standby = String.format(format, timeSec);
            }
        }

        return standby;
    }

    private void updateMemoryInfo() {
        long memory = sipper.getMemory();

        // Zero memory hides the whole memory section and its separator.
        if (0 != memory) {

            // Bytes are shown as megabytes with a fraction: 52428800 bytes gives 50.0 before the
            // format string applies.
            double memoryInfo = (double) ((double) memory / (1024 * 1024));
            String memoryText = String.format(getResources().getString(R.string.detail_mem), memoryInfo);
            memoryNumberText.setText(memoryText);

            // getTotalMemory returns kilobytes, so dividing by 1024 sets the bar maximum in
            // megabytes, the same unit as the progress. For example, 3915332 kB gives a max of
            // 3823, and 52428800 bytes gives a progress of 50.
            int totalMemory = (int) getTotalMemory(getApplicationContext());

            memoryProgressBar.setMax((totalMemory / 1024));
            memoryProgressBar.setProgress(((int) memory / 1024 / 1024));
            memDetailLayout.setVisibility(View.VISIBLE);
            memSeparator.setVisibility(View.VISIBLE);

        } else {
            memDetailLayout.setVisibility(View.GONE);
            memSeparator.setVisibility(View.GONE);
        }
    }

    private void updateCpuInfo() {
        double cpuPercent = sipper.getCpuPercent();

        // The bar uses a 0 to 10000 scale so the percent keeps two decimals: 12.345 percent
        // becomes 1234.
        if (!isZero(cpuPercent)) {
            cpuProgressBar.setMax(10000);
            int cpuPercentValue = (int) (cpuPercent * 100d);
            cpuProgressBar.setProgress(cpuPercentValue);
            String cpuText = String.format(getResources().getString(R.string.detail_cpu),
                    cpuPercent * 100d / 100d);
            
            // cpuPercent * 100 / 100 is just the percent. Every '.' in the formatted text is then
            // replaced by the R.string.l10n_replace text.
            cpuText = cpuText.replace(".", getResources().getString(R.string.l10n_replace));
            cpuNumberText.setText(cpuText);
            cpuDetailLayout.setVisibility(View.VISIBLE);
            cpuSeparator.setVisibility(View.VISIBLE);
        } else {
            cpuDetailLayout.setVisibility(View.GONE);
            cpuSeparator.setVisibility(View.GONE);
        }

    }

    void updateReputation() {
        // A valid rank shows its label and color and makes the row clickable. Any other status
        // hides the value and shows the scan layout with a refresh listener instead.
        int status = MarsScanManager
                .getPackageRank(getApplicationContext(), sipper.getPackageName());
        if (MarsScanManager.isValidStatus(status)) {
            reputationValueText.setText(ReputationResources.getReputationLabelRes(status));
            reputationValueText.setTextColor(ReputationResources.getReputationColor(
                    getApplicationContext(), status));

            reputationValueLayout.setVisibility(View.VISIBLE);

            reputationScanLayout.setVisibility(View.GONE);

            reputationLayout.setClickable(true);
            reputationLayout.setOnClickListener(new OpenAlertResultListener(this));

        } else {
            reputationValueLayout.setVisibility(View.GONE);

            reputationScanLayout.setVisibility(View.VISIBLE);

            reputationScanLayout.setOnClickListener(new RefreshClickListener(this));

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setFeatureInt after it, for
        // the custom title layout to apply.
        ScreenUtil.lockOrientation(this);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.app_power_detail_info_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.detail_infomation_title, TitleBarMode.OTHER);

        intent = getIntent();

        if (intent != null) {
            // Without the "detail_info" parcelable there is nothing to show, so the activity
            // finishes before binding any views.
            sipper = intent.getParcelableExtra("detail_info");

            if (sipper == null) {
                finish();
                return;
            }

            // The sipper gets the application context before its getters are used below and in
            // updateViews.
            sipper.setContext(getApplicationContext());
            if (null != cachedIcon) {
                sipper.setIcon(cachedIcon);
            }

            if (DebugFlags.debugEnabled) {
                Log.i(TAG, "name: " + sipper.getDisplayName());
                Log.d(TAG, "icon: " + sipper.getIcon());
                Log.d(TAG, "cpu: " + sipper.getCpuPercent());
                Log.d(TAG, "memory: " + sipper.getMemory());
                Log.d(TAG, "versionName: " + sipper.getVersionName());
                Log.d(TAG, "isSystem: " + sipper.isSystem());
                Log.d(TAG, "isRunning: " + sipper.isRunning());
                Log.d(TAG, "isApp: " + sipper.isApp());
                Log.d(TAG, "drainType: " + sipper.getDrainType().getLabel());
            }

            bindViews();

        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Resetting the shared static icon stops it from carrying over into the next detail screen
        // or holding the drawable after this activity is gone.
        if (null != cachedIcon) {
            cachedIcon = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are refreshed on every resume, not only once in onCreate, so returning from a
        // settings screen shows current states.
        updateViews();
    }

}
