/*
 * Handles user sign-in. attemptLogin checks the account against an email-shaped pattern, the
 * password length and the EULA checkbox. It then hides the keyboard, starts LoginTask with a
 * LoginCallback holding this activity, and shows a cancellable progress dialog. handleMessage
 * dispatches on result codes. Code 1001 builds a DeviceRegistration from stored account data and
 * device details and starts RegistrationTask. Code 1003 records the sign-in, refreshes widgets,
 * broadcasts success and closes the screen. Codes 1002 and 1004 dismiss the dialog and turn arg1
 * into either a toast or the end-of-service dialog 101. Static fields carry a prefilled account
 * into the next onResume.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.LocaleMap;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.AppVersion;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.account.DeviceRegistration;
import com.pelsavio.mobileutilities.optimizer.account.LoginCredentials;
import com.pelsavio.mobileutilities.optimizer.account.LoginTask;
import com.pelsavio.mobileutilities.optimizer.account.RegistrationTask;
import com.pelsavio.mobileutilities.optimizer.account.storage.AccountStore;
import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.ui.SupportDetailLink;
import com.pelsavio.mobileutilities.optimizer.widget.WidgetUpdater;

import java.util.regex.Pattern;

/**
 * Sign-in screen.
 */

public class Login extends Activity {

	public static final String logTag = LogTag.getTag(Login.class);
	/**
	 * Both fields are static, so any code can set them before this screen resumes; onResume uses
	 * them once.
	 */
	public static boolean hasPrefilledAccount = false;
	public static String prefilledAccount = null;
	public static boolean pendingFlag = false;
	/**
	 * Stays at -1 until handleErrorCode stores one of the three codes that open dialog 101;
	 * onCreateDialog reads it to choose the FunID.
	 */
	public int errorCode = -1;
	/**
	 * Static and overwritten on every sign-in attempt, so all instances share the last values
	 * entered.
	 */
	static String username;
	static String password;

	Handler handler = new LoginHandler(this);
	AccountStore accountManager;
	Button signInButton;
	EditText accountField;
	EditText passwordField;
	TextView forgetPasswordView;
	CheckBox eulaCheckBox;
	ProgressDialog progressDialog;

	/**
	 * Codes of zero or less, and unlisted codes, fall through to the generic message. 95000505
	 * shows the invalid-credentials toast. The three codes in the second branch skip the toast and
	 * open dialog 101.
	 */
	final void handleErrorCode(final int errorCode) {
		int messageId = R.string.normal_error;
		if (errorCode > 0) {
			if (errorCode == 95000505) {
				messageId = R.string.invalid_account_or_password;
			} else if (errorCode == 95000606
					|| errorCode == 95000518
					|| errorCode == 95000519) {
				// Stored before showDialog so that onCreateDialog can read it while building
				// dialog 101.
				this.errorCode = errorCode;
				showDialog(101);
				return;
			}
		}
		showToast(messageId, Toast.LENGTH_LONG);
	}

	final void showToast(final int messageId, final int duration) {
		Toast.makeText(getApplicationContext(), getString(messageId), duration)
				.show();
	}

	/**
	 * Static and given the activity, so click and key listeners can start the same attempt.
	 */
	static void attemptLogin(final Login login) {
		username = login.accountField.getText().toString();
		password = login.passwordField.getText().toString();
		if (username != null && (username.length() > 0 || password != null) && password.length() > 0) {
			final String account = username;
			if (!Pattern.compile("^([\\w\\-]+)([\\w\\.\\-]*)@([\\w\\-]+)\\.([\\w\\-]*)\\w+([-.]\\w+)*$").matcher(account)
					.matches()) {
				login.showToast(R.string.invalid_account_or_password, Toast.LENGTH_LONG);
			} else {
				final String pass = password;
				// Accepts 4 to 50 characters of any kind except line terminators; "abc" is
				// rejected and "abcd" passes.
				if (!Pattern.compile("^.{4,50}$").matcher(pass).matches()) {
					login.showToast(R.string.invalid_account_or_password, Toast.LENGTH_LONG);
				} else if (!login.eulaCheckBox.isChecked()) {
					login.showToast(R.string.eula_not_agreed, Toast.LENGTH_SHORT);
				} else {
					// getCurrentFocus can return null, which throws here; that exception is
					// swallowed and the sign-in still proceeds.
					try {
						((InputMethodManager) login.getSystemService("input_method"))
								.hideSoftInputFromWindow(login.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
					}
					final LoginCredentials credentials = new LoginCredentials();
					credentials.account = username;
					credentials.password = password;
					// The task is started before the dialog is built; the dialog's cancel listener
					// gets the activity so a cancel can be handled there.
					new LoginTask(credentials).execute(new LoginCallback(login));
					login.progressDialog = new ProgressDialog(login);
					login.progressDialog.setMessage(login.getResources().getString(R.string.wait));
					login.progressDialog.setIndeterminate(true);
					login.progressDialog.setCancelable(true);
					login.progressDialog.setOnCancelListener(new LoginCancelListener(login));
					try {
						login.progressDialog.show();
					} catch (Exception e) {
					}
				}
			}
		} else {
			login.showToast(R.string.all_info_needed, Toast.LENGTH_SHORT);
		}
	}

	static void handleMessage(final Login login, final Message message) {
		switch (message.what) {
		// Runs after a successful sign-in. The auth key and serial number are read from
		// AccountStore, and the remaining fields come from the device, the app version and fixed
		// values.
		case 1001: {
			// signed in, now register this device
			final DeviceRegistration registration = new DeviceRegistration();
			final String locale = LocaleMap.normalizeLocale(login.getResources().getConfiguration().locale
					.toString());
			registration.authKey = login.accountManager.getAuthKey();
			registration.serialNumber = login.accountManager.getSerialNumber();
			registration.locale = locale;
			registration.model = Build.MODEL;
			registration.uniqueId = DeviceIdUtil.getDeviceId3(login);
			registration.appVersion = AppVersion.getVersionName(login);
			// Uses the same product id, MS20, that CreateAccount sends as PID, with an empty
			// vendor id.
			registration.productId = "MS20";
			registration.vendorId = "";
			new RegistrationTask(registration).execute(new RegistrationCallback(login));
			break;
		}
		// 1002 and 1004 are handled the same way: arg1 carries the server code passed to
		// handleErrorCode.
		case 1002: {
			login.dismissProgressDialog();
			int what = message.what;
			login.handleErrorCode(message.arg1);
			break;
		}
		// The success broadcast carries this package as category, so the receiver that Entry
		// registers with that action and category receives it before this screen closes.
		case 1003: {
			login.dismissProgressDialog();
			login.accountManager.markSignedIn();
			OptimizerSettings.setRegistered();
			WidgetUpdater.refreshAllWidgets(login.getApplicationContext());
			final Intent intent = new Intent("longevity.login.success");
			intent.addCategory(login.getPackageName());
			login.sendBroadcast(intent);
			login.finish();
			break;
		}
		case 1004: {
			login.dismissProgressDialog();
			int what = message.what;
			login.handleErrorCode(message.arg1);
			break;
		}
		default:
			break;
		}
	}

	final void dismissProgressDialog() {
		// The dialog is dismissed only if it is showing, and the field is cleared only if dismiss
		// does not throw.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        ScreenUtil.lockOrientation(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		// handleMessage also reads authentication data through this store.
		accountManager = new AccountStore(this);

		signInButton = (Button) findViewById(R.id.sign_in);
		accountField = (EditText) findViewById(R.id.account);
		eulaCheckBox = (CheckBox) findViewById(R.id.cb_eula);
		passwordField = (EditText) findViewById(R.id.password);

		forgetPasswordView = (TextView) findViewById(R.id.forget_password);

		final TextView eula = (TextView) findViewById(R.id.tv_eula);
		eula.setMovementMethod(LinkMovementMethod.getInstance());

		signInButton.setOnClickListener(new SignInClickListener(this));
		forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));
		// The key listener lets the password field start a sign-in without the button.
		passwordField.setOnKeyListener(new PasswordKeyListener(this));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		final LayoutInflater factory = getLayoutInflater();
		AlertDialog.Builder dialog = null;
		switch (id) {
		// The FunID is SI1, SI2 or SI3 for the three stored error codes, and empty for any other
		// code.
		case 101: {
			final View view = factory.inflate(R.layout.ikb_dialog_message, null);
			final TextView content = (TextView) view.findViewById(R.id.tv_dialog_message);
			content.setText(R.string.server_eol_desc);

			final SupportDetailLink supportDetailLink = (SupportDetailLink) view.findViewById(R.id.ikb_support_link);

			String function_id = "";
			if (this.errorCode == 95000518) {
				function_id = "SI1";
			} else if (this.errorCode == 95000519) {
				function_id = "SI2";
			} else if (this.errorCode == 95000606) {
				function_id = "SI3";
			}

			// The "&amp;" separators are written as HTML entities inside the link string.
			supportDetailLink.setSupportURL(String.format(
					"http://gr.vendor.example/GREntry/NonPayment?Target=%1$s&amp;OS=&amp;SP=&amp;PID=%2$s&amp;FunID=%3$s&amp;VID=&amp;Locale=%4$s",
					"SignIn", "TMMS25", function_id, ModeChecker.isMasiaMode(this) ? "ja" : "en"));

			// The dialog cannot be cancelled, so it closes only through the OK button's listener.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.server_eol_title).setView(view)
					.setCancelable(false).setPositiveButton(R.string.ok, new ServerEolDialogListener(this));
			break;
		}

		case 102: {
			final View layout = factory.inflate(R.layout.forget_password, null);
			final TextView forgetPasswordLink = (TextView) layout
					.findViewById(R.id.link);
			forgetPasswordLink.setMovementMethod(LinkMovementMethod
					.getInstance());

			// The raw locale is normalized by LocaleMap before it goes into the link.
			String locale = getResources().getConfiguration().locale.toString();
			locale = LocaleMap.normalizeLocale(locale);
			// The inner link, which includes the normalized locale and the current account text,
			// is placed into the forget_password_link string. Html.fromHtml then parses the
			// result, which turns each "&amp;" back into "&".
			forgetPasswordLink
					.setText(Html
							.fromHtml(String
									.format(getResources().getString(
											R.string.forget_password_link),
											String.format(
													"http://gr.vendor.example/GREntry/NonPayment?Target=Portal&amp;FunID=ForgetPassword&amp;Locale=%1$s&amp;email=%2$s&amp;theme=myaccount",
													locale, accountField
															.getText()
															.toString()))));
			dialog = new AlertDialog.Builder(this).setView(layout).setCancelable(true)
					.setOnCancelListener(new ForgetPasswordCancelListener(this))
					.setPositiveButton(R.string.ok, new ForgetPasswordOkListener(this));
			break;
		}

		default:
			break;
		}
		return dialog == null ? null : dialog.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared after the field is filled, so later resumes leave the user's edits
		// in place.
		if (hasPrefilledAccount && prefilledAccount != null) {
			hasPrefilledAccount = false;
			accountField.setText(prefilledAccount);
		}
	}

}
