/*
 * Starts the system uninstall screen for the given package, then reports success and closes the
 * detail screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UninstallClickListener implements View.OnClickListener {

    final AppPowerDetailInfoActivity activity;
    final String packageName;

    UninstallClickListener(AppPowerDetailInfoActivity activity, String packageName)
    {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view)
    {
        try {
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
            activity.startActivity(uninstallIntent);
            // RESULT_OK is set once the uninstall screen is launched, not once the app is gone; if
            // launching throws, the catch skips this and finish, so the screen stays open.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
