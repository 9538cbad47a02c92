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
        server = new ConversionServer();
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("SOLVODOR_APP_ID", "42");
        meta.putString("SOLVODOR_SERVER_URL", server.url());
        meta.putString("SOLVODOR_INSTALL_CV", "1");
        meta.putString("SOLVODOR_FIFTEEN_MIN_CV", "1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent referrer() {
        return new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dad%26_xuid%3Dabc%26utm_term%3Dsale");
    }

    @Test
    public void referrerSendsTheInstallConversionAndStartsTheTimer() throws Exception {
        broadcast(referrer());
        String hit = server.hits.poll(10, TimeUnit.SECONDS);
        assertNotNull(hit);
        assertTrue(hit, hit.startsWith("_app=42&_xuid=abc&"));
        assertTrue(hit, hit.contains("&_xevent=0"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConversionService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bootRestartsTheFifteenMinuteConversionWhichSendsOnce() throws Exception {
        broadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConversionService.class.getName(), started.getComponent().getClassName());

        ConversionUtil.saveProperty(app, "__SOLVODOR_START_TIME__", "start_time",
                String.valueOf(System.currentTimeMillis() - 16 * 60 * 1000));
        Robolectric.buildService(ConversionService.class, started).create().startCommand(0, 1);
        String hit = server.hits.poll(10, TimeUnit.SECONDS);
        assertTrue(hit, hit.startsWith("_app_inner=1&_app=42&"));
        assertTrue(new ConversionManager(app).isFifteenMinConversionCompleted());

        // done: a later boot starts nothing
        broadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(referrer());
        assertNull(server.hits.poll(1, TimeUnit.SECONDS));
    }
}
