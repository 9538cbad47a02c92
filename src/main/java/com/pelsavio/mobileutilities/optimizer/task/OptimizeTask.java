/*
 * Base class for optimization steps, giving each one the context, a result code and the
 * OptimizeRecord it reports to. cancel() runs execute(), and getProgress reports the result code.
 * Subclasses override execute and, where needed, availability and priority.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.saver.trigger.action.ManagedTrigger;

public abstract class OptimizeTask extends ManagedTrigger {
    protected Context context = null;
    /**
     * Stays 0 until a subclass's execute succeeds; ProcessKillTask stores a level index here
     * instead.
     */
    protected int resultCode = 0;
    protected OptimizeRecord controller;

    public OptimizeTask(Context ctx, OptimizeRecord record) {
        context = ctx;
        controller = record;
    }

    /**
     * Makes this step's change; release() runs it through cancel().
     */
    public void execute() {
    }

    @Override
    public void cancel() {
        execute();
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public int getProgress() {
        return getResultCode();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public int getPriority() {
        // MobileDataTask and ProcessKillTask keep this default; the other shown tasks override it
        // with 500 or 800.
        return 1000;
    }
}
