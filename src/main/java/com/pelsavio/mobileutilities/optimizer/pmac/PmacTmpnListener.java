/*
 * Handles the TMPN push exchange. A new registration ID is saved with the current time, and a
 * registration error clears it to "" with time 0, so the next initPush registers again. A received
 * command ID is confirmed. A confirmation result of 200 is accepted, and its command is forwarded
 * to PmacManager.dispatchTask.
 */
package com.pelsavio.mobileutilities.optimizer.pmac;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.neutron.callback.ServiceListener;
import com.pelsavio.neutron.tmpnclient.TMPNClient;
import com.pelsavio.neutron.tmpnclient.TmpnResult;

public class PmacTmpnListener implements ServiceListener {
    private final static String LOG_TAG = LogTag.getTag(PmacTmpnListener.class);

    @Override
    public void startService(Context context, TmpnResult result) {
    	if (DebugFlags.debugEnabled) {
    		Log.d(LOG_TAG, "onPeekResponse");
    	}
    }

    @Override
    public void stopService(Context context, String id) {
    	if (DebugFlags.debugEnabled) {
    		Log.d(LOG_TAG, "onRegistered:" + id);
    	}

    	// Saving the time with the ID starts the seven-day reuse window that initPush checks.
    	AppPreferences.setC2dmRegistrationId(id);
    	AppPreferences.setC2dmRegistrationTime(System.currentTimeMillis());

    	Log.d(LOG_TAG, "RegistrationID: " + id);
    }

    @Override
    public void startServiceWithCallback(Context context, String id,
            TmpnResult result) {
    	if (DebugFlags.debugEnabled) {
    		Log.d(LOG_TAG, "onConfirmResponse");
    	}

        // If receive 200 OK, continue accept command with id.
    	if (result.returnCode == 200) {
    		// The command is accepted first and then dispatched on this callback's thread;
    		// dispatchTask acts only on "PMAC" or "license", in any case.
    		TMPNClient tmpnClient = TMPNClient.getInstance();
            tmpnClient.acceptCommand(context, id, result.command);
            PmacManager.getInstance(context).dispatchTask(result.command);
    	} else {
    		if (DebugFlags.debugEnabled) {
    			Log.d(LOG_TAG, result.returnCode + result.response);
    		}
    	}
    }

    @Override
    public void bindService(Context context, String error) {
    	if (DebugFlags.debugEnabled) {
    		Log.d(LOG_TAG, "onRegisterError:" + error);
    	}

        // An empty ID with time 0 fails initPush's reuse test, so the next call registers again.
        AppPreferences.setC2dmRegistrationId("");
        AppPreferences.setC2dmRegistrationTime(0);

        Log.d(LOG_TAG, "RegistrationID is cleared.");
    }

    @Override
    public void bindServiceWithCallback(Context context, String id,
            TmpnResult result) {
    	if (DebugFlags.debugEnabled) {
    		Log.d(LOG_TAG, "onAcceptResponse");
    		Log.d(LOG_TAG, result.returnCode + result.response);
    	}

        if (result.returnCode == 200) {
        }
    }

    @Override
    public void unbindService(Context context, String id) {
        if(DebugFlags.debugEnabled) {
        	Log.d(LOG_TAG, "Received command:" + id);
        }

        TMPNClient tmpnClient = TMPNClient.getInstance();
        // The received ID is confirmed with the same singleton client.
        tmpnClient.confirmCommand(context, id);
    }

    @Override
    public void removeService(Context context, String id) {
        if(DebugFlags.debugEnabled) {
        	Log.d(LOG_TAG, "Received message:" + id);
        }
    }

}
