package com.pelsavio.mobileutilities.optimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;

import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The phone's parts that Robolectric leaves out: its bindService creates no service, so the
 * app's OptimizerService is created here and its binder handed to every bind, as Android would;
 * and it has no battery statistics, so the "batterystats" service hands over the figures of the
 * BatteryStatsImpl stand-in.
 */
public final class AppHost {

    private AppHost() {
    }

    public static ServiceController<OptimizerService> bindOptimizerService() {
        // Registered before the service is created, so anything the service asks of "batterystats"
        // while creating finds it.
        addBatteryStatsService();
        Application app = RuntimeEnvironment.getApplication();
        // Only created: starting the service is left to the caller, as startApp does.
        ServiceController<OptimizerService> service = Robolectric.buildService(OptimizerService.class).create();
        // Every bind to this component gets this one binder, so the app and the test share a
        // single service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OptimizerService.class),
                service.get().onBind(new Intent(app, OptimizerService.class)));
        return service;
    }

    public static void addBatteryStatsService() {
        ShadowServiceManager.addBinderService("batterystats", IBatteryStats.class, new BatteryStatsService());
    }

    public static class BatteryStatsService extends IBatteryStats.Default {
        public byte[] getStatistics() {
            Parcel parcel = Parcel.obtain();
            try {
                // Writing and marshalling both finish before the finally block recycles the
                // parcel, and the parcel is returned to the pool even if writing throws.
                BatteryStatsImpl.device.writeToParcel(parcel, 0);
                return parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
    }
}
