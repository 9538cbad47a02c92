package com.pelsavio.masia.feedback;

class FeedbackEngine {
	private static SendFinishCallback callback;

	static {
		// Both libraries load once, on first use of the class; if either is missing, class
		// initialization fails and no native method can be called.
		System.loadLibrary("tmfbeng");
		System.loadLibrary("tmfbeng-jni");
	}

	private FeedbackEngine() {
	}
	
	/**
	 * Does nothing when no callback is set. Only one callback is held at a time.
	 */
	public static void sendFinishCallback(){
		if(callback != null){
			callback.onSendFinished();
		}
	}

	public static native String genGUID();

	public static native boolean init();

	public static native boolean initCtx(String cachPath, String certFile,
			String uid, String hostname, int port, int blobCount,
			int timeout_secs, boolean isDebug);

	public static native boolean startEng();

	public static native boolean addDataBlob(byte[] blob, int dwlen,
			boolean isLast);

	public static native boolean sendData();

	public static native boolean stopEng();

	public static native boolean deinit();

	public static native boolean enableLog(boolean enabled);
	
	/**
	 * Replaces any earlier callback; each worker run installs its own.
	 */
	public static void setSendFinishCallback(SendFinishCallback callback) {
		FeedbackEngine.callback = callback;
	}

}
