/*
 * Single hook through which a trigger writes its status into TriggerManager.
 */
package com.pelsavio.mobileutilities.optimizer.saver.trigger.action;

public interface TriggerCallback {
    public void applyStatus();
}
