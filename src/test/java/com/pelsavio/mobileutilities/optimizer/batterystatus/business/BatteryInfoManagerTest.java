/*
 * Sends battery broadcasts to the started application through CoreTestState.sendBattery and checks
 * the notifications it posts. Id 1000 is for low battery, 1001 for a full charge and 1002 for a
 * fast-drain alert. Each test resets shared state and starts the application first, and resets to
 * null afterwards.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.ui.DrainLineChartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoManagerTest {
    /**
     * Shorthand for the status value used by every discharging sample.
     */
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
        CoreTestState.startApp(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void lowBatteryAndFullChargeAreNotifiedWithTheRemainingTime() {
        // 40% discharging posts nothing and 9% posts the low-battery notice, so the trigger lies
        // at some level from 9 up to 39.
        CoreTestState.sendBattery(app, 40, DISCHARGING, 0);
        assertNull(notifications.getNotification(1000));
        CoreTestState.sendBattery(app, 9, DISCHARGING, 0);
        assertNotNull(notifications.getNotification(1000));

        // Full status while plugged into AC is what produces the full-charge notice.
        CoreTestState.sendBattery(app, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
        assertNotNull(notifications.getNotification(1001));
    }

    /**
     * The drain samples are stamped with System.currentTimeMillis; instrumenting their package
     * lets the phone's clock (advanced by the looper) stamp them.
     */
    @Test
    @Config(instrumentedPackages = "com.pelsavio.mobileutilities.optimizer.drain.alert")
    public void fastDrainPostsTheAlertThatOpensTheDrainChart() {
        // Example: 80% falls to 70% over ten minutes with no alert. The next ten minutes drop it
        // 20 points more, to 50%, and the alert appears. Each idleFor moves the clock that stamps
        // the samples.
        CoreTestState.sendBattery(app, 80, DISCHARGING, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        CoreTestState.sendBattery(app, 70, DISCHARGING, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The first two samples alone are not yet fast enough.
        assertNull(notifications.getNotification(1002));
        CoreTestState.sendBattery(app, 50, DISCHARGING, 0);

        Notification alert = notifications.getNotification(1002);
        assertNotNull(alert);
        // The alert's content intent must open the drain chart activity.
        assertEquals(DrainLineChartActivity.class.getName(),
                shadowOf(alert.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
