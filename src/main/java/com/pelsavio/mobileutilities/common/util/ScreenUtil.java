package com.pelsavio.mobileutilities.common.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

/**
 * Helpers for screen orientation.
 */
public class ScreenUtil {

    /**
     * Lock the screen orientation of the activity to portrait.
     * @param activity the activity whose orientation is locked
     */
    public static void lockOrientation(Activity activity) {
        /* lock screen orientation */
        /* Workaround: Just for honeycomb */
        if(Build.VERSION.SDK_INT == 11) // 11 is honeycomb
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
