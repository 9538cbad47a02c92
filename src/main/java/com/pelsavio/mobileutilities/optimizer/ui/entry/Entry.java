/*
 * Serves as the start screen for users who are not signed in; a user already signed in is sent
 * straight to the main screen. Otherwise it wires the sign-in and create-account buttons to
 * listener objects that hold this activity, and enlarges the part of the sign-in label that sits
 * in parentheses. It registers a broadcast receiver for three result actions, filtered on this
 * package's name as category, and unregisters it in onDestroy. Dialog id 100 shows a
 * server-unreachable message whose OK button goes to NetworkErrorDialogListener.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.account.storage.AccountStore;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;

/**
 * Start screen offering sign-in or account creation.
 */
public class Entry extends Activity {

	AccountStore accountHelper;

	Button createAccountButton;

	Button loginButton;

	/**
	 * The receiver is created with the activity so it can act on this screen; it is registered in
	 * onCreate and removed in onDestroy.
	 */
	private BroadcastReceiver resultReceiver = new EntryResultReceiver(this);

    /**
     * Finishing after the launch keeps this screen out of the back stack.
     */
    final void startMainActivity() {
    	Intent i = new Intent(Entry.this, OptimizerMainEntry.class);
        startActivity(i);
        finish();
    }

	/**
	 * Static so that listener classes holding an Entry can open the sign-in screen.
	 */
	static void openLogin(final Entry entry) {
		final Intent intent = new Intent();
		intent.setClass(entry, Login.class);
		entry.startActivity(intent);
	}

	static void openCreateAccount(final Entry entry) {
		final Intent intent = new Intent();
		intent.setClass(entry, CreateAccount.class);
		entry.startActivity(intent);
	}

	@Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ScreenUtil.lockOrientation(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.entry);

		accountHelper = new AccountStore(this);

		// Neither call returns from onCreate, so the rest of the setup below still runs.
		if (accountHelper.isSignedIn()) {
			startMainActivity();
			finish();
		}

		/*
		 * button Login
		 */
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(new LoginButtonListener(this));

		// enlarge the text between the parentheses and drop the parentheses
		final String loginText = loginButton.getText().toString();
		// Example: for the label "Sign in (Email)", "(" is at 8 and ")" at 14, so clean_end is 13.
		// Removing both parentheses gives "Sign in Email", and the span from 8 to 13 covers
		// exactly "Email"; the minus one makes up for the removed "(".
		final int clean_begin = loginText.indexOf("(");
		final int clean_end = loginText.indexOf(")") - 1;
		if (clean_begin >= 0 && clean_end >= 0) {
			String loginText_clean = loginText.toString().replace("(", "");
			loginText_clean = loginText_clean.replace(")", "");
	        Spannable labelSpanText = new SpannableString(loginText_clean);
	        labelSpanText.setSpan(new RelativeSizeSpan(1.25f), clean_begin, clean_end, 33);
			loginButton.setText(labelSpanText);
		}

		/*
		 * button Create Account
		 */
		createAccountButton = (Button) findViewById(R.id.btn_create);
		createAccountButton.setOnClickListener(new CreateAccountButtonListener(this));

		final IntentFilter filter = new IntentFilter();
		filter.addAction("longevity.login.success");
		filter.addAction("longevity.createaccount.success");
		filter.addAction("longevity.createaccount.net.error");
		// Broadcasts match only if they carry this category, which Login adds to its
		// "longevity.login.success" intent.
		filter.addCategory(getPackageName());
		this.registerReceiver(resultReceiver, filter);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog.Builder dialog = null;
		switch (id) {
		// Id 100 is the only dialog built here; any other id returns null.
		case 100:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.network_error)
					.setMessage(
							getResources().getString(
									R.string.create_account_server_unreachable))
					.setCancelable(true)
					.setPositiveButton(R.string.ok,
							new NetworkErrorDialogListener(this));
			break;
		default:
			break;
		}
		return dialog == null ? null : dialog.create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception thrown while unregistering is swallowed.
			this.unregisterReceiver(resultReceiver);
		} catch (Exception e) {
		}
	}
}
