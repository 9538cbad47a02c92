/*
 * Drives the licence and purchase screens against a licence server that refuses requests. The
 * server is started on port 18461 before each test and stopped after it. Singletons are reset in
 * setUp so each test gets a new LicenseManager. waitForDialog pumps the main looper until an alert
 * with a given title appears, which lets tests wait on screens driven by network replies. The
 * tests cover activation and billing leaving licence type 1, the tour and premium popup leading to
 * activation, the expired-licence block, the licence text and the buy page's result code.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.license.LicenseServerStandIn;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The licence and purchase screens against the refusing licence server and the unpaid billing
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseScreensTest {
    private Application app;
    /**
     * Records the request paths it received, so tests can check which calls a screen made.
     */
    private LicenseServerStandIn server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        com.pelsavio.mobileutilities.optimizer.license.business.LicenseManagerTest.resetSingletons();
        server = new LicenseServerStandIn();
        server.start(18461);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s. Each round idles the main looper so
     * posted dialog shows run, then compares the latest dialog's title. String.valueOf keeps a
     * dialog without a title from throwing.
     */
    static AlertDialog waitForDialog(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                if (title.equals(String.valueOf(Shadows.shadowOf(d).getTitle()))) {
                    return d;
                }
            }
            Thread.sleep(50);
        }
        // No matching dialog within the limit fails the test and names the title it waited for.
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void activateChecksLicenceThenMarketPurchaseEndsUnpaid() throws Exception {
        ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
        // Building the activity starts the licence request. The unable-to-contact dialog appears
        // once the server refuses.
        waitForDialog(app.getString(R.string.unable_contact_tm1));
        assertTrue(server.requests.contains("/UniService/Longevity/GetAuthKey"));
        assertEquals(1, LicenseManager.getInstance(app).getLicenseType());

        // The second item starts the market purchase, which ends in the unsupported-billing dialog
        // with the licence type still 1.
        activity.itemTwoButton.performClick();
        waitForDialog(app.getString(R.string.in_app_billing_unsupport_title));
        assertEquals(1, LicenseManager.getInstance(app).getLicenseType());
    }

    @Test
    public void featureTourAndPopupLeadToActivate() {
        PurchaseActivity tour = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        ViewPager pager = (ViewPager) tour.findViewById(R.id.vp_purchase_content);
        // The tour has five pages, and the right arrow moves from page 0 to page 1.
        assertEquals(5, pager.getAdapter().getCount());
        tour.findViewById(R.id.btn_arrow_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        tour.findViewById(R.id.btn_purchase_now).performClick();
        assertEquals(ActivateActivity.class.getName(),
                Shadows.shadowOf(tour).getNextStartedActivity().getComponent().getClassName());

        // Type 1 with is_renew true must fill the content with the autosaver text and label the
        // button as renew.
        Intent i = new Intent(app, GoPremiumPopupActivity.class).putExtra("type", 1).putExtra("is_renew", true);
        GoPremiumPopupActivity popup = Robolectric.buildActivity(GoPremiumPopupActivity.class, i).setup().get();
        assertEquals(app.getString(R.string.go_premium_popup_content,
                app.getString(R.string.go_premium_popup_content_autosaver)),
                ((TextView) popup.findViewById(R.id.go_premium_popup_content)).getText().toString());
        assertEquals(app.getString(R.string.renew_now), popup.buyNowButton.getText().toString());
        popup.buyNowButton.performClick();
        assertEquals(ActivateActivity.class.getName(),
                Shadows.shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredBlockShowsExpiryAndOpensBuyPage() {
        LicenseManager lm = LicenseManager.getInstance(app);
        // With licence type 1 the block screen finishes at once.
        lm.changeLicenseType(1);
        LicenseExpiredBlockActivity notExpired = Robolectric.buildActivity(LicenseExpiredBlockActivity.class).setup().get();
        assertTrue(notExpired.isFinishing());

        lm.changeLicenseType(0);
        // Type 0 with an expiry of 86400000 × 365 × 40 ms (40 years of 365 days after the epoch)
        // keeps the screen open. Its text must contain that instant in the device's date format.
        lm.setExpirationTime(86400000L * 365 * 40);
        LicenseExpiredBlockActivity block = Robolectric.buildActivity(LicenseExpiredBlockActivity.class).setup().get();
        assertTrue(!block.isFinishing());
        String desc = ((TextView) block.findViewById(R.id.tv_license_block_desc)).getText().toString();
        assertTrue(desc, desc.contains(android.text.format.DateFormat.getDateFormat(app).format(86400000L * 365 * 40)));
        block.findViewById(R.id.btn_buy_now).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult buy = Shadows.shadowOf(block).getNextStartedActivityForResult();
        assertEquals(BuyProductWebAcitvity.class.getName(), buy.intent.getComponent().getClassName());
        // The buy page is started for a result with request code 335.
        assertEquals(335, buy.requestCode);
        // Type and expiry are set back to 1 and -1, so the values set here do not carry into later
        // tests.
        lm.changeLicenseType(1);
        lm.setExpirationTime(-1);
    }

    @Test
    public void licenceScreenShowsEulaAsset() {
        LicenseActivity eula = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        // The licence text is loaded into the WebView from an app asset.
        assertEquals("file:///android_asset/license_content.html", Shadows.shadowOf(
                (android.webkit.WebView) eula.findViewById(R.id.license_content)).getLastLoadedUrl());
    }

    @Test
    public void buyPageWithoutAccountEndsWith98WhenLicenceServerRefuses() throws Exception {
        BuyProductWebAcitvity buy = Robolectric.buildActivity(BuyProductWebAcitvity.class).setup().get();
        // The buy page finishes by itself after the refused request. The loop idles and sleeps up
        // to 200 times, 50 ms each, until it does.
        for (int i = 0; i < 200 && !buy.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(buy.isFinishing());
        // Result 98 is the code expected for this path: no account and a refused licence request.
        assertEquals(98, Shadows.shadowOf(buy).getResultCode());
        assertTrue(server.requests.contains("/UniService/Longevity/GetAuthKey"));
    }
}
