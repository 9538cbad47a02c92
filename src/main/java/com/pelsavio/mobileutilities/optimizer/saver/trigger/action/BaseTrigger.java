/*
 * runTrigger records the status before doAction, so status checks see the setting before it
 * changes.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

public abstract class BaseTrigger implements TriggerCallback {

    public abstract void doAction();

    public void runTrigger() {
        applyStatus();
        doAction();
    }
}
