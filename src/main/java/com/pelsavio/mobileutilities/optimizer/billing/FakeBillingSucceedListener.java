/*
 * Passes the success button press to FakeBillingActivity.grantFakeLicense, which notifies the
 * callback, stores the license and closes the screen.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.view.View;

class FakeBillingSucceedListener implements View.OnClickListener {
    final FakeBillingActivity activity;

    FakeBillingSucceedListener(FakeBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.grantFakeLicense();
    }
}
