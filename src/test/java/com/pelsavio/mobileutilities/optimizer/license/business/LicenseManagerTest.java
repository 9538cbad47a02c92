/*
 * Tests LicenseManager from a fresh install, against the server LicenseServerStandIn started on
 * port 18461 for each test. Type 1 is the starting type with expiration -1. Moving to 0 locks
 * feature 0 but not 4 and calls onDisable; moving to 2 unlocks it, calls onEnable and persists 2.
 * The periodic receiver starts LicenseCheckService, whose first request is GetAuthKey; a direct
 * check throws the REFUSED code and leaves the stored trial untouched. Expiry warnings and the
 * expired notice share notification id 1005.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.mobileutilities.optimizer.license.LicenseManager2;
import com.pelsavio.mobileutilities.optimizer.license.LicenseServerStandIn;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * The licence state and its checks, from the app's start, against the refusing licence server.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    private Application app;
    private LicenseServerStandIn server;

    /**
     * For each of the two classes, nulls every static field whose declared type is exactly that
     * class, so the next getInstance builds a new object. It is public so other tests can reset
     * the same state.
     */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] { LicenseManager.class, LicenseManager2.class }) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        server = new LicenseServerStandIn();
        server.start(18461);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freshInstallIsTrialAndFreeLocksConfiguredFeatures() {
        LicenseManager lm = LicenseManager.getInstance(app);
        assertEquals(1, lm.getLicenseType());
        assertEquals(-1, lm.getExpirationTime());
        assertFalse(lm.isFeatureLocked(0));

        // calls[0] counts onEnable and calls[1] counts onDisable; an array lets the anonymous
        // listener change them. The listener is registered for feature 0.
        final int[] calls = new int[2];
        lm.addListener(new LicenseChangeListener() {
            public void onEnable() { calls[0]++; }
            public void onDisable() { calls[1]++; }
        }, 0);
        assertTrue(lm.changeLicenseType(0));
        assertTrue(lm.isFeatureLocked(0));
        assertFalse(lm.isFeatureLocked(4));
        // Example: going from 1 to 0 gives one onDisable, then 0 to 2 gives one onEnable.
        assertEquals(1, calls[1]);
        lm.changeLicenseType(2);
        assertFalse(lm.isFeatureLocked(0));
        assertEquals(1, calls[0]);
        // A separate LicensePreferences reads back 2, showing that the change was written.
        assertEquals(2, new com.pelsavio.mobileutilities.optimizer.license.config.LicensePreferences(app).getLicenseType());
    }

    @Test
    public void periodicCheckAgainstRefusingServerKeepsTrial() throws Exception {
        // The EULA is accepted first; the receiver is then expected to start the check service.
        AppPreferences.setEulaAccepted(true);
        new PeriodicalLicenseCheckReciever().onReceive(app, new Intent());
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(LicenseCheckService.class.getName(), started.getComponent().getClassName());

        LicenseCheckService service = Robolectric.buildService(LicenseCheckService.class, started).create().get();
        // onHandleIntent is called directly, so the request is made before the server log is read.
        service.onHandleIntent(started);
        assertEquals("/UniService/Longevity/GetAuthKey", server.requests.get(0));

        LicenseManager lm = LicenseManager.getInstance(app);
        try {
            lm.checkLicenseNow();
            fail("the licence server refuses");
        } catch (LicenseException e) {
            assertEquals(LicenseServerStandIn.REFUSED, e.getErrorCode());
        }
        // Rebuilding the manager from stored state shows the refused check saved nothing: still
        // type 1, expiration -1 and not marked as checked.
        resetSingletons();
        lm = LicenseManager.getInstance(app);
        assertEquals(1, lm.getLicenseType());
        assertEquals(-1, lm.getExpirationTime());
        assertFalse(lm.isLicenseChecked());
    }

    @Test
    public void expiryWarningAndExpiredNotification() {
        LicenseManager lm = LicenseManager.getInstance(app);
        lm.changeLicenseType(2);
        // An expiry 24 hours ahead gives the "tomorrow" ticker under id 1005.
        lm.setExpirationTime(System.currentTimeMillis() + 24L * 3600 * 1000);
        lm.checkLicenseGoingToExpire(true, false);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Your premium license expires tomorrow.",
                String.valueOf(Shadows.shadowOf(nm).getNotification(1005).tickerText));

        final boolean[] got = new boolean[1];
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(
                new android.content.BroadcastReceiver() {
                    public void onReceive(Context c, Intent i) { got[0] = true; }
                }, new android.content.IntentFilter("com.pelsavio.mobileutitlies.licenes_changed"));
        lm.changeLicenseType(0);
        lm.notifyLicenseUpdated();
        // The local broadcast is delivered through the main looper, so the looper is idled before
        // the flag is checked.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(got[0]);
        // The expired notice reuses id 1005 and replaces the earlier warning.
        assertEquals(app.getString(com.pelsavio.mobileutilities.optimizer.R.string.notification_premium_expired),
                String.valueOf(Shadows.shadowOf(nm).getNotification(1005).tickerText));
    }
}
