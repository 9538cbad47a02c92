/*
 * Caches one report row's three child views so that recycled rows skip findViewById.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	ImageView circleIcon;
	ImageView lineIcon;
	TextView dateText;
}
