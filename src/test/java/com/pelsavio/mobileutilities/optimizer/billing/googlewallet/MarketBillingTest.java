/*
 * Tests the market billing v2 path without the market. BillingReceiver turns market broadcasts
 * into service starts, and BillingService.handleCommand2 receives a purchase state change whose
 * signature cannot be checked. The retry chain is ResponseHandler.scheduleLicenseRetry, then
 * RetryRecordStore, then LicenseRetryThread. Both tests clear PurchaseDbHelper's static instance
 * through reflection so a new helper is made for the current application.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

/**
 * Market billing v2: the receiver hands the market's broadcasts to BillingService, unsigned
 * purchase data is not accepted, and a stored purchase retried against the licence server is
 * closed without changing the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketBillingTest {

    @Test
    public void receiverForwardsToServiceAndUnverifiedPurchaseIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A cached helper from an earlier test could still hold that test's context and data.
        Field f = PurchaseDbHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);

        // A RESPONSE_CODE broadcast is forwarded as a BillingService start, with request_id 7 and
        // response_code 3 copied across.
        new BillingReceiver().onReceive(app, new Intent("com.android.vending.billing.RESPONSE_CODE")
                .putExtra("request_id", 7L).putExtra("response_code", 3));
        Intent fwd = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(BillingService.class.getName(), fwd.getComponent().getClassName());
        assertEquals(7L, fwd.getLongExtra("request_id", -1));
        assertEquals(3, fwd.getIntExtra("response_code", -1));

        // An IN_APP_NOTIFY broadcast becomes a GET_PURCHASE_INFORMATION start that carries
        // notification_id "n1".
        new BillingReceiver().onReceive(app, new Intent("com.android.vending.billing.IN_APP_NOTIFY")
                .putExtra("notification_id", "n1"));
        fwd = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.pelsavio.longevity.GET_PURCHASE_INFORMATION", fwd.getAction());
        assertEquals("n1", fwd.getStringExtra("notification_id"));

        // Purchase data whose signature cannot be checked is dropped: nothing is stored.
        BillingService service = new BillingService();
        // The service is built with new and attachContext rather than by Robolectric, and
        // handleCommand2 is called directly with start id 1, so it runs on the test thread.
        service.attachContext(app);
        service.handleCommand2(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", "{\"nonce\":1,\"orders\":[{\"orderId\":\"o1\",\"productId\":\"px_momm_1_year\",\"purchaseState\":0,\"purchaseTime\":1}]}")
                .putExtra("inapp_signature", "AAAA"), 1);
        RetryRecordStore store = new RetryRecordStore(app);
        // Zero unfinished purchases means order o1 was not stored.
        assertEquals(0, store.getUnfinishedPurchases().size());
    }

    @Test
    public void retryOfStoredPurchaseIsClosedAndLicenceUnchanged() throws Exception {
        // The licence singletons are cleared too, so the final licence type is read from a fresh
        // manager.
        com.pelsavio.mobileutilities.optimizer.license.business.LicenseManagerTest.resetSingletons();
        Field f = PurchaseDbHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ResponseHandler.scheduleLicenseRetry(app);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(am).getNextScheduledAlarm();
        // 21600000 ms is six hours between retries.
        assertEquals(21600000L, alarm.getIntervalMs());
        assertEquals("com.pelsavio.SetLicense.Retry",
                Shadows.shadowOf(alarm.operation).getSavedIntent().getAction());

        RetryRecordStore store = new RetryRecordStore(app);
        // The status is stored as the ordinal of PREPARE turned into a string, which makes the
        // record count as unfinished.
        store.savePurchase("o1", "px_momm_1_year", PurchaseState.PURCHASED, 1L, null, "n1",
                String.valueOf(RetryStatus.PREPARE.ordinal()));
        assertEquals(1, store.getUnfinishedPurchases().size());

        // run() is called directly rather than on a new thread, so its effects can be checked
        // right after it returns.
        new LicenseRetryThread(app).run();

        // After the retry the record no longer counts as unfinished, a CONFIRM_NOTIFICATION start
        // is issued, the retry alarm is gone, and the licence type stays 1.
        assertEquals(0, new RetryRecordStore(app).getUnfinishedPurchases().size());
        Intent confirm = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.pelsavio.longevity.CONFIRM_NOTIFICATION", confirm.getAction());
        assertNull(Shadows.shadowOf(am).getNextScheduledAlarm());
        assertEquals(1, LicenseManager.getInstance(app).getLicenseType());
    }
}
