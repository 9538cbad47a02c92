/*
 * Stand-in for the native feedback engine (libtmfbeng.so + libtmfbeng-jni.so) that
 * com.pelsavio.masia.feedback.FeedbackEngine binds to. The native engine uploads the data blobs to
 * the feedback server over TLS; this stand-in has no server: sendData() keeps each complete blob in
 * memory (getSentData()) and, as the engine does when a send is done, calls back
 * FeedbackEngine.sendFinishCallback() from its own thread. It opens no connection.
 */
package com.pelsavio.tmfbeng;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class TmFbEngine {

    private static boolean initialized;
    private static boolean started;
    private static String host;
    private static int port;
    private static ByteArrayOutputStream blob = new ByteArrayOutputStream();
    private static final List<byte[]> complete = new ArrayList<byte[]>();
    private static final List<byte[]> sent = new ArrayList<byte[]>();
    private static Thread notifier;

    private TmFbEngine() {
    }

    public static String genGUID() {
        return UUID.randomUUID().toString();
    }

    public static synchronized boolean init() {
        initialized = true;
        return true;
    }

    public static synchronized boolean initCtx(String cachePath, String certFile, String uid,
            String hostname, int serverPort, int blobCount, int timeoutSecs, boolean isDebug) {
        host = hostname;
        port = serverPort;
        return initialized;
    }

    public static synchronized boolean startEng() {
        if (!initialized) {
            return false;
        }
        started = true;
        return true;
    }

    public static synchronized boolean addDataBlob(byte[] data, int len, boolean isLast) {
        if (!started) {
            return false;
        }
        blob.write(data, 0, len);
        if (isLast) {
            complete.add(blob.toByteArray());
            blob = new ByteArrayOutputStream();
        }
        return true;
    }

    /**
     * "Sends" the complete blobs; the finish callback follows 1 s later and again every 10 s while
     * the engine runs, so a waiter that starts late still hears it.
     */
    public static synchronized boolean sendData() {
        if (!started || complete.isEmpty()) {
            return false;
        }
        sent.addAll(complete);
        complete.clear();
        if (notifier == null) {
            notifier = new Thread(new Runnable() {
                public void run() {
                    long delay = 1000;
                    while (true) {
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            return;
                        }
                        synchronized (TmFbEngine.class) {
                            if (!started || notifier != Thread.currentThread()) {
                                return;
                            }
                        }
                        finishCallback();
                        delay = 10000;
                    }
                }
            }, "tmfbeng-stand-in");
            notifier.setDaemon(true);
            notifier.start();
        }
        return true;
    }

    // The native engine calls the static Java method by name, as JNI does.
    static void finishCallback() {
        try {
            Method m = Class.forName("com.pelsavio.masia.feedback.FeedbackEngine")
                    .getDeclaredMethod("sendFinishCallback");
            m.setAccessible(true);
            m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean stopEng() {
        started = false;
        if (notifier != null) {
            notifier.interrupt();
            notifier = null;
        }
        blob = new ByteArrayOutputStream();
        complete.clear();
        return true;
    }

    public static synchronized boolean deinit() {
        initialized = false;
        return true;
    }

    public static boolean enableLog(boolean enabled) {
        return true;
    }

    /** Blobs handed over by sendData(), oldest first. */
    public static synchronized List<byte[]> getSentData() {
        return new ArrayList<byte[]>(sent);
    }

    /** Host the engine was set up with (it connects nowhere). */
    public static synchronized String getHost() {
        return host;
    }
}
