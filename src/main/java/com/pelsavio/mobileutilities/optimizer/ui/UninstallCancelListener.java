/*
 * Click handler that passes the prompt activity to UninstallHelper.uninstallPackage and then
 * finishes it, so the prompt closes right after the helper call returns.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

import com.pelsavio.mobileutilities.common.util.UninstallHelper;

class UninstallCancelListener implements View.OnClickListener{
    final UninstallAskActivity activity;
    
    UninstallCancelListener(UninstallAskActivity activity) {
        this.activity = activity;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        UninstallHelper.uninstallPackage(activity);
        activity.finish();
    }

}
