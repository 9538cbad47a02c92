/*
 * Broadcast receiver that checks whether the network is available and, if so, starts a
 * LicenseRetryThread to retry license activation off the receiver's thread.
 */
package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.NetworkUtil;

final class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The application context is passed on because the thread may outlive this onReceive call
        // and the receiver's context.
        final Context appContext = context.getApplicationContext();
        if (NetworkUtil.isNetworkAvailable(appContext)) {
            Log.d(ResponseHandler.TAG, "Will restart setLicense waitting network");
            // start thread to make this asynchronously
            new LicenseRetryThread(appContext).start();
        }
    }

}
