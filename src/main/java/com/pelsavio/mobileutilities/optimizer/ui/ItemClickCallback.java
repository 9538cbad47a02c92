/*
 * Callback for a tap on an item, given the tapped view and its position.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

public interface ItemClickCallback {
    void onItemClick(View view, int position);
}
