/*
 * Skip button handler that runs finishTutorial on the tutorial activity and then finishes the
 * activity, in that order.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class TutorialSkipListener implements View.OnClickListener{
    final TutorialActivity activity;
    
    TutorialSkipListener(TutorialActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void onClick(View v) {
            activity.finishTutorial();
            activity.finish();
        }

    }
