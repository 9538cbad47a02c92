/*
 * Checks what the application's onCreate does, based on the stored EULA flag and version code. On
 * a fresh install it records version 17 and starts nothing until the EULA is accepted. After
 * acceptance it starts OptimizerService, binds exactly one service connection and leaves a power
 * model with settings. An upgrade from version 12 withdraws an earlier acceptance.
 */
package com.pelsavio.mobileutilities.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptimizerApplicationTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reset with the application before each test and with null after it, so static state does
        // not leak into the next test.
        CoreTestState.reset(app);
        // Empties the queue so getNextStartedService reports only services started by this test's
        // onCreate calls.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() throws Exception {
        CoreTestState.reset(null);
    }

    @Test
    public void freshInstallWaitsForTheEulaThenStartsTheEngine() {
        // onCreate is invoked by hand so that it runs against the state that reset just set up.
        app.onCreate();
        assertEquals(17, AppPreferences.getVersionCode());
        // Null means the engine is held back until the EULA is accepted.
        assertNull(shadowOf(app).getNextStartedService());

        AppPreferences.setEulaAccepted(true);
        // Same application instance, called a second time with acceptance now stored.
        app.onCreate();
        assertEquals(OptimizerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the widget engine binds the service
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertNotNull(BatteryModelManager.getInstance(app).getPowerModel().getSettings());
    }

    @Test
    public void upgradeFromVersion12AsksForTheEulaAgain() {
        // Example: stored version 12 with acceptance true; after onCreate acceptance reads false
        // and the version reads 17, so the older install must accept again.
        AppPreferences.setVersionCode(12);
        AppPreferences.setEulaAccepted(true);
        app.onCreate();
        assertFalse(AppPreferences.isEulaAccepted());
        assertEquals(17, AppPreferences.getVersionCode());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
