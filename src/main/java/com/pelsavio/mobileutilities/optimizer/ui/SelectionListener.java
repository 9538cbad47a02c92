/*
 * WhiteListAdapter calls these as its checked count leaves or reaches zero.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

public interface SelectionListener {
    public void onItemsChecked();

    public void onNoItemsChecked();
}
