/*
 * Row view cache for TopAppsAdapter; level records which color layout the row was inflated with.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class TopAppsViewHolder {
    ImageView icon;
    TextView name;
    ProgressBar progressBar;
    ImageView arrow;
    int level;
}
