/*
 * Gates the app on EULA acceptance stored in AppPreferences. onCreate registers the
 * "cancel_uninstall" receiver and goes straight on when the EULA is already accepted. onResume
 * shows the EULA dialog until it is accepted. Accepting stores the flag, starts the service,
 * refreshes widgets and opens OptimizerMainEntry. onDestroy unregisters the receiver.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.LicenseActivity;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.mobileutilities.optimizer.ui.TimeAndLinkUtils;
import com.pelsavio.mobileutilities.optimizer.widget.WidgetUpdater;

/**
 * The launcher: asks for the EULA (readable in LicenseActivity) until it is accepted, then opens the main screen with the
 * incoming tab_select. While another edition's uninstall is being asked, it waits for
 * "cancel_uninstall".
 */
public class WelcomePageActivity extends Activity {

	/**
	 * This is the id passed to showDialog; onCreateDialog returns null for any other id.
	 */
	static final int DIALOG_EULA = 1;

	private final CancelUninstallReceiver cancelUninstallReceiver = new CancelUninstallReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.lockOrientation(this);
		setContentView(R.layout.welcome_page);

		// The package-name category means only broadcasts that carry that category reach the
		// receiver.
		IntentFilter filter = new IntentFilter("cancel_uninstall");
		filter.addCategory(getPackageName());
		registerReceiver(cancelUninstallReceiver, filter);

		// If handleAccountState takes over, the page stays open; onResume then sees the flag set
		// and skips the dialog.
		if (AppPreferences.isEulaAccepted()) {
			openMainEntry();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is checked on every resume, so coming back from LicenseActivity brings the
		// agreement back until it is accepted.
		if (!AppPreferences.isEulaAccepted()) {
			showDialog(DIALOG_EULA);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(cancelUninstallReceiver);
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG_EULA) {
			return null;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.welcome_eula_title)
				.setMessage(R.string.welcome_eula_message)
				.setPositiveButton(R.string.welcome_eula_accept, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						acceptEula();
					}
				})
				.setNeutralButton(R.string.welcome_eula_read, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(WelcomePageActivity.this, LicenseActivity.class));
					}
				})
				.setNegativeButton(R.string.welcome_eula_decline, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		dialog.setOnCancelListener(new WelcomePageCancelListener(this));
		dialog.setOnKeyListener(new WelcomePageKeyListener(this));
		return dialog;
	}

	void acceptEula() {
		AppPreferences.setEulaAccepted(true);
		TimeAndLinkUtils.startOptimizerService(getApplicationContext());
		TimeAndLinkUtils.refreshWidgets(getApplicationContext());
		WidgetUpdater.updateAllWidgets(getApplicationContext());
		openMainEntry();
	}

	/**
	 * Stays open while the other edition's uninstall is asked; its cancel broadcast finishes this page.
	 */
	private void openMainEntry() {
		// A true result means handleAccountState has taken over; this page stays open and
		// OptimizerMainEntry is not started.
		if (OptimizerMainEntry.handleAccountState(this)) {
			return;
		}
		Intent intent = new Intent(this, OptimizerMainEntry.class);
		// Passes on the launching intent's tab_select, or -1 when the intent carried none.
		intent.putExtra("tab_select", getIntent().getIntExtra("tab_select", -1));
		startActivity(intent);
		// Finishing removes the welcome page from the back stack, so pressing back on the main
		// screen does not return here.
		finish();
	}
}
