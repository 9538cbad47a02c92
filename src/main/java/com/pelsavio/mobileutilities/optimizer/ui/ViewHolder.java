/*
 * Caches one white list row's icon, label and checkbox views, stored as the row's tag.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    TextView label;
    CheckBox checkBox;
}
