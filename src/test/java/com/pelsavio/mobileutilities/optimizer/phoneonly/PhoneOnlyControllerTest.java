/*
 * Drives the power model controller through a manual start and stop and checks that the device
 * settings it changes are put back. Wi-Fi, Bluetooth and a 60000 ms screen timeout are set before
 * the app starts. Those are the values the stop step must restore. TaskLauncher.startJaf and
 * stopJaf report to a CoreTestState.Recorder. Each await blocks until a message with the given
 * code arrives, so the assertions after it see finished work. After the start it expects the
 * radios off, a 15000 ms timeout, notification 1004 posted and one history row of type 1; after
 * the stop, the reverse.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.history.HistoryManager;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.task.TaskLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneOnlyControllerTest {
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
    public void manualJustAPhoneTurnsRadiosOffAndStopRestoresThem() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // 60000 differs from the 15000 the mode applies, so both the change and the later restore
        // are visible.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        CoreTestState.startApp(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);

        CoreTestState.Recorder ui = new CoreTestState.Recorder();
        TaskLauncher.startJaf(app, ui);
        // Message 1002 must carry a non-null payload, and the checks below run only once it has
        // arrived.
        assertNotNull(ui.await(1002).obj);
        assertTrue(BatteryModelManager.getInstance(app).getPowerModel().isEnabled());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertNotNull(shadowOf(notifications).getNotification(1004));
        // getHistoryByType returns a Cursor that is closed after counting; one row means the start
        // was logged once.
        Cursor rows = new HistoryManager(app).getHistoryByType(1);
        assertEquals(1, rows.getCount());
        rows.close();

        TaskLauncher.stopJaf(app, ui);
        // Waits for message 1004 before the restored state is checked; its payload is not
        // examined.
        ui.await(1004);
        assertFalse(BatteryModelManager.getInstance(app).getPowerModel().isEnabled());
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        // The notification with id 1004 must be gone once the mode stops.
        assertNull(shadowOf(notifications).getNotification(1004));
    }
}
