/*
 * Click handler for the buy button. It logs a tracking event on every tap, then branches on the
 * activity's descShown flag: while the flag is false it shows the buy label, and once the flag is
 * true it opens the buy web page.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;

class ActivateBuyNowListener implements View.OnClickListener{
    final ActivateActivity activity;
    
    ActivateBuyNowListener(ActivateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        EventTracker.trackEvent(activity.getApplicationContext(),
        		EventTracker.BUY_NOW_CLICK_ID,
                "Buy Now Button Click Event",
                "Buy Now Button click Event", 1);
        if(!activity.descShown){
            activity.showBuyLabel(activity.buyButtonLabelRes);
        }else{
        	activity.openBuyWebPage();
        }
        
    }

}
