package com.pelsavio.neutron.callback;

import android.content.Context;

import com.pelsavio.neutron.tmpnclient.TmpnResult;

/**
 * Starts, stops, binds and removes a service per session id, with optional TmpnResult callbacks.
 */
public interface ServiceListener {
	void startService(Context context, TmpnResult callback);
	
	void stopService(Context context, String sessionId);
	
	void bindService(Context context, String sessionId);
	void bindServiceWithCallback(Context context, String sessionId, TmpnResult callback);
	
	void unbindService(Context context, String sessionId);
	
	void startServiceWithCallback(Context context, String sessionId, TmpnResult callback);
	
	void removeService(Context context, String sessionId);
}
