package com.pelsavio.mobileutilities.optimizer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        ServiceController<OptimizerService> service = CoreTestState.startApp(app);
        CoreTestState.sendBattery(app, 55, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);

        OptimizerService bound = ((ServiceBinder) service.get().onBind(null)).getService();
        assertEquals(55, bound.getBatteryState().getVolume());
        // the app's engine reads the same state over the binding
        assertEquals(55, BatteryModelManager.getInstance(app).getBatteryModelState().getVolume());
        service.destroy();
    }

    @Test
    public void bootCompletedStartsTheServiceOnlyAfterTheEula() {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        AppPreferences.setEulaAccepted(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OptimizerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
