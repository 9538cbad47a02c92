/*
 * Runs when a push-client broadcast arrives. A registration broadcast whose ID differs from the
 * stored one makes the next PMAC request forced. Every broadcast with a non-null context also
 * hands OptimizerService an intent whose action is PmacManager.pmacPackage. The intent then goes
 * on to the base receiver.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.neutron.tmpnclient.PNClientBroadcastReceiver;

public class LongevitPNClientBroadcastReciver extends PNClientBroadcastReceiver {
	private final static String LOG_TAG = LogTag.getTag(PmacManager.class);

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (intent != null && DebugFlags.debugEnabled) {
    		Log.d(LOG_TAG, "LongevitPNClientBroadcastReciver onReceive! " + intent.getAction());
    	}
    	// A stored ID of null means there was no earlier registration, so only a change away from
    	// a known ID forces the request; a first registration does not.
    	if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
    		String oldId = AppPreferences.getC2dmRegistrationId();
    		String newId = intent.getStringExtra("registration_id");
    		if (oldId != null && !oldId.equals(newId)) {
    			// registration ID changed
    			PmacManager.getInstance(context).setForceRequest(true);
    		}
    	}

        if(context != null) {
            // The application context is passed, not the receiver's own context, so the service
            // call does not depend on the receiver's short-lived context.
            Intent i = new Intent(PmacManager.pmacPackage);
            OptimizerService.runIntentInService(context.getApplicationContext(), i);
        }
    	super.onReceive(context, intent);
    }
}
