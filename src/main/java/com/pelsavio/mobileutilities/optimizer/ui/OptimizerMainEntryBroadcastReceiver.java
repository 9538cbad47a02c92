/*
 * Reacts to broadcasts for the main entry screen by action string: a network error shows dialog
 * 1004, an account unlink or a cancelled uninstall finishes the screen, and a license change is
 * ignored.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OptimizerMainEntryBroadcastReceiver extends BroadcastReceiver {
    final OptimizerMainEntry entry;

    OptimizerMainEntryBroadcastReceiver(OptimizerMainEntry entry) {
        this.entry = entry;
    }

    public void onReceive(Context context, Intent intent) {
        // A null action matches none of the checks, because equals is called on the constant
        // strings, so such an intent is ignored.
        String intent_action = intent.getAction();
        if ("com.mobileutil.logevity.enterak.net.error".equals(intent_action)) {
            entry.showDialog(1004);
        } else {
            if ("com.mobileutil.logevity.unlink.account".equals(intent_action)) {
                entry.finish();
            } else {
                if ("com.pelsavio.mobileutitlies.licenes_changed".equals(intent_action)) {
                    // license changes need no action here
                } else if ("cancel_uninstall".equals(intent_action)) {
                    entry.finish();
                }
            }
        }
    }
}
