/*
 * Stores the fake-license switch state, makes sure a fake server URL is set, and then refreshes
 * the test screen's server info.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

class DebugUrlCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Seeting4TestActivity activity;

    DebugUrlCheckedListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TestPreferences.setLicenseFakeEnable(isChecked);
        // TextUtils.isEmpty treats null and "" alike; the fallback URL is written whether the
        // switch turned on or off, but a URL already set is never overwritten.
        if (TextUtils.isEmpty(TestPreferences.getFakeWseUrl())) {
            TestPreferences.setFakeWseUrl("https://service-beta.example");
        }
        activity.refreshServerInfo();
    }
}
