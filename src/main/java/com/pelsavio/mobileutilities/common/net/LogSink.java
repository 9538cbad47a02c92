/*
 * Destination that Logger forwards formatted debug and error messages to.
 */
package com.pelsavio.mobileutilities.common.net;

public interface LogSink {
	void logDebug(String TAG, String msg);
	void logError(String TAG, String msg);
}
