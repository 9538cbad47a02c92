/*
 * Runs one retry pass over the purchases that RetryRecordStore still lists as unfinished,
 * activating each one's license through LicenseManager and then marking the record finished and
 * confirming its billing notification through BillingReceiver. The thread gives way to
 * ResponseHandler. It waits on ResponseHandler's lock and condition while a response is pending.
 * If a response becomes pending partway through, it drops the rest of the pass and loops back to
 * wait again. After a full pass it re-reads the store while holding the RetryRecordStore class
 * monitor, cancels the scheduled retry and the network receiver if nothing is left, releases the
 * store, and returns.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseException;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import java.util.List;

/**
 * The loop body in run() normally runs once, because it ends in a return; only a deferred pass
 * repeats it.
 */
public class LicenseRetryThread extends Thread {
    private Context context = null;
    /**
     * Gates the retry pass: set true by the constructor and again when a pass is deferred, and
     * cleared once a pass has finished.
     */
    private boolean running = false;

    public LicenseRetryThread(Context ctx) {
        // Keeps the application context rather than the caller's, since the thread outlives the
        // call that started it.
        this.context = ctx.getApplicationContext();
        this.running = true;
    }

    public void run() {
        RetryRecordStore store = new RetryRecordStore(this.context);
        int unfinishedLicenseSize = 0;
        while (true) {
            if (this.running) {
                try {
                    // The lock must be held to call await, and await gives it up while blocked so
                    // ResponseHandler can signal.
                    ResponseHandler.lock.lock();
                    // wait while a billing response is still being processed
                    if (ResponseHandler.hasPending()) {
                        // Waits for a single signal, then goes on to read the records.
                        ResponseHandler.condition.await();
                    }
                } catch (InterruptedException e) {
                    // An interrupt only prints its trace; the pass still goes ahead.
                    e.printStackTrace();
                } finally {
                    // Unlocking in finally releases the lock on the interrupted path as well.
                    ResponseHandler.lock.unlock();
                }
                // Null and empty lists both mean there is nothing to retry; both lead to the
                // cleanup below.
                List<RetryRecord> unfinishLicenses = store.getUnfinishedPurchases();

                if ((unfinishLicenses != null) &&
                        (unfinishLicenses.size() > 0)) {
                    unfinishedLicenseSize = unfinishLicenses.size();
                    Log.i(ResponseHandler.TAG, "Unfinished set license size: " + unfinishedLicenseSize);
                    boolean retryLater = false;
                    for (RetryRecord record : unfinishLicenses) {

                        // This is rechecked before every record, so a response that arrives
                        // mid-pass takes priority; the remaining records stay unfinished for the
                        // next pass.
                        boolean bIsGooglePlayVatStatus = ResponseHandler.hasPending();

                        if (bIsGooglePlayVatStatus) {
                            this.running = true;
                            retryLater = true;
                            break;
                        }

                        // A null subkey skips the record without updating it, so it remains
                        // unfinished in the store.
                        String key = SubkeyResolver.buildSubkey(record.productId,
                                record.purchaseState);

                        if (key == null) {
                            Log.w(
                                    ResponseHandler.TAG,
                                    "invalid subkey["
                                            + key
                                            + "], return");
                        } else {
                            Log.d(ResponseHandler.TAG,
                                    "Retry to set license to server : "
                                            + key);
                            try {
                                LicenseManager
                                        .getInstance(this.context)
                                        .activate(key,
                                                record.orderId, 1);

                                // The status is stored as the string of FINISH's ordinal, so
                                // reordering RetryStatus constants would change what is written
                                // here.
                                store.updateJobId(
                                        record.orderId,
                                        record.purchaseState,
                                        String.valueOf(
                                                RetryStatus.FINISH
                                                        .ordinal()));
                                Log.i(ResponseHandler.TAG,
                                        "Retry confirm notification id: "
                                                + record.notificationId);
                                // The notification is confirmed only after the record has been
                                // marked finished.
                                BillingReceiver.confirmNotification(this.context,
                                        record.notificationId);
                            } catch (LicenseException e) {
                                e.printStackTrace();
                                int errorCode = e
                                        .getErrorCode();
                                Log.e(ResponseHandler.TAG,
                                        "Retry GwBilling setLicense appear Exception! errorCode: "
                                                + errorCode);
                                // these error codes keep the record for a later retry
                                if (errorCode != 1001
                                        && errorCode != 98000001
                                        && errorCode != 98000007) {
                                    // Any other error is treated as final: the record is closed
                                    // and its notification confirmed, so it is never retried.
                                    store.updateJobId(
                                            record.orderId,
                                            record.purchaseState,
                                            String.valueOf(
                                                    RetryStatus.FINISH
                                                            .ordinal()));
                                    Log.i(ResponseHandler.TAG,
                                            "Retry confirm notification id: "
                                                    + record.notificationId);
                                    BillingReceiver.confirmNotification(this.context,
                                            record.notificationId);
                                }
                            }
                        }
                    }
                    // Because running is now true, continue returns to the wait on ResponseHandler
                    // and then re-reads the whole list.
                    if (retryLater) {
                        continue;
                    }
                    // The pass is complete, so control falls through to the cleanup and the thread
                    // ends.
                    this.running = false;
                } else {
                    this.running = false;
                }
            }

            // The re-read and the cancellation happen together under the RetryRecordStore class
            // monitor, so code locking the same monitor cannot see them half done.
            synchronized (RetryRecordStore.class) {
                List<RetryRecord> list = store.getUnfinishedPurchases();
                if (list == null
                        || list.size() == 0) {
                    ResponseHandler.cancelLicenseRetry(this.context);
                    ResponseHandler.unregisterNetReceiver(this.context);
                }
            }

            if (store != null) {
                // The store is released before the return that ends the thread.
                store.release();
                store = null;
            }
            return;
        }
    }
}
