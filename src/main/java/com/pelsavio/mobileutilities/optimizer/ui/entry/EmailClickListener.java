package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.view.View;

/**
 * Scrolls the form so the email field stays above the keyboard.
 */
class EmailClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    EmailClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Covers taps while the field already has focus, when the focus listener does not fire.
        activity.scrollView.smoothScrollTo(0, activity.descriptionView.getBottom());
    }
}
