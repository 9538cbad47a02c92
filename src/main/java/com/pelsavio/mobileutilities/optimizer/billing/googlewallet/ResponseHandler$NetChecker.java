package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.NetworkUtil;

/**
 * Starts a new LicenseRetryThread on each matching broadcast while the network is up, so repeated
 * broadcasts start several threads.
 */
public class ResponseHandler$NetChecker extends BroadcastReceiver {
	@Override
	public void onReceive(Context aContext, Intent aIntent) {
		Context context = aContext.getApplicationContext();
		Log.d(ResponseHandler.TAG, "Receive network status change notification");
		if (NetworkUtil.isNetworkAvailable(context)) {
			Log.d(ResponseHandler.TAG, "Will restart setLicense waitting network");
			new LicenseRetryThread(context).start();
		}
	}
}
