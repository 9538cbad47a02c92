/*
 * Checks that installing a package leads the app to fetch its reputation from a local
 * TmmiQueryServer and keep one record for it. setUp resets the shared app state, drops the cached
 * statsStore, and starts the server from a rank table resource. tearDown clears the client's
 * address, stops the server and resets the same state. The test starts the app and only then sets
 * the TmmiClient address. It installs the package in Robolectric's package manager, broadcasts
 * PACKAGE_ADDED, waits for one stored result, and checks the record and the rank lookup.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.tmmi.TmmiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.TmmiQueryServer;

/**
 * App reputation: the service's package monitor scans a newly installed package through
 * the reputation server (the loopback stand-in) and stores its record in the marsalert database.
 */
@RunWith(RobolectricTestRunner.class)
public class MarsScanTest {
    private Application app;
    private TmmiQueryServer server;

    /**
     * Nulls the static statsStore by reflection so the next MarsScanManager call builds a store
     * for the current Application. It runs in both setUp and tearDown, so no test starts or ends
     * holding a store bound to another test's Context.
     */
    private static void dropStore() throws Exception {
        // a static DAO kept from an earlier test holds that test's Context
        Field store = MarsScanManager.class.getDeclaredField("statsStore");
        store.setAccessible(true);
        store.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
        dropStore();
        // The server loads its rank table from the test resource; the two credential strings are
        // passed through as given.
        server = new TmmiQueryServer(getClass().getResourceAsStream("/standin/tmmi-ranks.properties"),
                "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
    }

    @After
    public void tearDown() throws Exception {
        // Resets the address set in the test before the server it names is stopped.
        TmmiClient.setServerAddress(null);
        server.stop();
        CoreTestState.reset(null);
        dropStore();
    }

    @Test
    public void installedPackageIsScannedAndStored() throws Exception {
        CoreTestState.startApp(app);
        // the app's start read its own TMMI_ADDRESS from the product config: point it at the stand-in
        TmmiClient.setServerAddress(server.address());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.drainer";
        info.versionCode = 7;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Drainer";
        // The package is installed before the broadcast so that it exists when PACKAGE_ADDED for
        // the same name in the package: URI is handled.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.drainer")));

        // Records are read only after getStoredTime reports 1, because the scan finishes some time
        // after the broadcast returns.
        CoreTestState.await(() -> MarsScanManager.getStoredTime(app) == 1);
        ArrayList<?> records = MarsScanManager.getRecords(app);
        assertEquals(1, records.size());
        MarsRecordItem record = (MarsRecordItem) records.get(0);
        assertEquals("com.example.drainer", record.getPackageName());
        // The rank 5 and mal-rank 3 are the values expected from the server's rank table for this
        // package, and getPackageRank must agree with the stored record.
        assertEquals(5, record.getRank());
        assertEquals(3, record.getMalRank());
        assertEquals(5, MarsScanManager.getPackageRank(app, "com.example.drainer"));
    }
}
