/*
 * Title icon handler. In OTHER mode it starts OptimizerMainEntry from the activity last passed to
 * TitleBar.setTitleBar and then finishes that activity. In MAIN mode it does nothing.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

final class TitleIconClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        switch (TitleBar.mode) {
            case OTHER: {
                Intent intent = new Intent(TitleBar.activity,
                        OptimizerMainEntry.class);
                TitleBar.activity.startActivity(intent);
                TitleBar.activity.finish();
                break;
            }
            case MAIN:
                break;
            default:
                break;
        }
    }

}
