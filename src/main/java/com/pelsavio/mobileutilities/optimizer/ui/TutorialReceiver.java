package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes the main screen's widget positions (PositionView's broadcast, extra "Position") and hands
 * them to the tutorial's ViewFlow.
 */
class TutorialReceiver extends BroadcastReceiver {
    final TutorialActivity activity;

    TutorialReceiver(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Broadcasts without the "Position" int array, or arriving before viewFlow exists, are
        // dropped and not kept for later.
        if (extras != null && extras.getIntArray("Position") != null && activity.viewFlow != null) {
            // setSavedPositions also requests a layout, so the new positions are applied.
            activity.viewFlow.setSavedPositions(new FlowSavedPositions(activity.viewFlow, extras));
        }
    }
}
