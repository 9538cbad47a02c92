/*
 * Runs MasiaDataMinerService twice against device state faked through Robolectric. The first run
 * may only leave the raw snapshot file. The second run, after gps time is added, must write
 * exactly one period package. That package is parsed and its fields are checked against the faked
 * battery, settings and operator values. Singletons are reset on both sides of the test so no
 * earlier Application leaks in.
 */
package com.pelsavio.masia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.internal.os.BatteryStatsImpl;
import com.pelsavio.masia.pb.MasiaInfoProtos.MasiaInfoPackage;
import com.pelsavio.masia.prefs.DeviceIds;
import com.pelsavio.mobileutilities.optimizer.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class MasiaDataMinerServiceTest {

    @Before
    public void setUp() throws Exception {
        // The masia singletons live for the JVM and would otherwise keep another test's
        // Application.
        MasiaTestSupport.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        MasiaTestSupport.resetSingletons();
    }

    @Test
    public void collectionWritesSnapshotThenPeriodPackageFromDeviceState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The snapshot and data files are looked up under StoragePaths, so storage is first
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A sticky broadcast can be read back later without a receiver. Level 40 of scale 50 is
        // the 80 expected in the battery string below.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        // These two settings reappear as the brightness and standby fields of the package.
        Settings.System.putInt(app.getContentResolver(), "screen_brightness", 120);
        Settings.System.putInt(app.getContentResolver(), "screen_off_timeout", 30000);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("44010");
        MasiaManager.getInstance(app).setProductCode("PC1");
        AppHost.addBatteryStatsService();

        // onHandleIntent is called directly, so each run finishes on the test thread before the
        // assertions.
        MasiaDataMinerService service = Robolectric.buildService(MasiaDataMinerService.class).create().get();
        // First run keeps only the raw snapshot.
        service.onHandleIntent(new Intent(app, MasiaDataMinerService.class));
        assertTrue(new File(StoragePaths.getLastProtoPath(app)).exists());
        File[] files = new File(StoragePaths.getDataPath(app)).listFiles();
        // Accepts both an absent data directory (null) and an empty one.
        assertTrue(files == null || files.length == 0);

        // Between the runs the device's statistics count 10 minutes of gps for the app.
        BatteryStatsImpl.Uid.Sensor gps = new BatteryStatsImpl.Uid.Sensor(BatteryStatsImpl.Uid.Sensor.GPS);
        // 10 × 60,000,000 = 600,000,000, which is 10 minutes counted in microseconds.
        gps.sensorTime.totalTime = 10 * 60000000L;
        // Attaches the sensor to the statistics of this app's own uid.
        BatteryStatsImpl.device.getUidStatsLocked(app.getApplicationInfo().uid).sensorStats.put(gps.getHandle(), gps);
        service.onHandleIntent(new Intent(app, MasiaDataMinerService.class));
        files = new File(StoragePaths.getDataPath(app)).listFiles();
        assertNotNull(files);
        // Only the second run produces a period package, and exactly one.
        assertEquals(1, files.length);
        FileInputStream in = new FileInputStream(files[0]);
        MasiaInfoPackage pkg = MasiaInfoPackage.parseFrom(in);
        in.close();
        assertEquals(8, pkg.getVersion());
        assertEquals("PC1", pkg.getProductCode());
        assertEquals(DeviceIds.getUniqueId(app), pkg.getUuid());
        assertEquals(Build.MODEL, pkg.getDev().getModel());
        assertEquals(Build.VERSION.SDK_INT, pkg.getDev().getOsVersion());
        assertEquals(120, pkg.getDev().getScreenBrightnessFromSetting());
        assertEquals(30000, pkg.getDev().getScreenStandbyFromSetting());
        assertEquals("44010", pkg.getDev().getNetworkOperator());
        // Only the fields fed in above are pinned down by the setup: technology, voltage 4100 and
        // level 80.
        assertEquals("Li-ion,4100,0,80,0,1,0", pkg.getDev().getBatteryInfo());
        // Per-app part: the apps of the battery statistics and the launchable apps, here the app itself.
        assertEquals(app.getPackageName(), pkg.getApps().getApp(0).getPackageName());
        // The gps time added above gives the app a positive power consumer.
        assertTrue(pkg.getApps().getApp(0).getPowerConsumer() > 0);
    }
}
