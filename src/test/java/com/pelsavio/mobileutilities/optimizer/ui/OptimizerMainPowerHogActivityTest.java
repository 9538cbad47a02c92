/*
 * Robolectric tests for the hub's usage tab, driven by fake battery statistics kept in the static
 * BatteryStatsImpl.device. usedApp installs a package and records equal cpu, wake-lock and gps
 * minutes for its uid, then returns a process info that the tests hand to the shadow
 * ActivityManager. The tests open hub tab 1 and, where a list must load, wait for it before
 * checking list order, pie totals, the detail screen and the cleaner dialog. They also check that
 * radio toggles close their progress dialog when the radios do not change.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.os.BatteryStatsImpl;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.PowerHogManagerTest;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.RealActivityGroup.class, RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class, PowerHogManagerTest.ProcessMemory.class})
public class OptimizerMainPowerHogActivityTest {
    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
        // device is static, so without a fresh instance the uids and realtime added by one test
        // would still be counted in the next.
        BatteryStatsImpl.device = new BatteryStatsImpl();
    }

    /**
     * An installed, running app whose uid the device's statistics give the same minutes of cpu,
     * wake-lock and gps time. SDK 35's power profile weighs only the gps time (it has no cpu speed
     * steps and no cpu.awake).
     */
    static RunningAppProcessInfo usedApp(String pkg, int uid, long minutes) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        // Registers the package and its uid with the shadow package manager, so the app code can
        // look them up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        BatteryStatsImpl.Uid stats = BatteryStatsImpl.device.getUidStatsLocked(uid);
        BatteryStatsImpl.Uid.Proc proc = new BatteryStatsImpl.Uid.Proc();
        // Each field has its own unit. Cpu user time takes 6000 per minute, while the timers below
        // take 60,000,000 per minute (microseconds), so all three hold the same number of minutes.
        proc.userTime = minutes * 6000;
        stats.processStats.put(pkg, proc);
        BatteryStatsImpl.Uid.Wakelock wakelock = new BatteryStatsImpl.Uid.Wakelock();
        wakelock.partialTime.totalTime = minutes * 60000000;
        stats.wakelockStats.put("sync", wakelock);
        BatteryStatsImpl.Uid.Sensor gps = new BatteryStatsImpl.Uid.Sensor(BatteryStatsImpl.Uid.Sensor.GPS);
        gps.sensorTime.totalTime = minutes * 60000000;
        // The sensor is stored under its own handle, and the GPS type marks it as the gps time
        // that the power profile weighs.
        stats.sensorStats.put(gps.getHandle(), gps);
        RunningAppProcessInfo process = new RunningAppProcessInfo(pkg, uid, null);
        // The constructor's int argument is the pid, so the uid must be set separately.
        process.uid = uid;
        return process;
    }

    @Test
    public void appsOfTheBatteryStatsShowHeaviestFirstInTheListAndThePieAndARowOpensTheirDetail() throws Exception {
        // Battery realtime of 120 minutes, in the same microsecond unit as the timers.
        BatteryStatsImpl.device.batteryRealtime = 120 * 60000000L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(usedApp("com.example.heavy", 10101, 60),
                        usedApp("com.example.light", 10102, 6)));
        OptimizerMainEntry hub = MainScreens.openHub(1);
        OptimizerMainPowerHogActivity usage = (OptimizerMainPowerHogActivity) hub.getCurrentActivity();
        // The process list loads off the main path, so the test polls processListLoading before it
        // reads the adapter.
        CoreTestState.await(() -> !usage.processListLoading);

        usage.findViewById(R.id.imageViewList).performClick();
        assertEquals(2, usage.topAppsAdapter.getCount());
        BatterySipperExtend heavy = (BatterySipperExtend) usage.topAppsAdapter.getItem(0);
        BatterySipperExtend light = (BatterySipperExtend) usage.topAppsAdapter.getItem(1);
        assertEquals("com.example.heavy", heavy.getPackageName());
        assertEquals("com.example.light", light.getPackageName());
        // Only gps time is weighed, and it scales with minutes, so 60 minutes against 6 gives
        // exactly ten times the power.
        assertEquals(10 * light.getPower(), heavy.getPower(), 1e-9);

        usage.findViewById(R.id.imageViewPie).performClick();
        usage.findViewById(R.id.ll_legend_app).performClick();
        // After the app legend is selected, the pie label shows the rounded sum of both apps'
        // power.
        assertEquals(String.valueOf(Math.round(heavy.getPower() + light.getPower())),
                ((TextView) usage.findViewById(R.id.tv_pie_volume)).getText().toString());

        usage.findViewById(R.id.imageViewList).performClick();
        shadowOf((ListView) usage.findViewById(R.id.process_listview)).performItemClick(0);
        AppPowerDetailInfoActivity detail = MainScreens.next(usage, AppPowerDetailInfoActivity.class);
        assertEquals("com.example.heavy", ((TextView) detail.findViewById(R.id.app_name)).getText().toString());
        // loadTopApps is called directly as well, and every entry it returns must have a non-empty
        // display name.
        for (Object part : usage.loadTopApps()) {
            assertFalse(((BatterySipperExtend) part).getDisplayName().isEmpty());
        }
    }

    @Test
    public void usageTabDrawsThePieAndTheCleanerAsksBeforeKillingApps() throws Exception {
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(usedApp("com.example.mail", 10103, 1)));
        OptimizerMainEntry hub = MainScreens.openHub(1);
        OptimizerMainPowerHogActivity usage = (OptimizerMainPowerHogActivity) hub.getCurrentActivity();
        // Idling lets the work posted to the main looper run, so the pie has chosen a current
        // drain type.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(usage.pieChartView.getCurrentDrainTyep() != null);

        usage.findViewById(R.id.imageViewList).performClick();
        assertEquals(View.VISIBLE, usage.findViewById(R.id.linearLayout_listTopApp).getVisibility());
        usage.findViewById(R.id.btn_start_apps_cleaner).performClick();
        assertTrue(usage.cleanerDialog.isShowing());
        // Ticking never-show before next should store the acceptance, close the dialog and later
        // toast a count of 1, the single running app set up above.
        usage.cleanerDialog.findViewById(R.id.cb_never_show).performClick();
        usage.cleanerDialog.findViewById(R.id.btn_next).performClick();
        assertTrue(AppPreferences.isRunningAppsCleanAccept());
        assertFalse(usage.cleanerDialog.isShowing());
        CoreTestState.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(usage.getString(R.string.msg_clean_running_apps_result, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radioSwitchesAndTurnOffAllCloseTheirDialogWhenTheRadiosDoNotChange() throws Exception {
        OptimizerMainEntry hub = MainScreens.openHub(1);
        OptimizerMainPowerHogActivity usage = (OptimizerMainPowerHogActivity) hub.getCurrentActivity();
        shadowOf(Looper.getMainLooper()).idle();
        // These two changes mean no radio can actually change, so every task below takes the path
        // where the radio stays as it was.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        WifiManager wifi = (WifiManager) usage.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiModifiable(false);

        ((Switcher) usage.findViewById(R.id.legend_wifi_action)).toggle();
        awaitProgressClosed();
        ((Switcher) usage.findViewById(R.id.legend_bluetooth_action)).toggle();
        awaitProgressClosed();
        // The turn-off-all menu action runs the same kind of radio task and must close its
        // progress dialog too.
        usage.onOptionsItemSelected(new RoboMenuItem(R.id.turn_off_settings));
        awaitProgressClosed();
        // With wifi reported disabled, the last toggle starts from the other wifi state.
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        ((Switcher) usage.findViewById(R.id.legend_wifi_action)).toggle();
        awaitProgressClosed();
    }

    /** The progress dialog a radio task opened is closed again, whether or not the radio changed. */
    static void awaitProgressClosed() throws Exception {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Checking that the dialog is showing first makes the test fail if no progress dialog was
        // opened, rather than pass at once.
        assertTrue(progress.isShowing());
        CoreTestState.await(() -> !progress.isShowing());
    }
}
