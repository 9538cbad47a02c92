package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

import com.pelsavio.mobileutilities.optimizer.task.TaskController;

public abstract class ManagedTrigger implements TaskController, TriggerCallback {
    
    public ManagedTrigger() {
    }

    /**
     * Status is recorded before cancel so it reflects the state while the task was still running.
     */
    public void release() {
        applyStatus();
        cancel();
    }

    /**
     * Callers name release() also takeAction().
     */
    public void takeAction() {
        release();
    }

    /**
     * One "done?" poll, called isReady, isAvailable or isFinished by its users; subclasses
     * override one of them.
     */
    public boolean isFinished() {
        return true;
    }

    public boolean isAvailable() {
        return isFinished();
    }

    public boolean isReady() {
        return isAvailable();
    }

    /**
     * Poll interval in milliseconds, called getWaitMillis or getWaitTime by its users.
     */
    public int getWaitTime() {
        return 500;
    }

    public int getWaitMillis() {
        return getWaitTime();
    }

    /**
     * One result value, called getResult, getResultCode, getResultCount or getDuration by its
     * users.
     */
    public int getResult() {
        return getResultCode();
    }

    public int getResultCode() {
        return getProgress();
    }

    public int getResultCount() {
        return getResultCode();
    }

    public int getDuration() {
        return getResultCode();
    }

    /**
     * Milliseconds of simulated progress, called getPriority or getTotalWork by its users.
     */
    public int getPriority() {
        return 1000;
    }

    public int getTotalWork() {
        return getPriority();
    }
}
