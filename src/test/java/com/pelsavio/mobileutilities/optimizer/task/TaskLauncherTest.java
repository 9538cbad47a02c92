/*
 * Checks that TaskLauncher.optimize kills background processes not on the whitelist, reports
 * through the UI handler and writes one history row. Six packages are installed and listed as
 * running processes through Robolectric shadows. The sixth is whitelisted first, so five kills are
 * expected. The Recorder collects the messages sent to it, and await blocks until a message with
 * the given code arrives.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.history.HistoryManager;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.whitelist.WhitelistManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskLauncherTest {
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
    public void optimizeKillsTheBackgroundAppsOffTheWhitelistAndRecordsIt() throws Exception {
        CoreTestState.startApp(app);
        List<RunningAppProcessInfo> procs = new ArrayList<RunningAppProcessInfo>();
        // Each package gets uid 10100+i and pid 2000+i. For example, i=3 gives org.example.app3
        // with uid 10103 and pid 2003. The process uid is copied from the installed package so the
        // two agree.
        for (int i = 1; i <= 6; i++) {
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = "org.example.app" + i;
            pkg.applicationInfo = new ApplicationInfo();
            pkg.applicationInfo.packageName = pkg.packageName;
            pkg.applicationInfo.uid = 10100 + i;
            shadowOf(app.getPackageManager()).installPackage(pkg);
            RunningAppProcessInfo proc = new RunningAppProcessInfo(pkg.packageName, 2000 + i, null);
            proc.uid = pkg.applicationInfo.uid;
            procs.add(proc);
        }
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(procs);
        BatterySipperExtend approved = new BatterySipperExtend();
        approved.setPackageName("org.example.app6");
        // Whitelisting app6 is what makes the expected kill count 5 rather than 6.
        new WhitelistManager(app).addToWhitelist(Collections.singletonList(approved));

        CoreTestState.Recorder ui = new CoreTestState.Recorder();
        TaskLauncher.optimize(app, ui);
        // Waits for message 1006, whose data bundle carries the OptimizeRecord under the key
        // shown.
        OptimizeRecord record = (OptimizeRecord) ui.await(1006).getData().getSerializable("KEY_OPTIMIZE_RESULT");

        // The first recorded message must be 1005, so it arrives before the result message.
        assertEquals(1005, ui.messages.get(0).what);
        assertEquals(5, record.getItems().size());
        assertFalse(record.getItems().contains("org.example.app6"));
        assertTrue(record.getFlags().getFlag10());
        // One optimize run must leave exactly one row of type 0. The cursor is closed afterwards
        // to release the database.
        Cursor rows = new HistoryManager(app).getHistoryByType(0);
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
