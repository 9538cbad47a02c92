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
}
