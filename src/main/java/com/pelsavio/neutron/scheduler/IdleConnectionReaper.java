package com.pelsavio.neutron.scheduler;

import java.util.concurrent.TimeUnit;

import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * Disassociates idle connections set-up within the ThreadSafeClientConnManager
 * after a specified timeout.
 *
 */
class IdleConnectionReaper extends Thread {
	/**
	 * Volatile so the flag set by shutdown is seen by the loop without taking the monitor.
	 */
	private volatile boolean stopRequested;
	private final ThreadSafeClientConnManager connectionManager;

	/**
	 * Constructs an IdleConnectionReaper object that holds a reference to a
	 * ThreadSafeClientConnManager.
	 *
	 * @param manager
	 *            - ThreadSafeClientConnManager used by scheduler.
	 */
	public IdleConnectionReaper(final ThreadSafeClientConnManager manager) {
		connectionManager = manager;
	}

	public void shutdown() {
		stopRequested = true;
		// Wakes a pending wait immediately instead of letting it run the full 90 seconds.
		synchronized (this) {
			notifyAll();
		}
	}

	@Override
    public void run() {
        while (!stopRequested) {

            try {
                synchronized (this) {
                    // Sweeps every 90 s; a notify from shutdown ends the wait early, and the sweep
                    // still runs once before the loop rechecks the flag.
                    wait(90000);
                    connectionManager.closeExpiredConnections();
                    // Connections idle for more than 60 s are closed, so a sweep every 90 s keeps
                    // idle ones alive at most about 150 s.
                    connectionManager.closeIdleConnections(60L, TimeUnit.SECONDS);
                }
            } catch (final InterruptedException e) {
                // We don't mind.
            }
        }
    }
}
