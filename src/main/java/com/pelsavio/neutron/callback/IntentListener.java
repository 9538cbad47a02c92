/*
 * Callback that receives an Android Intent, and is told when a session starts and stops, with the
 * session id.
 */
package com.pelsavio.neutron.callback;

import android.content.Context;
import android.content.Intent;

public interface IntentListener {
	
	void onIntent(Context context, Intent intent);
	
	void onStart(Context context, String sessionId);

	void onStop(Context context, String sessionId);
}
