/*
 * On click, kills the given package's background processes through BatteryModelManager, then sets
 * RESULT_OK and closes the detail screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;

class WhitelistAddListener implements View.OnClickListener {

    final AppPowerDetailInfoActivity activity;
    final String packageName;

    WhitelistAddListener(AppPowerDetailInfoActivity activity, String packageName)
    {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view)
    {
        BatteryModelManager
                .getInstance(activity)
                .killBackgroundProcess(packageName);
        // The result and finish follow the kill call directly, so the caller gets RESULT_OK after
        // any call that returns normally.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
