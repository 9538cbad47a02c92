/*
 * Reports a cancelled purchase with a null Bundle to the static callback, if one is set, and
 * closes the fake billing screen either way.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.view.View;

class FakeBillingCancelListener implements View.OnClickListener {
    final FakeBillingActivity activity;

    FakeBillingCancelListener(FakeBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FakeBillingActivity.billingCallback != null) {
            FakeBillingActivity.billingCallback.onCancel(null);
        }
        activity.finish();

    }
}
