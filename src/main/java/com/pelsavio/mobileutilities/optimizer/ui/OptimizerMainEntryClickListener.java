/*
 * Click handler that asks the main entry screen to show its cross-sell content through
 * showCrossSell.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class OptimizerMainEntryClickListener implements View.OnClickListener {
    final OptimizerMainEntry entry;
    
    OptimizerMainEntryClickListener(OptimizerMainEntry entry) {
        this.entry = entry;
    }

    public void onClick(View view) {
        entry.showCrossSell();
    }
}
