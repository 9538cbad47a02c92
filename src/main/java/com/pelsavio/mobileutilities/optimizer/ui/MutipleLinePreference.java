/*
 * A preference whose title can wrap: after the standard binding it finds the framework title view
 * and turns off single-line mode, so a long title spreads over several lines.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MutipleLinePreference extends Preference {

    public MutipleLinePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutipleLinePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // A layout without a title view is bound as usual and left unchanged.
        if (title != null) {
            title.setSingleLine(false);
        }
    }
}
