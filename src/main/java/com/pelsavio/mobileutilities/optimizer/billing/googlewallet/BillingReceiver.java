/*
 * Turns the three market billing broadcasts into explicit start commands for BillingService,
 * copying only the extras that service reads. confirmNotification builds a similar command from
 * app code, and any other action is only logged as a warning.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the market's billing broadcasts and hands each to BillingService with the action it
 * handles.
 */
public class BillingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            Intent service = new Intent(action);
            service.setClass(context, BillingService.class);
            // The signed data and its signature are forwarded as received; this receiver does not
            // inspect them.
            service.putExtra("inapp_signed_data", intent.getStringExtra("inapp_signed_data"));
            service.putExtra("inapp_signature", intent.getStringExtra("inapp_signature"));
            context.startService(service);
        } else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
            // A notification triggers a purchase-information request under the app's own action
            // instead of the incoming one.
            Intent service = new Intent("com.pelsavio.longevity.GET_PURCHASE_INFORMATION");
            service.setClass(context, BillingService.class);
            service.putExtra("notification_id", intent.getStringExtra("notification_id"));
            context.startService(service);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            Intent service = new Intent(action);
            service.setClass(context, BillingService.class);
            // A missing request id arrives as -1, and a missing response code as the ordinal of
            // RESULT_ERROR.
            service.putExtra("request_id", intent.getLongExtra("request_id", -1L));
            service.putExtra("response_code", intent.getIntExtra("response_code",
                    ResponseCode.RESULT_ERROR.ordinal()));
            context.startService(service);
        } else {
            Log.w(BillingService.TAG, "unexpected action: " + action);
        }
    }

    public static void confirmNotification(Context context, String notifyId) {
        Intent service = new Intent("com.pelsavio.longevity.CONFIRM_NOTIFICATION");
        service.setClass(context, BillingService.class);
        // The id is sent as a one-element array of ids.
        service.putExtra("notification_id", new String[] { notifyId });
        context.startService(service);
    }
}
