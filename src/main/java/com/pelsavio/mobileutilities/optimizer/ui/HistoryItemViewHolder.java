/*
 * Caches the four text views of one history row; the adapter stores it in the row's tag.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.TextView;

class HistoryItemViewHolder {
	TextView nameView;
	TextView contentView;
	TextView dateView;
	TextView timeView;
}
