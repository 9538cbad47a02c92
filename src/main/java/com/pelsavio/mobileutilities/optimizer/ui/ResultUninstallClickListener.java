/*
 * Uninstall button handler. It asks the system to uninstall the shown package, then finishes the
 * result screen.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ResultUninstallClickListener implements View.OnClickListener {
	
	final MarsAlertResultActivity activity;
	
	ResultUninstallClickListener(MarsAlertResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// For example, the package name com.example.app becomes the URI package:com.example.app,
		// which is the form ACTION_DELETE expects.
		Uri uri = Uri.fromParts("package", activity.packageName, null);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		activity.startActivity(intent);
		activity.finish();
	}
}
