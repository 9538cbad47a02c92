package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the market for the purchase state of the given notifications; the answer arrives as a
 * PURCHASE_STATE_CHANGED broadcast carrying the nonce.
 */
class PurchaseInfoRequest extends BillingRequest {
    long nonce;
    final String[] notifyIds;

    PurchaseInfoRequest(BillingService service, int startId, String[] notifyIds) {
        super(service, startId);
        this.notifyIds = notifyIds;
    }

    @Override
    protected long execute() throws RemoteException {
        // A fresh nonce on every execution, kept in the field so the PURCHASE_STATE_CHANGED answer
        // can be matched to it; a retry replaces it.
        nonce = BillingSecurity.generateNonce();
        Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
        request.putLong("NONCE", nonce);
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        logResponseCode("getPurchaseInformation", response);
        // A reply without REQUEST_ID yields -1.
        return response.getLong("REQUEST_ID", -1L);
    }
}
