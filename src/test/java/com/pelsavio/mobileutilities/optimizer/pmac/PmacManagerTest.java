/*
 * Runs the app's start against local PMAC and TMPN servers and checks what the app does with
 * pushed commands. setUp clears two cached singletons, starts both servers and points AppConfig
 * and AppPreferences at them. It also creates a NeutronService whose binder Robolectric returns
 * for binds to that component. tearDown restores the old TMPN address and undoes the rest.
 * runStartedServices drains the queue of started intents by hand: it answers push registration and
 * invokes onHandleIntent on TMPN client intent services. Each test calls startAndRegister first,
 * then delivers commands with PushService.deliver followed by runStartedServices.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.optimizer.CoreTestState;
import com.pelsavio.mobileutilities.optimizer.license.LicenseServerStandIn;
import com.pelsavio.mobileutilities.optimizer.AppHost;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.ActivateActivity;
import com.pelsavio.neutron.NeutronService;
import com.pelsavio.neutron.tmpnclient.TMPNClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.PmacServer;
import standin.PushService;
import standin.TmpnServer;

/**
 * From the app's start: OptimizerService binds the neutron service, registers for push (push
 * service and TMPN stand-ins), and a "PMAC" push runs the popup check against the PMAC server.
 */
@RunWith(RobolectricTestRunner.class)
public class PmacManagerTest {
    private Application app;
    private PmacServer pmac;
    private TmpnServer tmpn;
    private ServiceController<NeutronService> neutron;
    private String oldTmpnAddress;

    /**
     * Sets a static field to null by reflection; used on singletons so each test builds them
     * against its own servers and Application.
     */
    private static void clearStatic(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CoreTestState.reset(app);
        clearStatic(PmacManager.class, "instance");
        clearStatic(TMPNClient.class, "sInstance");
        pmac = new PmacServer();
        tmpn = new TmpnServer();
        // AppConfig.tmpnAddress is a static shared with later tests, so the old value is kept for
        // tearDown to put back.
        oldTmpnAddress = AppConfig.tmpnAddress;
        AppConfig.tmpnAddress = tmpn.url();
        AppPreferences.setPmacUrl(pmac.address());
        neutron = Robolectric.buildService(NeutronService.class).create();
        // Maps binds to the NeutronService component onto the binder of the service created just
        // above, so the app's bind reaches a real service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NeutronService.class),
                neutron.get().onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.tmpnAddress = oldTmpnAddress;
        neutron.destroy();
        pmac.stop();
        tmpn.stop();
        clearStatic(PmacManager.class, "instance");
        clearStatic(TMPNClient.class, "sInstance");
        CoreTestState.reset(null);
    }

    /** Plays the system: the push service answers REGISTER, intent services handle their intents. */
    private void runStartedServices() throws Exception {
        // Idles the main looper first so work posted by earlier steps can start further services
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // REGISTER intents go to the PushService helper, which plays the push platform's
            // reply. Any other intent outside the tmpnclient package is taken off the queue
            // without being run.
            if (PushService.isRegister(intent)) {
                PushService.register(app, intent);
            } else if (intent.getComponent() != null
                    && intent.getComponent().getClassName().startsWith("com.pelsavio.neutron.tmpnclient.")) {
                // Builds and creates the named IntentService, then calls its protected
                // onHandleIntent directly so the intent is handled on this thread before the loop
                // goes on.
                IntentService service = (IntentService) Robolectric
                        .buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class), intent)
                        .create().get();
                Method handle = service.getClass().getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            }
            // Idles after each intent, since handling one can queue more started services that the
            // loop then picks up.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Notification awaitPopup() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for notification 101 up to 100 times at 100 ms each, about ten seconds in all. It
        // idles the main looper each round so posted results are delivered, and returns null if
        // the notification never appears.
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(101) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(nm).getNotification(101);
    }

    /** The app's start as CoreTestState.startApp plays it, keeping the intents it starts. */
    private void startAndRegister() throws Exception {
        AppPreferences.setEulaAccepted(true);
        AppHost.bindOptimizerService();
        app.onCreate();
        runStartedServices();
        // Registration counts as done when the stored id is the sender id prefixed with reg- and
        // exactly one registration has reached the TMPN server.
        assertEquals("reg-" + AppConfig.tmpnSenderId, AppPreferences.getC2dmRegistrationId());
        assertEquals(1, tmpn.registered.size());
    }

    @Test
    public void pmacPushShowsThePopupThatOpensActivation() throws Exception {
        // The popup named spring is set before the start; its bar text Sale must become the
        // ticker, and the INAPPBUY action must lead to ActivateActivity.
        pmac.setPopup("spring", "{\"NOTIFICATION_BAR_TXT\":\"Sale\",\"NOTIFICATION_EXPAND_MSG\":\"Half price\","
                + "\"NOTIFICATION_ACTION\":\"INAPPBUY\"}");
        startAndRegister();

        // tmpn.queueCommand returns the push that deliver hands to the app, and the drain then
        // runs the intent services it starts.
        PushService.deliver(app, tmpn.queueCommand("PMAC"));
        runStartedServices();
        Notification popup = awaitPopup();
        assertNotNull(popup);
        assertEquals("Sale", popup.tickerText);
        Intent opens = shadowOf(popup.contentIntent).getSavedIntent();
        assertEquals(ActivateActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("spring", AppPreferences.getString("PMAC_LAST_POPUP_NAME", ""));
        // A second drain runs services queued while the popup was shown. After it the TMPN server
        // must list PMAC as accepted and the PMAC server must have had exactly one request.
        runStartedServices();
        assertTrue(tmpn.accepted.contains("PMAC"));
        assertEquals(1, pmac.requests.size());
    }

    @Test
    public void licensePushRunsTheLicenceCheck() throws Exception {
        // The licence server listens on port 18461 and is stopped in finally, so a failing
        // assertion does not leave the port bound.
        LicenseServerStandIn licence = new LicenseServerStandIn();
        licence.start(18461);
        try {
            startAndRegister();
            // Requests are counted from after registration, so only calls caused by the license
            // push can make the count grow, and the PMAC server must see none.
            int before = licence.requests.size();
            PushService.deliver(app, tmpn.queueCommand("license"));
            runStartedServices();
            assertTrue(licence.requests.size() > before);
            assertTrue(tmpn.accepted.contains("license"));
            assertTrue(pmac.requests.isEmpty());
        } finally {
            licence.stop();
        }
    }

    @Test
    public void noPopupOrUnreachableServerShowsNothingAndLaterPushesStillWork() throws Exception {
        startAndRegister();
        PushService.deliver(app, tmpn.queueCommand("PMAC"));
        runStartedServices();
        // With no popup set there is no notification to wait for, so this waits up to five seconds
        // for the PMAC request itself.
        for (int i = 0; i < 50 && pmac.requests.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, pmac.requests.size());
        assertNull(awaitPopupBriefly());

        // With the server stopped the next PMAC request cannot connect, and still no popup may
        // appear.
        pmac.stop();
        PushService.deliver(app, tmpn.queueCommand("PMAC"));
        runStartedServices();
        assertNull(awaitPopupBriefly());

        // A new server at a new address, saved in preferences, must produce a popup. This shows a
        // failed attempt does not stop later pushes and that the current URL is used.
        pmac = new PmacServer();
        pmac.setPopup("summer", "{\"NOTIFICATION_BAR_TXT\":\"Offer\",\"NOTIFICATION_ACTION\":\"INAPPBUY\"}");
        AppPreferences.setPmacUrl(pmac.address());
        PushService.deliver(app, tmpn.queueCommand("PMAC"));
        runStartedServices();
        assertEquals("Offer", awaitPopup().tickerText);
    }

    private Notification awaitPopupBriefly() throws Exception {
        // Sleeps a fixed 1.5 s and checks once, for cases where no notification is expected and
        // polling would only wait out its full limit.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(101);
    }
}
