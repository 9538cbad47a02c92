package com.pelsavio.mobileutilities.optimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The phone's part that Robolectric leaves out: its bindService creates no service, so the
 * app's OptimizerService is created here and its binder handed to every bind, as Android would.
 */
public final class AppHost {

    private AppHost() {
    }

    public static ServiceController<OptimizerService> bindOptimizerService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<OptimizerService> service = Robolectric.buildService(OptimizerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OptimizerService.class),
                service.get().onBind(new Intent(app, OptimizerService.class)));
        return service;
    }
}
