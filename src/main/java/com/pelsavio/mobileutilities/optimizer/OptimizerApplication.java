/*
 * Runs at process start to set up the optimizer's stored state before anything else uses it. The
 * constructor sets the log tag prefixes, and onCreate initializes the preference stores, crash
 * handler and product config. It then compares the stored version code with the installed one and
 * chooses between a fresh-install reset, a migration, or nothing. The optimizer service is started
 * and widgets are refreshed only once the EULA has been accepted. The stores must be initialized
 * first because every later step reads or writes AppPreferences.
 */
package com.pelsavio.mobileutilities.optimizer;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.pelsavio.masia.prefs.LogTags;
import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.license.config.LicensePreferences;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.saver.SaverPreferences;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;
import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;
import com.pelsavio.mobileutilities.optimizer.ui.TimeAndLinkUtils;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.CrashHandler;

public class OptimizerApplication extends Application {

    private static String TAG = LogTag.getTag(OptimizerApplication.class);

    /**
     * Runs before onCreate, so the prefixes are in place before any tag is used for logging.
     */
    public OptimizerApplication() {
        LogTag.setTagPrefix("Optimizer");
        LogTags.setPrefix("Optimzier.Masia");
        Log.d(TAG, "Optimizer application is starting...");
    }

    private void setupDefaults() {
    }

    /**
     * Reset preferences after a fresh install.
     */
    private void resetForFreshInstall(int newVersionCode) {
        AppPreferences.setVersionCode(newVersionCode);
        // -1 is the same value onCreate reads as "no stored version code".
        AppPreferences.setLastVersionCode(-1);
        AppPreferences.setWhatsNewChecked(true);
    }

    /**
     * Migrate any stored settings from prior versions
     */
    private void migrateFrom(int oldVersionCode, int newVersionCode) {
        // Both codes are recorded and the EULA-again and what's-new flags are cleared for every
        // upgrade, before the version-specific steps below.
        AppPreferences.setVersionCode(newVersionCode);
        AppPreferences.setLastVersionCode(oldVersionCode);
        AppPreferences.setEulaAcceptedAgainChecked(false);
        AppPreferences.setWhatsNewChecked(false);

        // This also covers installs that have data but no stored version code, which onCreate maps
        // to 12. For these, a set license type is reset to 0, auto check is turned off in Masia
        // mode, and EULA acceptance is cleared. Because of that, onCreate skips starting the
        // service on this launch.
        if (oldVersionCode <= 12)
        {
            LicensePreferences licensePrefs = new LicensePreferences(
                    getApplicationContext());
            if (!licensePrefs.isLicenseTypeUnset()) {
                licensePrefs.setLicenseType(0);
            }

            if (ModeChecker.isMasiaMode(this)) {
                LicenseManager.getInstance(getApplicationContext()).setAutoCheck(false);
            }
            AppPreferences.setEulaAccepted(false);
        }
        else if (oldVersionCode == 15 && newVersionCode == 16) {
            AppPreferences.setWhatsNewChecked(true);
        }

        if (AppConfig.needAgreeEulaAgain) {
        }
    }

    private void setupExtras() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();

        // These stores must be initialized before AppPreferences.getVersionCode is read below.
        AppPreferences.init(context);
        TestPreferences.init(context);
        SaverPreferences.init(context);
        OptimizerSettings.init(context);
        CrashHandler.getInstance().init(context);
        AppConfig.loadProductConfig(context);
        setupDefaults();

        int oldVersionCode = AppPreferences.getVersionCode();
        int versionCode = AppVersion.getVersionCode(context);
        // -1 means no version code is stored. A null UUID then means a fresh install. Examples:
        // stored 14 with installed 16 calls migrateFrom(14, 16). Stored 16 with installed 16, or a
        // downgrade, does nothing.
        if (oldVersionCode == -1) {
            if (AppPreferences.getUuid(context) == null) {
                resetForFreshInstall(versionCode);
            } else {
                // no stored version code but existing data: treat as version code 12
                migrateFrom(12, versionCode);
            }
        } else if (oldVersionCode < versionCode) {
            migrateFrom(oldVersionCode, versionCode);
        }
        setupExtras();
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "OptimizerApplication onCreate.");
            BatteryLogWriter.log(TAG, "OptimizerApplication onCreate." + AppPreferences.isEulaAccepted());
        }

        // Checked after migration, so an install migrated from version 12 or lower does not start
        // the service here.
        if (AppPreferences.isEulaAccepted()) {
            TimeAndLinkUtils.startOptimizerService(context);
            TimeAndLinkUtils.refreshWidgets(context);
        }

        // Runs on every start, whether or not the EULA was accepted.
        PhoneOnlyResources.getInstance(context).disablePhoneWidget();
        BluetoothAdapter.getDefaultAdapter();
    }
}
