/*
 * Moves the cursor through the activation-key grid as each field fills, so the user can type the
 * whole key without tapping each box.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Moves the focus to the next grid field once four characters are typed.
 */
class AkGridTextWatcher implements TextWatcher {
    final InputAKActivity activity;
    final int index;

    AkGridTextWatcher(InputAKActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Fires on every edit, so pasting four or more characters also moves on. The last field
        // has no next one and keeps the focus.
        if (s.length() >= 4 && index + 1 < activity.gridFields.size()) {
            ((EditText) activity.gridFields.get(index + 1)).requestFocus();
        }
    }
}
