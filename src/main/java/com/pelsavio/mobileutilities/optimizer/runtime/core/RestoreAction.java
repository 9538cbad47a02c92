/*
 * The four features whose restore flags SmartModeManager sets and later clears.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

public enum RestoreAction {
    MOBILEDATA,
    WIFI,
    BLUETOOTH,
    AUTOSYNC,
    
}
