/*
 * Reports a failure with a null Bundle, error code -1 and no exception to the static callback, if
 * one is set, then closes the fake billing screen.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.view.View;

class FakeBillingFailedListener implements View.OnClickListener {
    final FakeBillingActivity activity;

    FakeBillingFailedListener(FakeBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FakeBillingActivity.billingCallback != null) {
            FakeBillingActivity.billingCallback.onFailure(null, -1, null);
        }
        activity.finish();

    }

}
