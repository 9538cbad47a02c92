/*
 * Forwards license change events to one MarsScanManager: its package receiver is registered when
 * the feature is enabled and unregistered when it is disabled.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;

class LicenseStateListener implements LicenseChangeListener {
    final MarsScanManager manager;

    LicenseStateListener(MarsScanManager manager) {
        this.manager = manager;
    }

    public void onEnable() {
        manager.registerPackageReceiver();
    }

    public void onDisable() {
        manager.unregisterPackageReceiver();
    }
}
