/*
 * Click handler that closes the given AdvancedJAFActivity by calling its finish method and does
 * nothing else.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class FinishActivityListener  implements View.OnClickListener {
    final AdvancedJAFActivity activity;
    
    FinishActivityListener(AdvancedJAFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
