package com.pelsavio.mobileutilities.optimizer.billing;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The keyboard's next/done action moves to the next grid field; on the last one it submits.
 */
class AkGridEditorActionListener implements TextView.OnEditorActionListener {
    final InputAKActivity activity;
    final int index;

    AkGridEditorActionListener(InputAKActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * Consumes every editor action, whatever actionId is. index is this field's position in
     * gridFields.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (index + 1 < activity.gridFields.size()) {
            ((EditText) activity.gridFields.get(index + 1)).requestFocus();
        } else {
            activity.submitButton.performClick();
        }
        return true;
    }
}
