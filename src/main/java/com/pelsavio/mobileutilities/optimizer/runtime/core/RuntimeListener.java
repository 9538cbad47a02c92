/*
 * Told by ActionManager when an action first becomes current and when none remains.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

public interface RuntimeListener
{
    void onStart();

    void onStop();
}
