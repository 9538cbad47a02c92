/*
 * Forwards license change callbacks to a SmartWifiManager, where onEnable starts Wi-Fi
 * auto-disable and onDisable stops it; the manager's own active flag makes repeated callbacks
 * harmless.
 */
package com.pelsavio.mobileutilities.optimizer.smartwifi.business;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;

class LicenseStateListener implements LicenseChangeListener {
    final SmartWifiManager manager;

    LicenseStateListener(SmartWifiManager smartWifiManager) {
        super();
        manager = smartWifiManager;
    }

    @Override
    public void onEnable() {
        this.manager.startAutoDisable();
    }

    @Override
    public void onDisable() {
        this.manager.stopAutoDisable();
    }
}
