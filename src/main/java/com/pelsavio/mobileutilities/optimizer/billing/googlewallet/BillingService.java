/*
 * Runs as an Android service that turns incoming billing intents into billing requests or purchase
 * handling, and manages the binding to the market billing service. onStart hands each intent to
 * handleCommand2, which dispatches by action. The static pendingRequests queue, requestCallbacks
 * map and marketService binder are shared by every instance. Binding must succeed before
 * onServiceConnected stores the binder and starts a BillingServiceTask thread. drainRequestQueue
 * rebinds when the head request is not ready, and stops the service once the queue empties.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.util.LogTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection {
    static final String TAG = LogTag.getTag(BillingService.class);

    static final String NULL_KEY = null;

    /**
     * Set in onServiceConnected and reset to null in onServiceDisconnected; being static, it holds
     * the latest connection for all instances.
     */
    static IMarketBillingService marketService;

    /**
     * FIFO queue of BillingRequest objects; drainRequestQueue removes the head only once it
     * reports ready.
     */
    static LinkedList pendingRequests = new LinkedList();

    /**
     * Maps a request id to the BillingRequest waiting for its response code; deliverResponse
     * consumes each entry once.
     */
    static HashMap requestCallbacks = new HashMap();

    private void notifyPurchases(int paramInt, String paramString1,
                                 String paramString2) {
        ArrayList localObject = BillingSecurity.verifyPurchases(
                getApplicationContext(), paramString1,
                paramString2);
        // A null list skips saving, the broadcast and the tracking event, while an empty list
        // still sends the broadcast and the event.
        if (localObject == null) {
            Log.d(TAG, "purchases is null");
        } else {
            Iterator<RetryRecord> localIterator = localObject.iterator();
            while (true) {
                if (!localIterator.hasNext())
                    break;
                RetryRecord localRetryRecord = localIterator.next();
                Log.d(TAG,
                        "add notificationId : "
                                + localRetryRecord.notificationId);
                // Each record is saved on its own new thread, so saves may finish after the
                // success broadcast below has gone out.
                ResponseHandler.savePurchaseAsync(this,
                        localRetryRecord.purchaseState,
                        localRetryRecord.productId, localRetryRecord.orderId,
                        localRetryRecord.purchaseTime,
                        localRetryRecord.developerPayload,
                        localRetryRecord.notificationId);
            }

            Intent googleSuccIntent = new Intent("google_purchase_succ");
            googleSuccIntent.addCategory(this.getPackageName());
            this.sendBroadcast(googleSuccIntent);
            Log.i(TAG, "Send intent to notify google purchase successfully!");

            EventTracker.trackEvent(getApplicationContext(),
                    EventTracker.PURCHASE_CONFIRMATION_ID,
                    "Purchase confirmation event",
                    "Purchase confirmation event", 1);
        }
    }

    private void deliverResponse(
            long aRequestId, ResponseCode aResponseCode) {
        BillingRequest request = (BillingRequest) requestCallbacks.get(aRequestId);
        if (request != null) {
            Log.d(TAG,
                    request.getClass().getSimpleName() + ": "
                            + aResponseCode);
            request.onResponse(aResponseCode);
        }
        // Removal runs even when nothing matched, so a response for an unknown or repeated id has
        // no effect.
        requestCallbacks.remove(aRequestId);
    }

    /**
     * Each helper builds a one-off request and returns runRequest's result; handleCommand2
     * discards the results, and only handleNotification acts on a false one.
     */
    private boolean confirmNotifications(int startId, String[] notifyIds) {
        return new ConfirmNotificationsRequest(this, startId, notifyIds).runRequest();
    }

    boolean requestPurchaseState(String signedData, String signature) {
        return new PurchaseStateRequest(this, signedData, signature).runRequest();
    }

    private boolean requestPurchaseInfo(int startId, String[] notifyIds) {
        return new PurchaseInfoRequest(this, startId, notifyIds).runRequest();
    }

    private boolean runNotificationRequest(String paramString) {
        return new CheckBillingSupportedRequest(this, paramString).runRequest();
    }

    /**
     * True means only that bindService accepted the request; the binder itself arrives later in
     * onServiceConnected.
     */
    final boolean bindMarketService() {
        boolean bRet = true;
        try {
            Log.i(TAG, "binding to Market billing service");
            // Flag 1 is BIND_AUTO_CREATE. The method returns false both when binding is refused
            // and on a SecurityException.
            // The Play Store app's package makes the intent explicit, as API 21+ requires.
            if (bindService(new Intent(
                    "com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                    this, 1)) {
                return bRet;
            } else {
                Log.e(TAG, "Could not bind to service.");
                return false;
            }
        } catch (SecurityException localSecurityException) {
            Log.e(TAG, "Security exception: " + localSecurityException);
        }
        return false;
    }

    final void drainRequestQueue() {
        // Highest startId among the removed requests; -1 means nothing was removed, so the service
        // is not stopped.
        int lastStartId = -1;
        while (true) {
            BillingRequest request = (BillingRequest) pendingRequests.peek();
            if (request == null) {
                break;
            }
            // A request that is not ready stays at the head, and this pass ends after a rebind is
            // requested.
            if (request.isReady() == false) {
                bindMarketService();
                return;
            }
            pendingRequests.poll();
            // Example: removing requests with startIds 3, 7 and 5 leaves lastStartId at 7.
            if (lastStartId < request.getStartId())
                lastStartId = request.getStartId();
        }

        if (lastStartId >= 0) {
            Log.i(TAG, "stopping service, startId: " + lastStartId);
            // stopSelf(int) stops the service only if that id is still its most recent start, so a
            // newer start keeps it running.
            stopSelf(lastStartId);
        }
    }

    public void unbindMarketService() {
        Log.w(TAG, "Unbind Billing service!!!");
        try {
            unbindService(this);
        } catch (IllegalArgumentException e) {
            // do nothing, maybe is already unbound or not initialized
        }
    }

    /**
     * Lets a caller supply the base context; without one, calls such as getApplicationContext and
     * bindService have no context to delegate to.
     */
    public void attachContext(Context context) {
        attachBaseContext(context);
    }

    public void handleCommand2(Intent intent, int startId) {
        Log.i(TAG, "handleCommand() intent: " + intent);

        // A null intent stops the service outright, and actions other than the four below are
        // ignored.
        if (intent == null) {
            Log.e(TAG, "handleCommand() intent is null");
            stopSelf();
            return;
        }

        String action = intent.getAction();
        Log.i(TAG, "handleCommand() action: " + action);
        if ("com.pelsavio.longevity.CONFIRM_NOTIFICATION".equals(action)) {
            // This action carries an array of ids, while the next one wraps a single id in a
            // one-element array.
            confirmNotifications(startId,
                    intent.getStringArrayExtra("notification_id"));
        } else if ("com.pelsavio.longevity.GET_PURCHASE_INFORMATION"
                .equals(action)) {
            requestPurchaseInfo(
                    startId,
                    new String[]{intent.getStringExtra("notification_id")});
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED"
                .equals(action)) {
            notifyPurchases(startId,
                    intent.getStringExtra("inapp_signed_data"),
                    intent.getStringExtra("inapp_signature"));
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // Missing extras default to id -1 and RESULT_ERROR's ordinal, so an incomplete intent
            // is delivered as an error for id -1.
            long l = intent.getLongExtra("request_id", -1L);
            int responseCode = intent.getIntExtra("response_code",
                    ResponseCode.RESULT_ERROR.ordinal());
            Log.i(TAG, "handleCommand() responseCodeIndex: " + responseCode);
            deliverResponse(l, ResponseCode.fromCode(responseCode));
        }
    }

    public void handleNotification(String notificationId) {
        if (runNotificationRequest(notificationId) == false) {
            ResponseHandler.sendBillingFailed();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients cannot bind, so the service is reached only through start
        // intents and direct calls.
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.d(TAG, "Billing service connected");
        marketService = IMarketBillingService.Stub.asInterface(binder);
        // A separate thread keeps the task's work out of this connection callback.
        Thread taskThread = new Thread(new BillingServiceTask(this));
        taskThread.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName) {
        Log.w(TAG, "Billing service disconnected");
        marketService = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleCommand2(intent, startId);
    }
}
