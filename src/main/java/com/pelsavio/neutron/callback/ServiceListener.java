package com.pelsavio.neutron.callback;

import android.content.Context;

import com.pelsavio.neutron.tmpnclient.TmpnResult;

/**
 * TMPN push events. The method names do not say what they report: startService is the peek
 * response, stopService the registration (its id), bindService a registration error,
 * unbindService a received command (its transaction id), startServiceWithCallback the confirm
 * response, bindServiceWithCallback the accept response and removeService a plain message.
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
