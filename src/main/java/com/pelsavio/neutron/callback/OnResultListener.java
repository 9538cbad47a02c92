/*
 * Callback for an event, reported as a status code, an event type and a data string.
 */
package com.pelsavio.neutron.callback;

public interface OnResultListener {
	void onEvent(int status, String eventType, String data);
}
