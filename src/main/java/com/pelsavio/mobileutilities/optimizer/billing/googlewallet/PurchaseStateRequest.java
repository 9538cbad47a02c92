/*
 * Builds a REQUEST_PURCHASE bundle, sends it to the bound market service and launches the checkout
 * intent it returns. The final response code is passed on to ResponseHandler.onPurchaseResult.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * REQUEST_PURCHASE for one product: the market answers with the intent of its checkout screen,
 * which ResponseHandler starts from the current activity.
 */
class PurchaseStateRequest extends BillingRequest {
    final String productId;
    final String developerPayload;
    /**
     * Kept here because the base class holds its copy privately, and onResponse must hand it on.
     */
    private final BillingService service;

    PurchaseStateRequest(BillingService service, String productId, String developerPayload) {
        // No start id is passed for a purchase request, so getStartId returns -1.
        super(service, -1);
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.service = service;
    }

    @Override
    protected long execute() throws RemoteException {
        Bundle request = makeRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", productId);
        // The payload is optional and is left out of the bundle when null.
        if (developerPayload != null) {
            request.putString("DEVELOPER_PAYLOAD", developerPayload);
        }
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
        if (pendingIntent == null) {
            Log.e(BillingService.TAG, "Error with requestPurchase");
            ResponseHandler.sendBillingFailed();
            // Returning -1 keeps BillingRequest.isReady from registering a callback for this
            // request.
            return -1L;
        }
        ResponseHandler.startPendingIntent(pendingIntent, new Intent());
        return response.getLong("REQUEST_ID", -1L);
    }

    @Override
    protected void onResponse(ResponseCode responseCode) {
        ResponseHandler.onPurchaseResult(service, this, responseCode);
    }
}
