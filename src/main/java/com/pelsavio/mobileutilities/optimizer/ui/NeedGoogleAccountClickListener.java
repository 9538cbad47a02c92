/*
 * Opens the add-account settings through the activity and then finishes the activity, so it is
 * removed from the back stack.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class NeedGoogleAccountClickListener implements View.OnClickListener {
    final PMACNeedGoogleAccountActivity activity;

    NeedGoogleAccountClickListener(PMACNeedGoogleAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddAccountSettings();
        activity.finish();
    }
    
}
