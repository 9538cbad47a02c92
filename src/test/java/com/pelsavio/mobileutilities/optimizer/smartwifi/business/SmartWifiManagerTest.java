/*
 * Checks that the Wi-Fi saver turns Wi-Fi off when it is on but unconnected, and turns it back on
 * when the screen comes on. Each test starts from CoreTestState reset to the application. Teardown
 * shuts down the SmartWifiManager singleton before clearing that state, so no receiver or timer
 * from one test reaches the next.
 */
package com.pelsavio.mobileutilities.optimizer.smartwifi.business;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.autosaver.business.FeatureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartWifiManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
    }

    @After
    public void tearDown() throws Exception {
        // The singleton outlives the test method, so it is stopped here before the shared state is
        // cleared.
        SmartWifiManager.getInstance(app).deinit();
        CoreTestState.reset(null);
    }

    @Test
    public void unconnectedWifiIsTurnedOffAndBackOnWithTheScreen() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        CoreTestState.startApp(app);

        // the Wi-Fi saver settings as the auto saver screen saves them; a close time of 0 minutes
        // runs the check at once
        FeatureManager saver = FeatureManager.getInstance(app);
        saver.setWifiSetting(15);
        saver.setWifiTimeout(0);
        saver.syncProtection();
        // Polls until Wi-Fi reads as disabled; the check runs once syncProtection applies the
        // settings.
        CoreTestState.await(() -> !wifi.isWifiEnabled());

        // The disabled-state broadcast is sent explicitly, so the manager sees Wi-Fi as off before
        // the screen-on event.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcast receivers run on the main looper, so it is idled first; without this the
        // screen-on handling would not have run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
    }
}
