/*
 * Opens MarsAlertResultActivity for the app on the detail screen, using the package name of the
 * activity's current sipper.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

class OpenAlertResultListener implements View.OnClickListener {

    final AppPowerDetailInfoActivity activity;

    OpenAlertResultListener(AppPowerDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = MarsAlertResultActivity.createIntent(activity.getApplicationContext(), activity.sipper.getPackageName());
        activity.startActivity(intent);
    }
}
