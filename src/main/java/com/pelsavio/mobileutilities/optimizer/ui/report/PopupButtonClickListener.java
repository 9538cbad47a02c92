/*
 * Click handler for the upgrade button on the premium report page; each click asks the adapter's
 * activity to open the purchase screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.view.View;

class PopupButtonClickListener implements View.OnClickListener {
    final ReportPagerAdapter adapter;

    PopupButtonClickListener(ReportPagerAdapter adapter0) {
        adapter = adapter0;
    }

    @Override
    public void onClick(View v) {
        // upgrade to premium
        adapter.activity.openPurchase();
    }
}
