/*
 * Records one purchase-state change in the retry store, activates the matching license subkey, and
 * confirms the billing notification. The job status stored for each product and state pair gates
 * the work: no record or PREPARE means process, FINISH means only confirm again, and any other
 * value means another job owns it. Failed activations either wait for the network, get a scheduled
 * retry, or are treated as final and confirmed. A pending counter in ResponseHandler is raised on
 * entry and lowered in finally.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseException;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

final class PurchaseUpdateTask implements Runnable {

    final Context context;

    final long purchaseTime;
    final String productId;
    final PurchaseState purchaseState;
    final String developerPayload;
    final String orderId;
    final String notificationId;

    PurchaseUpdateTask(Context context, String productId, PurchaseState purchaseState, String orderId, long purchaseTime,
            String developerPayload, String notificationId) {
        this.context = context;
        this.productId = productId;
        this.purchaseState = purchaseState;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // Incremented before any work, so every exit path, including the early returns, reaches
        // the matching decrement in finally.
        ResponseHandler.incrementPending();
        RetryRecordStore store = new RetryRecordStore(context);
        try {
            String status = store.getJobId(productId, purchaseState);
            // Statuses are stored as the string form of RetryStatus ordinals, so comparisons go
            // through String.valueOf(ordinal()) rather than the enum.
            if (status == null || String.valueOf(RetryStatus.PREPARE.ordinal()).equals(status)) {
                Log.d(ResponseHandler.TAG, "update purchase to database : " + productId + "[" + purchaseState.name() + "]");
                // The record is written as PREPARE before activation, so if activation fails
                // without finishing, a later run for the same pair takes this branch again.
                long rowId = store.savePurchase(productId, orderId, purchaseState, purchaseTime, developerPayload, notificationId,
                        String.valueOf(RetryStatus.PREPARE.ordinal()));
                // A negative row id means the write failed. The task returns without activating,
                // and the notification stays unconfirmed.
                if (rowId < 0) {
                    Log.w(ResponseHandler.TAG, "transaction[" + productId + "," + purchaseState.name()
                            + "] write db error, return");
                    return;
                }
                String subkey = SubkeyResolver.buildSubkey(orderId, purchaseState);
                if (subkey == null) {
                    Log.w(ResponseHandler.TAG, "invalid subkey[" + subkey + "], return");
                    return;
                }
                Log.d(ResponseHandler.TAG, "set license to server : " + subkey);
                try {
                    // Activation success is the only path here that marks the record FINISH and
                    // confirms.
                    LicenseManager.getInstance(context).activate(subkey, productId, 1);
                    // FINISH is stored before confirming, so a repeated notification for this pair
                    // takes the confirm-only branch below.
                    store.updateJobId(productId, purchaseState, String.valueOf(RetryStatus.FINISH.ordinal()));
                    Log.i(ResponseHandler.TAG, "confirm notification id: " + notificationId);
                    BillingReceiver.confirmNotification(context, notificationId);
                } catch (LicenseException e) {
                    e.printStackTrace();
                    int code = e.getErrorCode();
                    Log.e(ResponseHandler.TAG, "GwBilling setLicense appear Exception! errorCode: " + code);
                    // Error code 1001 registers the network receiver instead of retrying now. The
                    // record stays PREPARE and the notification stays unconfirmed.
                    if (code == 1001) {
                        ResponseHandler.registerNetReceiver(context);
                    } else if (code == 98000001 || code == 98000007) {
                        // These two codes schedule a license retry, again leaving the record
                        // PREPARE and unconfirmed.
                        ResponseHandler.scheduleLicenseRetry(context);
                    } else {
                        // Any other error code is treated as final: the record is marked FINISH
                        // and confirmed, so it is not retried.
                        store.updateJobId(productId, purchaseState, String.valueOf(RetryStatus.FINISH.ordinal()));
                        Log.i(ResponseHandler.TAG, "confirm notification id: " + notificationId);
                        BillingReceiver.confirmNotification(context, notificationId);
                    }
                }
            } else if (String.valueOf(RetryStatus.FINISH.ordinal()).equals(status)) {
                Log.w(ResponseHandler.TAG, "transaction[" + productId + "," + purchaseState.name()
                        + "] is finished, send confirm back");
                // Confirms with the notification id saved in the store, not this task's own id.
                String notifyId = store.getNotificationId(productId, purchaseState);
                BillingReceiver.confirmNotification(context, notifyId);
            } else {
                Log.w(ResponseHandler.TAG, "transaction[" + productId + "," + purchaseState.name()
                        + "] already has job, return");
            }
        } finally {
            if (store != null) {
                store.release();
            }
            // Runs even after an early return, keeping the pending count balanced.
            ResponseHandler.decrementPending();
        }
    }
}
