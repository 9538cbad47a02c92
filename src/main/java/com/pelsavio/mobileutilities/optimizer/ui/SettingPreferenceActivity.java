/*
 * Builds the settings screen from the setting_preference XML and hands each clickable preference a
 * listener object that holds this activity, so those listeners can call back into its
 * package-private methods such as startPurchase, copyDeviceIdToClipboard, showTokenDialog or
 * refreshLicenseInfo. License and device-id rows are redrawn from LicenseManager on every resume,
 * and licenseChangeReceiver is registered for the license-changed local broadcast only between
 * onStart and onStop. Billing and log sending report back through two Handlers made in the
 * constructor: billingHandler goes to ResponseHandler when a purchase starts, and logHandler goes
 * to LogCollectionCallbackReceiver in onCreate until onDestroy clears it. Dialogs are built by
 * integer id in onCreateDialog, with 1010 to 1017 covering the purchase list, billing and network
 * errors and the three log-sending steps.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.masia.MasiaManager;
import com.pelsavio.mobileutilities.common.supporttool.logstore.LogHistoryDao;
import com.pelsavio.mobileutilities.common.supporttool.receiver.LogCollectionCallbackReceiver;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.CrashHandler;
import com.pelsavio.mobileutilities.common.supporttool.task.report.ReportTask;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.BillingService;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.ResponseHandler;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingPreferenceActivity extends PreferenceActivity {

	private final static String logTag = LogTag
			.getTag(SettingPreferenceActivity.class);
	/**
	 * Value stored in selectedItems for the row of the single purchase item in dialog 1010.
	 */
	private static final int ITEM_BUY_BASIC = 0;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog; the purchase list uses the
	 * bare literal 1010.
	 */
	private final static int BILLING_DIALOG_UNSUPPORT_VERSION = 1011;
	private final static int BILLING_DIALOG_NOSERVICE = 1012;
	private final static int BILLING_DIALOG_SERVICE_UNREACHABLE = 1013;
	private final static int NETWORK_ADDRESS_NOT_FOUND = 1014;
	private final static int LOG_SENDING_DIALOG_PROGRESS = 1015;
	private final static int LOG_AFTER_SEND_DEBUG_SELECTION = 1016;
	private final static int LOG_TOKEN_AFTER_SENDING_DIALOG = 1017;
	/**
	 * Created lazily by startPurchase and reused for later purchases; onDestroy unbinds it and
	 * sets it back to null.
	 */
	BillingService billingService;
	/**
	 * Maps a row position in the purchase list to an item constant; with the one "buy now" row,
	 * position 0 maps to ITEM_BUY_BASIC (0).
	 */
	SparseIntArray selectedItems;
	private Preference licenseInfoPref;
	private Preference deviceIdPref;
	/**
	 * Bundle key under which showTokenDialog passes the token to onCreateDialog for dialog 1017.
	 */
	private final String tokenKey = "token";
	/**
	 * Kept so the progress dialog can still be dismissed directly when dismissDialog(1015) throws.
	 */
	private AlertDialog sendingLogDialog;
	private ProgressBar sendingBar;
	private Preference activatePref = null;
	private Preference aboutPref;
	private Preference helpPref;
	private CheckBoxPreference masiaEnablePref;
	private LicenseChangeReceiver licenseChangeReceiver = null;
	/**
	 * Null whenever no wait dialog is held; showWaitDialog builds a new one only in that state.
	 */
	private ProgressDialog waitDialog = null;

	/**
	 * The handlers and receiver are built here, before onCreate, so logHandler already exists when
	 * onCreate hands it to LogCollectionCallbackReceiver.
	 */
	public SettingPreferenceActivity() {
		super();
		selectedItems = new SparseIntArray();
		licenseChangeReceiver = new LicenseChangeReceiver(this);

		billingHandler = new SettingsMessageHandler(this);
		waitDialog = null;
		logHandler = new ResultMessageHandler(this);
	}

	// Dismisses the log sending dialog and extracts the result stored under
	// the given key from the message
	final String extractResult(Message msg, String key) {
		// Activity.dismissDialog throws if dialog 1015 was never shown through showDialog, so the
		// catch falls back to dismissing the stored dialog itself.
		try {
			this.dismissDialog(1015);
		} catch (Exception e) {
			if (sendingLogDialog != null && sendingLogDialog.isShowing())
				sendingLogDialog.dismiss();

		}
		// Returns "" when msg is null; if the bundle holds no entry for key, the null from get is
		// returned as is.
		String retry = "";
		if (msg != null) {

			Bundle b = msg.getData();

			retry = (String) b.get(key);
			if (retry != null && !retry.equals("")) {

				Log.d(logTag, "get result is: " + retry);

			}
		}
		return retry;
	}

	/**
	 * Must run after addPreferencesFromResource, since every lookup below finds a preference by
	 * its key in that XML.
	 */
	private void bindPreferences() {
		licenseInfoPref = findPreference("license_info");
		deviceIdPref = findPreference("device_id");
		deviceIdPref
				.setOnPreferenceClickListener(new PreferenceActionListener(this));
		deviceIdPref.setTitle(deviceIdPref.getTitle() + " "
				+ getString(R.string.click_to_copy));

		activatePref = findPreference("activate");
		aboutPref = findPreference("about");
		helpPref = findPreference("help");
		masiaEnablePref = (CheckBoxPreference) findPreference("masia_enable");
		// The checkbox starts from MasiaManager's current enabled state rather than from whatever
		// value the preference has stored.
		masiaEnablePref.setChecked(MasiaManager.getInstance(
				getApplicationContext()).isEnabled());
		masiaEnablePref
				.setOnPreferenceChangeListener(new MasiaPreferenceChangeListener(
						this));

		activatePref
				.setOnPreferenceClickListener(new ResetPreferenceClickListener(
						this));
		aboutPref.setOnPreferenceClickListener(new AboutPreferenceClickListener(
				this));
		helpPref.setOnPreferenceClickListener(new RefreshPreferenceClickListener(
				this));
		// With licensing off, the license row is removed from its category; the field still refers
		// to it, so refreshLicenseInfo goes on setting its text without anything on screen
		// changing.
		if (!LicenseManager.enabled) {
			PreferenceCategory cat = (PreferenceCategory) findPreference("category_license");
			cat.removePreference(licenseInfoPref);
		}

		Preference logPref = findPreference("send_log_preference");
		logPref.setOnPreferenceClickListener(new ShowDialog1016ClickListener(
				this));

		Preference logHistoryPref = findPreference("diagnostic_log_history_preference");
		logHistoryPref
				.setOnPreferenceClickListener(new SettingsLogHistoryListener(
						this));
	}

	// Binds the billing service, registers the response handler, shows the
	// wait dialog and starts the purchase on a background thread
	final void startPurchase(String id) {
		Log.d(logTag, "GC productID = " + id);

		// The service is attached to the application context, not the activity, and is created
		// only once per activity instance.
		if (billingService == null) {
			billingService = new BillingService();
			billingService.attachContext(getApplicationContext());
		}

		// register handler
		Handler handler = this.billingHandler;
		// Gives ResponseHandler this activity and billingHandler to report to; onStop clears it
		// again.
		ResponseHandler.setActivity(SettingPreferenceActivity.this, handler);
		// display wait dialog
		waitDialog = null;
		showWaitDialog();

		// start the purchase in the background
		new Thread(new ApplyValueRunnable(this, id)).start();

	}

	final void startActivateActivity() {
		Intent intent = new Intent();
		// REORDER_TO_FRONT brings an existing ActivateActivity forward instead of stacking a
		// second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(this, ActivateActivity.class);
		startActivity(intent);
	}

	final void openHelp() {
		Intent in = new Intent(this, HelpActivity.class);
		in.putExtra("anchor", "#");
		startActivity(in);
	}

	/**
	 * Picks texts from license type and plan: type 0 with plan 1 gives the free text and plain
	 * activate title and summary; type 0 with any other plan gives the premium text and the renew
	 * title and summary; type 1 gives the trial text with the plain summary; any other type gives
	 * the premium text and renew texts.
	 */
	final void refreshLicenseInfo() {
		int title = R.string.activate_title;
		int desc = R.string.activate_description;
		LicenseManager lm = LicenseManager.getInstance(this);
		int type = lm.getLicenseType();
		String licenseTypeText;
		if (type == 0) {
			licenseTypeText = getString(R.string.free_version);
			desc = R.string.activate_description;
			int planId = lm.getPlanId();
			if (planId == 1) {
				licenseTypeText = getString(R.string.free_version);
			} else {
				licenseTypeText = getString(R.string.premium_version);
				desc = R.string.activate_description_renew;
				title = R.string.activate_title_renew;
			}
		} else if (type == 1) {
			licenseTypeText = getString(R.string.trial_version);
			desc = R.string.activate_description;
		} else {
			licenseTypeText = getString(R.string.premium_version);
			desc = R.string.activate_description_renew;
			title = R.string.activate_title_renew;
		}

		// The license row's title is the package name; its summary carries the type and expiry.
		licenseInfoPref.setTitle(getPackageName());
		activatePref.setTitle(title);
		activatePref.setSummary(desc);

		// With no expiry (time 0 or below) the summary reads the type text followed by ": --";
		// otherwise the time in milliseconds is formatted with the device's date format.
		String expirationTime = "--";
		long time = lm.getExpirationTime();
		if (time > 0) {
			expirationTime = DateFormat.getDateFormat(
					getApplicationContext()).format(
					Long.valueOf(time));
		}

		licenseInfoPref.setSummary(licenseTypeText + ": " + expirationTime);

		String deviceId3 = DeviceIdUtil.getDeviceId3(getApplicationContext());
		deviceIdPref.setSummary(deviceId3);
	}

	/**
	 * Does nothing if a dialog is already held; any exception from show is swallowed and
	 * waitDialog stays set.
	 */
	private void showWaitDialog() {
		if (this.waitDialog == null) {
			this.waitDialog = new ProgressDialog(this);
			this.waitDialog.setMessage(getResources().getString(R.string.wait));
			this.waitDialog.setIndeterminate(true);

			this.waitDialog.setCancelable(true);

			this.waitDialog
					.setOnCancelListener(new FinishOnCancelListener(this));

			this.waitDialog.setOnKeyListener(new FinishOnBackKeyListener(this));

			try {
				this.waitDialog.show();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * The reference is cleared whether or not dismiss succeeds, so a failed dismiss never blocks
	 * the next showWaitDialog.
	 */
	final void dismissWaitDialog() {
		if (this.waitDialog != null) {
			try {
				this.waitDialog.dismiss();
				this.waitDialog = null;
			} catch (Exception e) {
				this.waitDialog = null;
			}

		}
	}

	/**
	 * Sent as a normal system broadcast, not through LocalBroadcastManager, with "General" under
	 * ReportTask.tCodeKey.
	 */
	final void sendLogCollectBroadcast() {
		// Ask the log collection task to collect the general logs
		Intent intent = new Intent(
				"com.pelsavio.mobileutilities.common.supporttool.LOG_COLLECT_TASK");
		intent.putExtra(ReportTask.tCodeKey, "General");
		sendBroadcast(intent);
	}

	Handler logHandler;
	private Handler billingHandler;

	/**
	 * Shows dialog 1017 with the token first, then records the token and the current time in
	 * LogHistoryDao; any exception is printed and swallowed, so a failed insert does not close the
	 * dialog.
	 */
	final void showTokenDialog(String token) {
		try {
			Bundle b = new Bundle();
			b.putString(tokenKey, token);
			this.showDialog(LOG_TOKEN_AFTER_SENDING_DIALOG, b);
			long time = new Date().getTime();
			long r = LogHistoryDao.getInstance(getApplicationContext())
					.insertLog(token,
							time);
			Log.d(logTag, "Add log hostory row:" + r + "," + token + "," + time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when the path is null or the file is absent; the result of delete is not
	 * checked.
	 */
	final void deleteLogFile() {
		String path = (CrashHandler
				.getCrashLogPath(getApplicationContext()));
		File file = null;
		if ((path != null) && ((file = new File(path)).exists())) {
			file.delete();
		}
	}

	void copyDeviceIdToClipboard() {
		String id = DeviceIdUtil.getDeviceId3(getApplicationContext());
		Log.d(logTag, "DeviceID: " + id);
		// Uses the older android.text.ClipboardManager, which setText fills with plain text; a
		// long toast then confirms the copy.
		ClipboardManager clipbord = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		clipbord.setText(id);

		Toast.makeText(getApplicationContext(),
				getString(R.string.toast_device_copied), Toast.LENGTH_LONG)
				.show();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Preferences must be loaded before bindPreferences looks them up, and logHandler is
		// registered only after the screen is bound.
		super.onCreate(savedInstanceState);

		setTitle(R.string.settings);
		addPreferencesFromResource(R.xml.setting_preference);
		bindPreferences();
		LogCollectionCallbackReceiver.setCallbackHandler(logHandler);
	}

	/**
	 * The shared message layout and its support link are inflated on every call but used only by
	 * the three billing error cases.
	 */
	protected Dialog onCreateDialog(int id,Bundle args) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.ikb_dialog_message, null);
		TextView textView = (TextView) layout
				.findViewById(R.id.tv_dialog_message);
		SupportDetailLink supportLink = (SupportDetailLink) layout
				.findViewById(R.id.ikb_support_link);

		Builder builder;
		AlertDialog dialog = null;

		switch (id) {
		// Builds a one-row list; items.size() - 1 is 0 here, so row 0 is mapped to ITEM_BUY_BASIC
		// for PurchaseTestItemListener.
		case 1010:
			List<String> items = new ArrayList<String>(4);

			items.add(getString(R.string.buy_now));

			selectedItems.put(items.size() - 1, SettingPreferenceActivity.ITEM_BUY_BASIC);

			builder = new AlertDialog.Builder(this)
					.setTitle(R.string.extend_license_title).setItems(
							items.toArray(new String[0]),
							new PurchaseTestItemListener(this));

			dialog = builder.create();

			break;

		// The billing error dialogs cannot be cancelled, so they close only through their OK
		// button.
		case BILLING_DIALOG_UNSUPPORT_VERSION:

			textView.setText(R.string.in_app_billing_unsupport_msg);
			supportLink.setHide(true);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.in_app_billing_unsupport_title)
					.setView(layout).setCancelable(false)
					.setPositiveButton(R.string.ok,
							new SettingsDialogDismissListener(this)).create();

			break;
		case BILLING_DIALOG_NOSERVICE:

			textView.setText(R.string.in_app_billing_noservice_msg);
			supportLink.setHide(true);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.in_app_billing_unsupport_title)
					.setView(layout).setCancelable(false)
					.setPositiveButton(R.string.ok,
							new SettingsDialogDismissListener(this)).create();

			break;

		// Unlike the billing errors, this dialog uses a plain message and can be cancelled.
		case NETWORK_ADDRESS_NOT_FOUND:

			builder = new AlertDialog.Builder(this);

			dialog = builder
					.setTitle(R.string.network_error)
					.setMessage(
							getResources().getString(
									R.string.create_account_server_unreachable))
					.setCancelable(true)
					.setPositiveButton(R.string.ok,
							new SettingsNoOpDialogListener(this)).create();
			break;

		case BILLING_DIALOG_SERVICE_UNREACHABLE:

			textView
					.setText(R.string.in_app_billing_service_unreach_msg);
			supportLink.setHide(true);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.in_app_billing_unsupport_title)
					.setView(layout).setCancelable(false)
					.setPositiveButton(R.string.ok,
							new SettingsAltDialogDismissListener(this)).create();

			break;
		// Stores the dialog and its indeterminate bar in fields so extractResult and case 1017 can
		// dismiss it directly.
		case LOG_SENDING_DIALOG_PROGRESS: {
			View logLayout = getLayoutInflater().inflate(
					R.layout.send_log_dialog, null);
			sendingBar = (ProgressBar) logLayout
					.findViewById(R.id.sending_bar);
			sendingBar.setIndeterminate(true);
			sendingLogDialog = new AlertDialog.Builder(this).create();
			sendingLogDialog
					.setTitle(getString(R.string.sending_alert_dialog_title));
			sendingLogDialog.setView(logLayout);

			sendingLogDialog
					.setOnCancelListener(new DismissCancelListener(this));
			dialog = sendingLogDialog;
			break;
		}
		case LOG_AFTER_SEND_DEBUG_SELECTION:
			builder = new AlertDialog.Builder(this);
			dialog = builder
					.setTitle(
							getString(R.string.send_debug_log_alert_dialog_title))
					.setMessage(
							getString(R.string.send_debug_log_alert_dialog_message))
					.setPositiveButton(R.string.ok,
							new ShowDialogAndRefreshListener(this))
					.setNegativeButton(R.string.cancel,
							new DismissButtonListener(this)).create();
			break;
		// The progress dialog 1015 is dismissed before the token dialog is built; if dismissDialog
		// throws, the stored dialog is dismissed and dropped instead.
		case LOG_TOKEN_AFTER_SENDING_DIALOG:
			String token = "";
			try {
				this.dismissDialog(1015);

			} catch (Exception ignore) {
				if (sendingLogDialog != null) {
					sendingLogDialog.dismiss();
					sendingLogDialog = null;
				}
			}

			// With no bundle the token stays "", so the dialog shows the label with an empty
			// token.
			if (args != null) {
				token = args.getString(tokenKey);
			}

			LayoutInflater mInflater = getLayoutInflater();
			View layoutTokenLog = mInflater.inflate(
					R.layout.show_log_token_dialog, null);

			TextView tv_token = (TextView) layoutTokenLog
					.findViewById(R.id.send_log_token);
			TextView tv_tokenText = (TextView) layoutTokenLog
					.findViewById(R.id.send_log_token_text);

			tv_token.setText(getString(R.string.token_alert_dialog_token_msg)
					+ " " + token);
			tv_tokenText.setText(getString(R.string.token_alert_dialog_message));
			// Build.VERSION.SDK is parsed as an integer; below Honeycomb (API 11) both texts are
			// set to the white color resource.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				tv_token.setTextColor(getResources().getColor(R.color.white));
				tv_tokenText.setTextColor(getResources().getColor(R.color.white));
				
			}
			dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.token_alert_dialog_title))
					.setView(layoutTokenLog)
					.setOnCancelListener(new DismissOnCancelListener(this))
					.setPositiveButton(R.string.ok,
							new DismissItemListener(this)).create();
			break;

		}

		// Null for any id not handled above.
		return dialog;
	}

	

	/**
	 * Unbind failures are printed and ignored so that the callback handler is still cleared below.
	 */
	protected void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "SettingPreferenceActivity onDestroy");
		try {
			if (this.billingService != null) {
				this.billingService.unbindMarketService();
				this.billingService = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the handler set in onCreate so LogCollectionCallbackReceiver no longer holds this
		// activity's handler.
		LogCollectionCallbackReceiver.setCallbackHandler(null);
	}

	/**
	 * Redrawing on every resume picks up license changes made while this screen was in the
	 * background.
	 */
	protected void onResume() {
		super.onResume();
		refreshLicenseInfo();
	}

	@Override
	protected void onStart() {
		// Paired with onStop, so license-changed broadcasts reach licenseChangeReceiver only while
		// the activity is started.
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelsavio.mobileutitlies.licenes_changed");
		LocalBroadcastManager
				.getInstance(getApplicationContext()).registerReceiver(
						licenseChangeReceiver, filter);
	}

	@Override
	protected void onStop() {
		// Also drops the wait dialog and clears the activity given to ResponseHandler in
		// startPurchase, so billing responses are not routed here after the screen stops.
		super.onStop();
		this.dismissWaitDialog();
		ResponseHandler.clearActivity();
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(licenseChangeReceiver);
	}

}
