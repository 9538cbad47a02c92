/*
 * Starts OptimizerService when a broadcast arrives, but only once the EULA flag in AppPreferences
 * is set. The service is started through the application context, not the receiver's context.
 */
package com.pelsavio.mobileutilities.optimizer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;

public class BootReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        if (AppPreferences.isEulaAccepted()) {
            Intent intent2service = new Intent(appContext, OptimizerService.class);
            appContext.startService(intent2service);    
        }
    }
}
