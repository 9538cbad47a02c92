/*
 * Asks the market billing service whether billing is supported and routes the outcome. On
 * RESULT_OK it requests purchase state, on RESULT_BILLING_UNAVAILABLE it triggers a license retry,
 * and on any other code it reports a delayed purchase.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

class CheckBillingSupportedRequest extends BillingRequest {
    final BillingService billingService;
    private String requestId;
    public CheckBillingSupportedRequest(BillingService service, String requestId) {
        // startId -1: this request is not tied to a service start
        super(service, -1);
        billingService = service;
        this.requestId = requestId;
    }

    @Override
    protected long execute() throws RemoteException {
        Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        // The raw code is compared with enum ordinals, so the service's numbers must follow
        // ResponseCode's declaration order, where 0 is RESULT_OK and 3 is
        // RESULT_BILLING_UNAVAILABLE.
        int status = response.getInt("RESPONSE_CODE");
        Log.i(BillingService.TAG, "CheckBillingSupported response code: " + ResponseCode.fromCode(status));
        boolean billingSupported = (status == ResponseCode.RESULT_OK.ordinal());
        if (status == ResponseCode.RESULT_OK.ordinal()) {
            billingService.requestPurchaseState(requestId, BillingService.NULL_KEY);
        } else if (status == ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal()) {
            // This branch runs only when status is not RESULT_OK, so billingSupported is always
            // false here.
            ResponseHandler.sendLicenseRetry(billingSupported);
        } else {
            ResponseHandler.sendPurchaseDelayed();
        }
        // Returns the shared defaultNonce, which is -1 unless something reassigns it.
        return TestProducts.defaultNonce;
    }

}
