/*
 * Timer task that draws one animation frame on each placed widget size and then advances through
 * the shared icon and color tables of WidgetUpdateService. Sizes with no widget placed are
 * skipped.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import android.content.Context;

import java.util.TimerTask;

/**
 * <p>
 * Description: Changes widget display during optimization running
 * </p>
 */
class WidgetIconTimerTask extends TimerTask {
    Context context;
    /**
     * iconIndex cycles 0..7 over the eight icons per size and colorIndex 0..2 over three colors,
     * so a pairing repeats every 24 runs; at the 100 ms period set by startUpdates, that is 2.4
     * seconds.
     */
    int iconIndex = 0;
    int colorIndex = 0;
    /**
     * Passed unchanged to every show call.
     */
    int mode = 0;

    /**
     * Constructor
     * @param context1 Context
     * @param mode1 Optimization mode
     */
    public WidgetIconTimerTask(Context context1, int mode1) {
        mode = mode1;
        context = context1;
    }

    @Override
    public void run() {
        if (WidgetUpdater.hasWidget1x1(context)) {
            WidgetUpdater.showWidget1x1Optimizing(context.getApplicationContext(), WidgetUpdateService.icons1x1[iconIndex], WidgetUpdateService.colors[colorIndex], mode);
        }
        if (WidgetUpdater.hasWidget2x1(context)) {
            WidgetUpdater.showWidget2x1Optimizing(context.getApplicationContext(), WidgetUpdateService.icons2x1[iconIndex], WidgetUpdateService.colors[colorIndex], mode);
        }
        if (WidgetUpdater.hasWidget4x1(context)) {
            WidgetUpdater.showWidget4x1Optimizing(context.getApplicationContext(), WidgetUpdateService.icons4x1[iconIndex], WidgetUpdateService.colors[colorIndex], mode);
        }
        iconIndex++;
        colorIndex++;
        if (iconIndex > 7) {
            iconIndex = 0;
        }
        if (colorIndex > 2) {
            colorIndex = 0;
        }
    }

}
