/*
 * Throws a NullPointerException on every click; nothing here catches it, so it propagates out of
 * the click callback on the UI thread.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class CrashTestClickListener implements View.OnClickListener {
    final Seeting4TestActivity activity;

    CrashTestClickListener(Seeting4TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        throw new NullPointerException("Test");
    }
}
