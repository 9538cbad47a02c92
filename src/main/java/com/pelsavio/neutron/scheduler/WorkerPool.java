/*
 * Runs task ids on a fixed-size thread pool, wrapping each id in a TaskRunnable that calls back
 * into the owning scheduler. A failed submit shuts the executor down and returns false, so addTask
 * forgets the task and deletes any row it had just written.
 */
package com.pelsavio.neutron.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerPool {
    private ExecutorService executor = null;
    private final TaskScheduler owner;

    WorkerPool(TaskScheduler owner, int maximumThreads) {
        this.owner = owner;
        executor = Executors.newFixedThreadPool(maximumThreads);
    }

    public void shutdown() {
        executor.shutdown();
        // After this, a submit fails inside its try because the executor is null, and it returns
        // false.
        executor = null;
    }

    public boolean submit(int taskId) {
        try {
            TaskRunnable runnable = new TaskRunnable(owner, taskId);
            // Queues the Runnable object for execution at some point in the future
            executor.execute(runnable);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (executor != null) {
                executor.shutdown();
            }
            return  false;
        }
    }
}
