/*
 * Base for tasks configured through setters and started with run, which calls the subclass's
 * execute directly. Subclasses read the context through getContext, so setContext must be called
 * before run.
 */
package com.pelsavio.mobileutilities.common.supporttool.task2;

import android.content.Context;

public abstract class BaseTask {
    private boolean enabled;

    /**
     * The context of the application.
     */
    private Context context;
    private String label;

    protected abstract void execute();

    public BaseTask() {

    }

    public void setContext(final Context context) {
        this.context = context;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public Context getContext() {
        return context;
    }

    public void run() {
        execute();
    }
}
