/*
 * Forwards a click on the login button to Entry.openLogin, passing the Entry activity it holds.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    final Entry entry;

    LoginButtonListener(Entry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        Entry.openLogin(entry);
    }
}
