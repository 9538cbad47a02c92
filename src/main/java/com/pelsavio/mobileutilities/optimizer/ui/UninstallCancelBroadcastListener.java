/*
 * Cancel button handler for the uninstall prompt. It sends a "cancel_uninstall" broadcast and then
 * finishes the activity.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class UninstallCancelBroadcastListener implements View.OnClickListener{
    final UninstallAskActivity activity;
    
    UninstallCancelBroadcastListener(UninstallAskActivity activity) {
        this.activity = activity;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        Intent broadIntent = new Intent("cancel_uninstall");
        // The category is the app's own package name, so a receiver's intent filter must list that
        // category for the broadcast to match it.
        broadIntent.addCategory(
                activity.getPackageName());
        activity.sendBroadcast(broadIntent);

        activity.finish();
    }

}
