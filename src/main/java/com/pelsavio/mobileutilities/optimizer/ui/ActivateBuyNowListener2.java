/*
 * Records a buy-now event through EventTracker, then asks the activity to buy the product whose id
 * is in its itemTwoId field.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;

class ActivateBuyNowListener2 implements android.view.View.OnClickListener {
    final ActivateActivity activity;

    ActivateBuyNowListener2(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(activity.getApplicationContext(),
                EventTracker.BUY_NOW_CLICK_ID,
                "Buy Now Button Click Event",
                "Buy Now Button click Event", 1);
        // Called after trackEvent, so the click is recorded before purchaseProduct runs.
        activity.purchaseProduct(this.activity.itemTwoId);
    }
}
