/*
 * Passes license changes to SmartModeManager: enabling starts its mode manager and disabling stops
 * it. enableModeWithLicense registers it for feature 12, and disableModeWithLicense removes that
 * listener.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;

class LicenseListener implements LicenseChangeListener {
    final SmartModeManager manager;

    LicenseListener(SmartModeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEnable() {
        manager.startModeManager();
    }

    @Override
    public void onDisable() {
        manager.stopModeManager();
    }
}
