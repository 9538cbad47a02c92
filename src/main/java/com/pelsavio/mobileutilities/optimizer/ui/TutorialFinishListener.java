/*
 * Click handler that calls the tutorial activity's finishTutorial and then finishes the activity,
 * so finishTutorial runs while the activity is still open.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.view.View;

class TutorialFinishListener implements View.OnClickListener{
    final TutorialActivity activity;
    
    TutorialFinishListener(TutorialActivity activity) {
        this.activity = activity;
    }
    
        @Override
        public void onClick(View v) {
            activity.finishTutorial();
            activity.finish();
        }

    }
