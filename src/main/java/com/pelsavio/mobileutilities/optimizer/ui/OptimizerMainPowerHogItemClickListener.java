/*
 * Opens the detail screen for a tapped top apps row, passing its BatterySipperExtend as the
 * detail_info extra and its icon through AppPowerDetailInfoActivity.cachedIcon, with request code
 * 2.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;

class OptimizerMainPowerHogItemClickListener implements AdapterView.OnItemClickListener {
    final OptimizerMainPowerHogActivity activity;
    
    OptimizerMainPowerHogItemClickListener(OptimizerMainPowerHogActivity activity) {
        this.activity = activity;
    }
    
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BatterySipperExtend extent = (BatterySipperExtend) activity.topAppsAdapter.getItem(position);
        Intent i = new Intent(activity, AppPowerDetailInfoActivity.class);
        i.putExtra("detail_info", extent);
        // Set before startActivityForResult so the static field already holds this row's icon when
        // the next screen starts.
        AppPowerDetailInfoActivity.cachedIcon = extent.getIcon();
        activity.startActivityForResult(i, 2);
    }
}
