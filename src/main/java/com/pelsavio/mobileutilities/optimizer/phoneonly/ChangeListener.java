/*
 * Passes license feature toggles to the controller: enabling the feature calls start, and
 * disabling it calls stop.
 */
package com.pelsavio.mobileutilities.optimizer.phoneonly;

import com.pelsavio.mobileutilities.optimizer.license.business.LicenseChangeListener;

class ChangeListener implements LicenseChangeListener
{
    final PhoneOnlyController owner;

    ChangeListener(PhoneOnlyController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onEnable()
    {
    	this.owner.start();
    }

    @Override
    public void onDisable()
    {
    	this.owner.stop();
    }
}
