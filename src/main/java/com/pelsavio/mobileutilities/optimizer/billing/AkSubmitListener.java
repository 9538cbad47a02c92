/*
 * Joins the five InputAKActivity grid fields into one upper-cased, dash-separated key. It shows an
 * error text when a field is short or the key fails isValidAk, and otherwise starts AkSubmitTask
 * with the key.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import com.pelsavio.mobileutilities.optimizer.R;

class AkSubmitListener implements View.OnClickListener {
    final InputAKActivity activity;

    AkSubmitListener(InputAKActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v) {
        String ak = "";
        // Fields are read in list order, and a dash goes before every field but the first, so
        // "abcd" in all five fields becomes "abcd-abcd-abcd-abcd-abcd" before upper-casing.
        for (int i = 0; i < activity.gridFields.size(); i++) {
            EditText wtf = (EditText) activity.gridFields.get(i);
            String retval = wtf.getText().toString();

            // Only fewer than four characters stops here; a longer field passes this check and is
            // rejected later by the 24-character check in isValidAk.
            if (retval == null || retval.length() < 4) {
                activity.errorText.setVisibility(View.VISIBLE);
                activity.errorText.setText(R.string.enter_ak_err_msg_empty);
                return;
            }

            if (i != 0) {
                retval = "-" + retval;
            }
            ak += retval;
        }

        ak = ak.toUpperCase();

        if (!activity.isValidAk(ak)) {
            activity.errorText.setVisibility(View.VISIBLE);
            activity.errorText.setText(R.string.enter_ak_err_msg_wrong);

        } else {
            // Go...
            new AkSubmitTask(activity).execute(new String[]{ak});
        }
    }
}
