/*
 * Checks three ways OptimizerService is reached: its binder, its wake-locked intent handling, and
 * boot. The first test starts the app, sends a 55% battery, and reads the level both from the
 * service through ServiceBinder and through BatteryModelManager; the two must agree. The second
 * queues two intents with runIntentInService and handles both, after which the latest wake lock
 * must not be held. The third broadcasts BOOT_COMPLETED before and after the EULA is accepted and
 * checks the started services each time.
 */
package com.pelsavio.mobileutilities.optimizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptimizerServiceTest {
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
    public void serviceStartedByTheAppServesTheBatteryStateThroughItsBinder() {
        // startApp returns the controller of the service it created, used here both to bind and to
        // destroy it.
        ServiceController<OptimizerService> service = CoreTestState.startApp(app);
        CoreTestState.sendBattery(app, 55, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);

        OptimizerService bound = ((ServiceBinder) service.get().onBind(null)).getService();
        assertEquals(55, bound.getBatteryState().getVolume());
        // the app's engine reads the same state over the binding
        assertEquals(55, BatteryModelManager.getInstance(app).getBatteryModelState().getVolume());
        service.destroy();
    }

    @Test
    public void twoPushIntentsHandledLeaveTheDeviceFreeToSleep() {
        OptimizerService service = CoreTestState.startApp(app).get();
        Intent first = new Intent("first");
        Intent second = new Intent("second");
        // Both intents are queued before either is handled, so the check covers two overlapping
        // requests; only the latest wake lock is inspected.
        OptimizerService.runIntentInService(app, first);
        OptimizerService.runIntentInService(app, second);
        service.handleIntent(first);
        service.handleIntent(second);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void bootCompletedStartsTheServiceOnlyAfterTheEula() {
        // Clears services started earlier so only those started by the boot broadcasts are
        // counted.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // startedServices empties the queue, so the second check sees only services started by the
        // second broadcast.
        assertFalse(startedServices().contains(OptimizerService.class.getName()));

        AppPreferences.setEulaAccepted(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(startedServices().contains(OptimizerService.class.getName()));
    }

    /** Boot also starts the conversion tracker's own service. */
    private List<String> startedServices() {
        List<String> names = new ArrayList<String>();
        // Takes each started intent off the queue until it is empty, collecting class names so the
        // check ignores any other service boot starts.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }
}
