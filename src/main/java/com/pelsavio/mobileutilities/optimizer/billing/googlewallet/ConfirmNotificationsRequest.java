/*
 * Sends CONFIRM_NOTIFICATIONS with the notification ids through the bound market service and logs
 * the response code. It returns the REQUEST_ID so BillingRequest can register this request for the
 * later response broadcast.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Tells the market that the given purchase notifications were received.
 */
class ConfirmNotificationsRequest extends BillingRequest {
    final String[] notifyIds;

    ConfirmNotificationsRequest(BillingService service, int startId, String[] notifyIds) {
        super(service, startId);
        this.notifyIds = notifyIds;
    }

    @Override
    protected long execute() throws RemoteException {
        Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        logResponseCode("confirmNotifications", response);
        // A response without REQUEST_ID yields -1, and then no callback is registered.
        return response.getLong("REQUEST_ID", -1L);
    }
}
