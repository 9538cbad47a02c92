/*
 * Click handler that moves the tutorial's viewFlow back one page through showPrevious.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class TutorialPreviousListener implements View.OnClickListener{
    final TutorialActivity activity;
    
    TutorialPreviousListener(TutorialActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.viewFlow.showPrevious();
    }

}
