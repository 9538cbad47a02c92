package com.pelsavio.mobileutilities.optimizer.task;

/**
 * Polling and cancellation contract for a running optimization task.
 */
public interface
        TaskController {
    /**
     * Return running status
     * 
     * @return boolean
     */
    public boolean isRunning();

    /**
     * Return progress
     * 
     * @return Progress
     */
    public int getProgress();

    /**
     * Return result after task finished
     * 
     * @return Actual result of task
     */
    public int getResult();

    /**
     * Signal task to stop
     */
    public void cancel();
}
