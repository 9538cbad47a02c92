/*
 * A check box preference that hides its title and keeps the summary and check box: after the
 * standard binding it sets the framework title view to GONE, so the title takes no space in the
 * row.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class OnlySummaryCheckBoxPreference extends CheckBoxPreference {

    public OnlySummaryCheckBoxPreference(Context context) {
        super(context);
    }

    public OnlySummaryCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlySummaryCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // A layout with no title view is bound as usual, with nothing hidden.
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }
}
