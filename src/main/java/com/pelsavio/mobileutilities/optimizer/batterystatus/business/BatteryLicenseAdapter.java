/*
 * Ties battery monitoring to license state: enabling the license starts monitoring on the given
 * BatteryInfoManager, and disabling it stops monitoring.
 */
package com.pelsavio.mobileutilities.optimizer.batterystatus.business;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;

class BatteryLicenseAdapter implements LicenseChangeListener {
    final BatteryInfoManager manager;

    BatteryLicenseAdapter(BatteryInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEnable() {
        manager.startMonitoring();
    }

    @Override
    public void onDisable() {
        manager.stopMonitoring();
    }
}
