/*
 * Static title bar setup shared with TitleIconClickListener. setTitleBar stores the activity and
 * mode in static fields and sets the title text. In OTHER mode it also wires the title icon to one
 * shared listener, which reads those static fields when tapped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.mobileutilities.optimizer.R;

public class TitleBar {
    static Activity activity = null;
    static TitleBarMode mode;
    static View.OnClickListener titleIconListener = new TitleIconClickListener();

    public static void setTitleBar(Activity a, int stringId, TitleBarMode tMode) {
        // A null activity returns early and keeps the previously stored activity and mode.
        if (a == null)
            return;
        activity = a;
        mode = tMode;

        TextView titleName = (TextView) a.findViewById(R.id.tv_title_name);
        titleName.setText(stringId);
        switch (tMode) {
            case OTHER:
                ((ImageView) activity.findViewById(R.id.title_icon)).setOnClickListener(titleIconListener);
                break;
            case MAIN:
                break;
            default:
                break;
        }
    }

}
