/*
 * Click handler that starts InputAKActivity with an explicit intent through startActivityForResult
 * and request code 0, so the result comes back to ActivateActivity's onActivityResult.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.mobileutilities.optimizer.billing.InputAKActivity;

class StartInputAKListener implements View.OnClickListener {

    final ActivateActivity activity;

    StartInputAKListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, InputAKActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
