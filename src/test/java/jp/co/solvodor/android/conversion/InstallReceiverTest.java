/*
 * Sends InstallReceiver the install-referrer and boot broadcasts, then checks the conversion hits
 * a ConversionServer receives and whether ConversionService starts. Hits arrive asynchronously, so
 * each check polls the server's hits queue with a time limit. The fifteen-minute conversion is
 * driven by back-dating the stored start time and running the started service by hand, since
 * Robolectric records started services without running them.
 */
package jp.co.solvodor.android.conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ConversionServer;

/** Install conversion: the manifest's InstallReceiver on the referrer and on boot. */
@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    private ConversionServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // the port of the manifest's SOLVODOR_SERVER_URL
        server = new ConversionServer(18461);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper after sending, so the receiver has run before the test looks at
     * started services or hits.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent referrer() {
        // The referrer value is percent-encoded; the _xuid value abc inside it is expected to
        // appear in the hit.
        return new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dad%26_xuid%3Dabc%26utm_term%3Dsale");
    }

    @Test
    public void referrerSendsTheInstallConversionAndTheFifteenMinuteOneFollows() throws Exception {
        broadcast(referrer());
        String hit = server.hits.poll(10, TimeUnit.SECONDS);
        assertNotNull(hit);
        // The install hit starts with _app=1 and the decoded _xuid, and carries _xevent=0; the
        // receiver also starts ConversionService.
        assertTrue(hit, hit.startsWith("_app=1&_xuid=abc&"));
        assertTrue(hit, hit.contains("&_xevent=0"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConversionService.class.getName(), started.getComponent().getClassName());

        // 15 minutes on, the service's alarm starts it again
        ConversionUtil.saveProperty(app, "__SOLVODOR_START_TIME__", "start_time",
                String.valueOf(System.currentTimeMillis() - 16 * 60 * 1000));
        Robolectric.buildService(ConversionService.class, started).create().startCommand(0, 1);
        hit = server.hits.poll(10, TimeUnit.SECONDS);
        assertTrue(hit, hit.startsWith("_app_inner=1&_app=1&_xuid=abc&"));
        assertTrue(new ConversionManager(app).isFifteenMinConversionCompleted());
    }

    @Test
    public void numericManifestValuesStillEnableTheInstallConversion() throws Exception {
        // a plain android:value="1" reaches the meta-data as an Integer
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putInt("SOLVODOR_APP_ID", 1);
        meta.putInt("SOLVODOR_INSTALL_CV", 1);
        broadcast(referrer());
        String hit = server.hits.poll(10, TimeUnit.SECONDS);
        assertNotNull(hit);
        assertTrue(hit, hit.startsWith("_app=1&_xuid=abc&"));
    }

    @Test
    public void bootRestartsTheFifteenMinuteConversionUntilItIsDone() throws Exception {
        broadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConversionService.class.getName(), started.getComponent().getClassName());

        // Once the fifteen-minute conversion is marked completed, a second boot starts no service.
        new FifteenMinConversionTracker(new ConversionManager(app)).markCompleted();
        broadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the receiver send nothing, so one second of waiting finds no
        // hit.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(referrer());
        assertNull(server.hits.poll(1, TimeUnit.SECONDS));
    }
}
