package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * One request to the market billing service. runRequest runs it at once when the service is
 * bound, else queues it and binds; the request id the service answers with is kept in
 * BillingService.requestCallbacks so the RESPONSE_CODE broadcast can reach onResponse.
 */
abstract class BillingRequest {
    private final BillingService service;
    private final int startId;
    protected long requestId;

    BillingRequest(BillingService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    int getStartId() {
        return startId;
    }

    /**
     * Returns false when the request could be neither run nor queued (binding refused).
     */
    boolean runRequest() {
        if (isReady()) {
            return true;
        }
        if (service.bindMarketService()) {
            BillingService.pendingRequests.add(this);
            return true;
        }
        return false;
    }

    /**
     * Runs the request if the market service is bound; false when it is not (or the call failed).
     */
    boolean isReady() {
        if (BillingService.marketService != null) {
            try {
                requestId = execute();
                // A negative id means no response is expected, so the request is not registered
                // and onResponse is never called for it.
                if (requestId >= 0) {
                    BillingService.requestCallbacks.put(Long.valueOf(requestId), this);
                }
                return true;
            } catch (RemoteException e) {
                Log.w(BillingService.TAG, "remote billing service crashed");
                // Cleared so that the next runRequest binds again instead of using the dead
                // connection.
                BillingService.marketService = null;
            }
        }
        return false;
    }

    protected void onResponse(ResponseCode responseCode) {
    }

    /**
     * Every request carries the method name, API version 1 and this app's package name.
     */
    protected Bundle makeRequestBundle(String method) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", service.getPackageName());
        return request;
    }

    protected void logResponseCode(String method, Bundle response) {
        ResponseCode responseCode = ResponseCode.fromCode(response.getInt("RESPONSE_CODE"));
        Log.i(BillingService.TAG, method + " received " + responseCode);
    }

    /** Sends the request; returns the request id, or -1 when none is expected. */
    protected abstract long execute() throws RemoteException;
}
