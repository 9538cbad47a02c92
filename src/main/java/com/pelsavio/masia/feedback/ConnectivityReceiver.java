/*
 * Reacts to connectivity broadcasts while the manager waits for a network. Once a connection is
 * up, it starts the work thread and unregisters itself, so later broadcasts do nothing.
 */
package com.pelsavio.masia.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ConnectivityReceiver extends BroadcastReceiver {

	final FeedbackManager manager;

	ConnectivityReceiver(FeedbackManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts are ignored unless the manager is still waiting for a connection.
		if (manager.hasDataConnection()
				&& manager.state == State.STATE_WAIT_CONNECTION) {
			
			manager.startWorkThread();
			// The receiver is unregistered after startWorkThread has run, and a failed unregister
			// is only logged in debug mode.
			try{
				manager.context.unregisterReceiver(manager.connectionReceiver);
			}catch(Exception e){
				if(manager.debug){
					Log.e(FeedbackManager.LOG_TAG, e.getMessage(), e.getCause());
					e.printStackTrace();
				}
			}
			if (manager.debug) {
				Log.d(FeedbackManager.LOG_TAG, "Has data connection, unregister receiver");
			}
		}
	}

}
