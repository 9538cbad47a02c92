/*
 * Static gate that forwards a message to the sink only when a sink is set and the current level
 * allows it, prefixing the caller's tag in brackets.
 */
package com.pelsavio.mobileutilities.common.net;

public class Logger {
	public static void debug(String tag, String msg) {
		// With level Warn (3), debug (1) is dropped while error (4) still passes.
		if (sink != null && level.getLevel() <= LogLevel.Debug.getLevel()) {
			sink.logDebug(TAG, "[" + tag + "]" + msg);
		}
	}
	
	public static void error(String tag, String msg) {
		if (sink != null && level.getLevel() <= LogLevel.Error.getLevel()) {
			sink.logError(TAG, "[" + tag + "]" + msg);
		}
	}

	public static LogSink sink;
	public static LogLevel level = LogLevel.Debug;
	private static final String TAG = "MobileUtilitiesNet";
}
