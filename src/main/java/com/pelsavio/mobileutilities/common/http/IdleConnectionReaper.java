/*
 * Runs a background thread that periodically prunes the pool of a QueuedConnManager and starts
 * request workers. At most one reaper runs at a time: ensureStarted creates one only while the
 * static instance is null, and run clears instance when it stops, so the next connection request
 * starts a new one.
 */
package com.pelsavio.mobileutilities.common.http;

import com.pelsavio.mobileutilities.common.net.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

class IdleConnectionReaper extends Thread {
    private static IdleConnectionReaper instance = null;

    private final QueuedConnManager manager;
    private final int idleTimeout;
    private final int intervalMs;
    private BlockingQueue queue;

    public IdleConnectionReaper(BlockingQueue queue, QueuedConnManager manager, int idleTimeout, int intervalSeconds) {
        this.manager = manager;
        this.idleTimeout = idleTimeout;
        this.intervalMs = intervalSeconds * 1000;
        this.queue = queue;
    }

	public static synchronized void ensureStarted(BlockingQueue queue,
			QueuedConnManager manager, int idleTimeout, int intervalSeconds) {
		if (null == instance) {
			instance = new IdleConnectionReaper(queue, manager, idleTimeout,
					intervalSeconds);
			instance.start();
		}
	}

    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    // A timed wait with no notify acts as an interruptible pause of intervalMs,
                    // 90000 ms for the 90 seconds QueuedConnManager passes.
                    IdleConnectionReaper.this.wait(this.intervalMs);
                }
                this.manager.closeExpiredConnections();
                // idleTimeout is in seconds; connections unused for longer than that are closed.
                this.manager.closeIdleConnections(this.idleTimeout, TimeUnit.SECONDS);

                Logger.debug(DefaultClientProvider.class.getSimpleName(), 
                		"Http connections: " + this.manager.getConnectionsInPool());
                
                // The thread ends only when no worker was started and the pool is empty; it checks
                // under the same class lock as ensureStarted.
                if (!RequestWorker.startWorker(queue)) {
                    synchronized (IdleConnectionReaper.class) {
                        if (this.manager.getConnectionsInPool() == 0) {
                            instance = null;
                            return;
                        }
                    }
                }
            }
        } catch (InterruptedException ex) {
            instance = null;
        }
    }
}
