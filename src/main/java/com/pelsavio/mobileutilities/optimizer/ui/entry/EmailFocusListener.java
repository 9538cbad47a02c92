package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.view.View;

/**
 * Scrolls the form so the email field stays above the keyboard when it gains focus.
 */
class EmailFocusListener implements View.OnFocusChangeListener {
    final RegistrationActivity activity;

    EmailFocusListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; taps on an already focused field go through the click
        // listener.
        if (hasFocus) {
            activity.scrollView.smoothScrollTo(0, activity.descriptionView.getBottom());
        }
    }
}
