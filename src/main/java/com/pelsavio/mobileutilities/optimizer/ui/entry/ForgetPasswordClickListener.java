/*
 * A click asks Login to show managed dialog 102, which the OK and cancel listeners later remove.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
    final Login login;

    ForgetPasswordClickListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.showDialog(102);
    }
}
