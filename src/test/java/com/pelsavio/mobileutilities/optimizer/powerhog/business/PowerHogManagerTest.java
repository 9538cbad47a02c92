/*
 * Checks the running-app power list for one installed app that runs two processes. ProcessMemory
 * stands in for ActivityManager's per-process memory query and reports 2048 kB of dalvik PSS for
 * every pid. The test installs a package with uid 10123, maps that uid to it, and lists a main and
 * a :sync process for it. It gives the uid GPS time equal to one twelfth of the battery realtime
 * in BatteryStatsImpl's static device stats. After the app starts, getPowerHogList(true) must
 * return the app once, running, with its memory in bytes and a positive power share.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import com.android.internal.os.BatteryStatsImpl;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PowerHogManagerTest.ProcessMemory.class)
public class PowerHogManagerTest {

    /** Robolectric's phone has no memory figures per process; each process here uses 2 MB. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 2048;
            }
            return infos;
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
    }

    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void runningListNamesEachRunningAppOnceWithItsShareOfTheDrain() throws Exception {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "org.example.mail";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.uid = 10123;
        pkg.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // setPackagesForUid lets a uid lookup resolve 10123 to the mail package.
        shadowOf(app.getPackageManager()).setPackagesForUid(10123, pkg.packageName);
        RunningAppProcessInfo main = new RunningAppProcessInfo(pkg.packageName, 4001, null);
        main.uid = 10123;
        // The second process shares the uid and package but has its own name and pid 4002, so the
        // list must merge it with the main process rather than show two entries.
        RunningAppProcessInfo sync = new RunningAppProcessInfo(pkg.packageName + ":sync", 4002, null);
        sync.uid = 10123;
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(main, sync));
        // 10 of 120 units of realtime go to GPS, a one-to-twelve share that gives the uid a
        // non-zero drain.
        BatteryStatsImpl.device.batteryRealtime = 120 * 60000000L;
        BatteryStatsImpl.Uid.Sensor gps = new BatteryStatsImpl.Uid.Sensor(BatteryStatsImpl.Uid.Sensor.GPS);
        gps.sensorTime.totalTime = 10 * 60000000L;
        // The sensor is stored in the uid's sensorStats under its own handle, the key the map
        // uses.
        BatteryStatsImpl.device.getUidStatsLocked(10123).sensorStats.put(gps.getHandle(), gps);
        CoreTestState.startApp(app);

        List<BatterySipperExtend> running = BatteryModelManager.getInstance(app).getPowerHogList(true);
        assertEquals(1, running.size());
        BatterySipperExtend mail = running.get(0);
        assertTrue(mail.isApp());
        assertEquals("org.example.mail", mail.getPackageName());
        assertTrue(mail.isRunning());
        // 2048 * 1024 = 2,097,152 bytes, one process's 2048 kB converted to bytes, not the 4096 kB
        // sum over both processes.
        assertEquals(2048 * 1024, mail.getMemory());
        assertTrue(mail.getPower() > 0);
    }
}
