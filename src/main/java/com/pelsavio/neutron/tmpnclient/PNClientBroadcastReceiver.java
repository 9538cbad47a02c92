/*
 * Routes a registration retry broadcast to re-registration or unregistration, and sends every
 * other action to PNClientIntentService under a wake lock, always answering RESULT_OK.
 */
package com.pelsavio.neutron.tmpnclient;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.neutron.util.Logger;

public class PNClientBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = PNClientBroadcastReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(TAG, "onReceive() invoked.");

		String action = intent.getAction();
		if (action.equals("com.pelsavio.neutron.tmpnclient.RETRY_REGISTRATION")) {
			Logger.info(TAG, "Got retry registration Intent");
			String retryToken = intent.getStringExtra("KEY_RETRY_TOKEN");
			// Acts only on retries carrying the token of this process. A registered device is
			// unregistered; otherwise registration restarts with the stored sender ID.
			if (PNClientIntentService.retryToken.equals(retryToken)) {
				if (RegistrationStore.isRegistered(context)) {
					TMPNClient.unregisterRegID(context);
				}
				else {
					String senderID = TMPNClient.getInstance().getSenderID();
					TMPNClient.registerRegID(context, senderID);
				}
			}
		}
		else {
			PNClientIntentService.startWithWakeLock(context, intent);
		}
		setResult(Activity.RESULT_OK, null, null);
	}

}
