/*
 * Checks that tracked screens, explicit events and an install-referrer broadcast all end up as
 * hits. The hits are read from the list returned by i.a().getHits(), and the button event is also
 * checked in EventDispatcher. awaitHit polls that list, because the hits arrive on other threads.
 */
package com.pelsavio.mobileutilities.common.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.apps.analytics.i;
import com.pelsavio.mobileutilities.common.tracker.dispatch.EventDispatcher;
import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void trackedActivityAndEventsReachBothTrackers() throws Exception {
        // The activity is set up, paused and stopped; the test expects a page hit with its class
        // name and an event hit of ///0.
        Robolectric.buildActivity(TrackedActivity.class).setup().pause().stop();
        // The expected hit shows Main where OptimizerMainEntry was passed, followed by the action
        // Optimize and the value 1.
        EventTracker.trackEvent(RuntimeEnvironment.getApplication(), EventTracker.BUTTON_CLICK_ID,
                "OptimizerMainEntry", "Optimize", 1);

        awaitHit("event ButtonClick//Main/Optimize/1");
        List<String> hits = i.a().getHits();
        assertTrue(hits.toString(), hits.contains("page TrackedActivity"));
        assertTrue(hits.toString(), hits.contains("event ///0"));
        assertEquals("UA-00000000-0", i.a().getAccountId());
        assertTrue(EventDispatcher.getInstance().getHits().contains("event ButtonClick//Main/Optimize/1"));
    }

    @Test
    public void installReferrerStoresCampaignAndSendsInstallEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The ad receiver address is set to a loopback port before the broadcast is sent.
        AppConfig.adReceiverAddress = "http://127.0.0.1:9/ads/receiver.php";
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        // The referrer string carries the source market, the medium banner and the campaign
        // spring; the asserts below expect each of these back.
        referrer.putExtra("referrer", "utm_source=market&utm_medium=banner&utm_campaign=spring");
        app.sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("spring", DeviceIdUtil.getReferralCampaign(app));
        // The campaign is read back through DeviceIdUtil, and the source is read straight from the
        // ReferralParamsFile preferences.
        assertEquals("market", app.getSharedPreferences("ReferralParamsFile", 0).getString("utm_source", null));
        awaitHit("event InstallEvent/Campaign_Name: spring/#Campaign_Source[market]#Campaign_Medium[banner]/1");
    }

    /**
     * Polls every 20 ms for up to 10 seconds, then fails with the hits seen so far.
     */
    private static void awaitHit(String hit) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (i.a().getHits().contains(hit))
                return;
            Thread.sleep(20);
        }
        fail(hit + " not in " + i.a().getHits());
    }
}
