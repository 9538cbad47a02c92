/*
 * Callback that LicenseManager invokes when a license change enables or disables one registered
 * feature.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

public interface LicenseChangeListener {
    public void onEnable();

    public void onDisable();
}
