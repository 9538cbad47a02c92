package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A signed-in or created account opens the main screen; a network error shows dialog 100.
 */
class EntryResultReceiver extends BroadcastReceiver {
    final Entry entry;

    EntryResultReceiver(Entry entry) {
        this.entry = entry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("longevity.createaccount.net.error".equals(intent.getAction())) {
            // Entry must create the managed dialog for id 100.
            entry.showDialog(100);
        } else {
            entry.startMainActivity();
        }
    }
}
