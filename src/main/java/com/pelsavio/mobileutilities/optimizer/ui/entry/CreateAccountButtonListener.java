/*
 * Forwards a click on the create-account button to Entry.openCreateAccount, passing the Entry
 * activity this listener was built with.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.view.View;

class CreateAccountButtonListener implements View.OnClickListener {
    final Entry entry;

    CreateAccountButtonListener(Entry entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        Entry.openCreateAccount(entry);
    }
}
