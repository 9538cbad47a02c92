/*
 * Static front for TmFbEngine: each call passes straight through and returns its result. The
 * worker calls init, initCtx and startEng, then addDataBlob and sendData for each file, and
 * finally stopEng and deinit. It also holds one shared send-finish callback.
 */
package com.pelsavio.masia.feedback;

import com.pelsavio.tmfbeng.TmFbEngine;

class FeedbackEngine {
	/**
	 * Only one callback exists for the whole process, and registering a new one replaces the old.
	 */
	private static SendFinishCallback callback;

	// The native libraries tmfbeng and tmfbeng-jni are not in the tree: the engine calls below go
	// to their stand-in TmFbEngine (stubs/), which loads nothing.

	private FeedbackEngine() {
	}
	
	/**
	 * Forwards to the last registered callback and does nothing if none was set.
	 */
	public static void sendFinishCallback(){
		if(callback != null){
			callback.onSendFinished();
		}
	}

	public static String genGUID() {
		return TmFbEngine.genGUID();
	}

	public static boolean init() {
		return TmFbEngine.init();
	}

	public static boolean initCtx(String cachPath, String certFile,
			String uid, String hostname, int port, int blobCount,
			int timeout_secs, boolean isDebug) {
		return TmFbEngine.initCtx(cachPath, certFile, uid, hostname, port, blobCount, timeout_secs, isDebug);
	}

	public static boolean startEng() {
		return TmFbEngine.startEng();
	}

	public static boolean addDataBlob(byte[] blob, int dwlen,
			boolean isLast) {
		return TmFbEngine.addDataBlob(blob, dwlen, isLast);
	}

	public static boolean sendData() {
		return TmFbEngine.sendData();
	}

	public static boolean stopEng() {
		return TmFbEngine.stopEng();
	}

	public static boolean deinit() {
		return TmFbEngine.deinit();
	}

	public static boolean enableLog(boolean enabled) {
		return TmFbEngine.enableLog(enabled);
	}
	
	public static void setSendFinishCallback(SendFinishCallback callback) {
		FeedbackEngine.callback = callback;
	}

}
