/*
 * Caches a row's time and token TextViews; the adapter's newView fills them and stores the holder
 * as the view's tag for bindView.
 */
package com.pelsavio.mobileutilities.common.supporttool.ui;

import android.widget.TextView;

class LogHistoryViewHolder {
    TextView timeView;

    TextView tokenView;
    final LogHistoryActivity owner;
    LogHistoryViewHolder(final LogHistoryActivity aOwner) {
        owner = aOwner;
    }
}
