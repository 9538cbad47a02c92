/*
 * Groups the views of one app row (icon, texts, check box, status, progress bar and layouts) as
 * plain fields that callers set and read directly, with no logic of its own.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppPowerViewHolder {

    RelativeLayout layout;
    ImageView icon;
    TextView title;
    TextView summary;
    TextView sizeText;
    CheckBox checkBox;
    TextView statusText;
    LinearLayout container;
    ProgressBar progressBar;

}
