/*
 * Resets static state of the optimizer engine between Robolectric tests, and gives helpers to
 * start the app with its service, send battery broadcasts and wait on the main looper. reset
 * clears named preference fields, any self-typed static field of the listed singleton classes and
 * the DrainMonitor samples. When given an application, it then initialises the preference holders
 * again with that application. startApp depends on AppHost binding OptimizerService before the
 * application's onCreate runs. Recorder and await poll the main looper, so work posted from other
 * threads gets a chance to reach it.
 */
package com.pelsavio.mobileutilities.optimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;

import com.pelsavio.mobileutilities.optimizer.saver.SaverPreferences;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Modifier;

/**
 * Robolectric gives each test a new Application but keeps static fields; this drops the engine's
 * singletons and preference holders (each holds the Context of an earlier test) so every test
 * starts as a new process. Call it before (with the test's application) and after each test.
 */
public final class CoreTestState {
    /**
     * Only static fields whose declared type is the class itself are cleared for these classes.
     * SaverPreferences is listed here and also has its preferences field cleared by name.
     */
    private static final String[] SINGLETONS = {
            "com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager",
            "com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources",
            "com.pelsavio.mobileutilities.optimizer.task.WifiSettings",
            "com.pelsavio.mobileutilities.optimizer.saver.SaverPreferences",
            "com.pelsavio.mobileutilities.optimizer.saver.trigger.action.TriggerManager",
            "com.pelsavio.mobileutilities.optimizer.smartscreen.business.SmartScreenManager",
            "com.pelsavio.mobileutilities.optimizer.smartscreen.prefs.SmartScreenPrefs",
            "com.pelsavio.mobileutilities.optimizer.smartwifi.business.SmartWifiManager",
            "com.pelsavio.mobileutilities.optimizer.smartwifi.settings.SmartWifiSettings",
            "com.pelsavio.mobileutilities.optimizer.autosaver.business.FeatureManager",
            "com.pelsavio.mobileutilities.optimizer.autosaver.prefs.AutoSaverPrefs",
            "com.pelsavio.mobileutilities.optimizer.scheduler.TaskScheduler",
            "com.pelsavio.mobileutilities.optimizer.traffic.TrafficMonitor",
            "com.pelsavio.mobileutilities.optimizer.database.OptimizerDatabase",
            "com.pelsavio.mobileutilities.optimizer.license.business.FeatureRegistry",
            "com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager",
    };

    private CoreTestState() {
    }

    /**
     * Class.forName and getDeclaredField throw if the class or field is renamed, so reset fails
     * loudly instead of leaving the state in place.
     */
    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static void reset(Context app) throws Exception {
        clear("com.pelsavio.mobileutilities.optimizer.settings.AppPreferences", "sPreferences");
        clear("com.pelsavio.mobileutilities.optimizer.settings.TestPreferences", "sPreferences");
        clear("com.pelsavio.mobileutilities.optimizer.saver.SaverPreferences", "preferences");
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                // The exact-type check skips static fields declared with a subtype or an interface
                // type.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // samples is a static collection that is emptied rather than replaced, so code that
        // already holds it sees the cleared contents.
        Field samples = Class.forName("com.pelsavio.mobileutilities.optimizer.drain.alert.DrainMonitor")
                .getDeclaredField("samples");
        samples.setAccessible(true);
        ((java.util.Collection<?>) samples.get(null)).clear();
        // A null app only clears state, as in the after-test call; with an app, the preference
        // holders are initialised again with that Context.
        if (app != null) {
            AppPreferences.init(app);
            TestPreferences.init(app);
            SaverPreferences.init(app);
        }
    }

    /**
     * A start of the app once the EULA is accepted: OptimizerApplication starts and binds
     * OptimizerService, and the system runs the service and hands its binder to the app.
     */
    public static ServiceController<OptimizerService> startApp(Application app) {
        // The EULA flag is set before onCreate, so the application follows its normal startup
        // path.
        AppPreferences.setEulaAccepted(true);
        // The binder must be registered before onCreate, because the application binds the service
        // there.
        ServiceController<OptimizerService> service = AppHost.bindOptimizerService();
        // Service starts recorded earlier are cleared, so the next started service read back is
        // the one onCreate asked for.
        shadowOf(app).clearStartedServices();
        app.onCreate();
        Intent started = shadowOf(app).getNextStartedService();
        if (!OptimizerService.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("the app did not start OptimizerService");
        }
        // The service is started with the application's own intent and startId 1, and then the
        // main looper runs what the start posted.
        service.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /**
     * The system's sticky battery broadcast.
     */
    public static void sendBattery(Context app, int level, int status, int plugged) {
        // The scale is fixed at 100, so level is a percentage; level 50, for example, means half
        // charged.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Idling delivers the sticky broadcast to the receivers that are already registered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A UI handler that keeps every message it gets; await runs the main looper until the given
     * message has come (the task threads post to it).
     */
    public static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<Message>();

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are copied because the Looper recycles the original after handleMessage
            // returns.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }

        public Message await(int what) throws InterruptedException {
            // The check runs up to 600 rounds with a 50 ms pause, so about 30 seconds. Any message
            // already recorded with that what value counts, including one from before the call.
            for (int i = 0; i < 600; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (Message m : messages) {
                    if (m.what == what) {
                        return m;
                    }
                }
                Thread.sleep(50);
            }
            throw new AssertionError("no message " + what);
        }
    }

    /**
     * Runs the main looper until the condition holds (work done on the engine's own threads).
     */
    public static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The check runs up to 1200 rounds with a 50 ms pause, so about 60 seconds. The condition
        // is checked after each idle, so work posted to the main looper has run first.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }
}
