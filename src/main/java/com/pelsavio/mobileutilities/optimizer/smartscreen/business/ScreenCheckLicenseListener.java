/*
 * Passes license change callbacks to the SmartScreenManager it was built with. Enabling a license
 * auto-enables screen check mode, and disabling it auto-disables the mode.
 */
package com.pelsavio.mobileutilities.optimizer.smartscreen.business;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;

class ScreenCheckLicenseListener implements LicenseChangeListener {

    final SmartScreenManager manager;

    ScreenCheckLicenseListener(final SmartScreenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEnable() {
        manager.autoEnableScreenCheck();
    }

    @Override
    public void onDisable() {
        manager.autoDisableScreenCheck();
    }

}
