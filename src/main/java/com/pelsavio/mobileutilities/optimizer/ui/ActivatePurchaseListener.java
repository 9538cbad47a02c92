/*
 * Click handler that opens PurchaseActivity from the activating activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class ActivatePurchaseListener implements View.OnClickListener{
    final ActivateActivity activity;
    
    ActivatePurchaseListener(ActivateActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings a PurchaseActivity already running in the task to
        // the front instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClass(
                activity, 
                com.pelsavio.mobileutilities.optimizer.ui.PurchaseActivity.class);
        activity.startActivity(intent);
	}

}
