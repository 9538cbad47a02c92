/*
 * Receives callbacks from the create-account page's script. AccountInfoCallback2 with action "1"
 * saves the email, marks the account signed in and broadcasts longevity.createaccount.success.
 * ResponseCallback dismisses the progress dialog and finishes the activity, whatever key or error
 * it is given.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.Intent;

import com.pelsavio.mobileutilities.optimizer.account.storage.AccountStore;

/**
 * Script bridge of the create-account page ("TMMSCallbackObj"): a created account (action "1")
 * is stored and announced; any response closes the page.
 */
class CreateAccountJsBridge {
    final CreateAccount activity;

    CreateAccountJsBridge(CreateAccount activity) {
        this.activity = activity;
    }

    public void AccountInfoCallback2(String ak, String id, String email,
            String passwd, String local, String type, String cycle,
            String cancel, String action, String extra) {
        // Any other action, including null, is ignored; calling equals on the literal avoids
        // dereferencing a null action.
        if ("1".equals(action)) {
            AccountStore store = new AccountStore(activity);
            store.saveEmail(email);
            store.markSignedIn();
            Intent intent = new Intent("longevity.createaccount.success");
            // A receiver's filter must list the package name as a category for this broadcast to
            // match it.
            intent.addCategory(activity.getPackageName());
            activity.sendBroadcast(intent);
        }
    }

    public void ResponseCallback(String key, String err, String extra) {
        CreateAccount.dismissProgressDialog(activity);
        activity.finish();
    }
}
