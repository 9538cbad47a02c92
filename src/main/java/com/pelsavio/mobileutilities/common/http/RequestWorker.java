package com.pelsavio.mobileutilities.common.http;

import com.pelsavio.mobileutilities.common.exception.BaseException;

import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

class RequestWorker extends Thread {
    /**
     * This set is guarded by the class lock, so at most one worker runs per process regardless of
     * queue.
     */
    private static HashSet activeWorkers = new HashSet();
    
    private boolean waiting;
    private byte currentPriority = 0;

    private final BlockingQueue queue;

    public RequestWorker(BlockingQueue queue) {
        this.queue = queue;
    }

    public static synchronized boolean startWorker(BlockingQueue queue) {
        // A worker is started only when work is waiting and no worker is alive.
        if (!queue.isEmpty() && activeWorkers.isEmpty()) {
            // Create a new thread to handle the next set of requests
            RequestWorker worker = new RequestWorker(queue);
            activeWorkers.add(worker);
            worker.start();
            return true;
        } else {
            // No requests, no new thread
            return false;
        }
    }

    @SuppressWarnings("rawtypes")
	public void run() {
        try {
            while (true) {
                // Try to get request from the queue
            	currentPriority = 0;
                waiting = true;
                // An idle worker exits after 5 seconds without a task. IdleConnectionReaper
                // restarts one later if tasks arrive.
                RetryableTask task = (RetryableTask) queue.poll(5L,
                        TimeUnit.SECONDS);
                waiting = false;
                if (task == null) {
                    // If there's still no request, we're done; time out this thread
                    synchronized (RequestWorker.class) {
                        activeWorkers.remove(this);
                        return;
                    }
                }

                // execute task.
                try {
					// Tasks run one after another on this thread, so a long task delays everything
					// queued behind it.
					currentPriority = task.getPriority();
					
					task.executeAndNotify();
				} catch (Exception ex) {
					try {
						if(ex instanceof BaseException)
							task.notifyError((BaseException)ex);
						else
							task.notifyError(new BaseException(ex));
					} catch (RuntimeException listenerEx) {
						// An error listener that throws does not stop this worker.
					}
				}
            }
        } catch (InterruptedException ex) {
            synchronized (RequestWorker.class) {
                activeWorkers.remove(this);
            }
        }
    }
}
