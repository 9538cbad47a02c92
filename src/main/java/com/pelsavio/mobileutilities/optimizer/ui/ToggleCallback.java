/*
 * Callback reporting a switch's new on or off state.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

interface ToggleCallback {
    void onCheckedChanged(boolean on);
}
