/*
 * Callbacks an action fires when its effect takes hold or is released.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

public interface ActionListener
{
    void onActionApplied(Action action);

    void onActionReleased(Action action);
}
