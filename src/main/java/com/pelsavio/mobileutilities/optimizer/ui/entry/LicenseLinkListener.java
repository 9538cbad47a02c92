/*
 * Opens LicenseActivity on top of RegistrationActivity without finishing the form, so the user can
 * read the licence and return to it.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.Intent;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.ui.LicenseActivity;

class LicenseLinkListener implements View.OnClickListener {
    final RegistrationActivity activity;

    LicenseLinkListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LicenseActivity.class));
    }
}
