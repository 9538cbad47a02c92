/*
 * Click handler that moves the tutorial's viewFlow one page forward through showNext.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class TutorialNextListener implements View.OnClickListener{
    final TutorialActivity activity;
    
    TutorialNextListener(TutorialActivity activity) {
        this.activity = activity;
    }
        
        @Override
        public void onClick(View v) {
            activity.viewFlow.showNext();
        }
    }
