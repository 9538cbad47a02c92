/*
 * Collects an email address and a country for registration. When OptimizerSettings reports that
 * registration is not required, it goes straight to the main screen and never sets its layout,
 * which leaves every view field null. Otherwise it loads the country list into a spinner at its
 * default position and attaches listener objects, holding this activity, to the submit button and
 * the email field. validateEmail reports problems through emailErrorView and returns whether the
 * address is acceptable. saveEmail and refreshWidget are static helpers that take the activity.
 * Dialog 1001 shows the license agreement with accept and decline buttons.
 */
package com.pelsavio.mobileutilities.optimizer.ui.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.CountryList;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.account.storage.AccountStore;
import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;
import com.pelsavio.mobileutilities.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.mobileutilities.optimizer.widget.WidgetUpdater;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity use to register account.
 */
public class RegistrationActivity extends Activity {
	static final String logTag = LogTag.getTag(RegistrationActivity.class);
	EditText emailField = null;
	private Spinner countrySpinner;
	private TextView emailErrorView;
	private ProgressDialog progressDialog = null;
	CountryList countryData = null;
	ScrollView scrollView;
	LinearLayout registrationLayout;

	TextView descriptionView;

	/**
	 * Redraws the placed widgets from the current battery model.
	 */
	static void refreshWidget(final RegistrationActivity activity) {
		// Uses the application context rather than the activity itself.
		WidgetUpdater.refreshAllWidgets(activity.getApplicationContext());
	}

	static void saveEmail(final RegistrationActivity activity, final String email) {
		// The app is marked as registered first, and then the address is saved through a new
		// AccountStore built on the application context.
		OptimizerSettings.setRegistered();
		new AccountStore(activity.getApplicationContext()).saveEmail(email);
	}

	/**
	 * Validating form
	 */
	final boolean validateEmail() {
		boolean result = false;
		Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		// The input is trimmed first, so whitespace alone counts as empty and shows the "required"
		// error.
		String input = emailField.getText().toString().trim();
		Matcher m = p.matcher(input);

		if (TextUtils.isEmpty(input)) {
			emailErrorView.setVisibility(View.VISIBLE);
			emailErrorView.setText(R.string.required);
		} else if (!m.find()) {
			emailErrorView.setVisibility(View.VISIBLE);
			emailErrorView.setText(R.string.incorrect_email_format);
		} else {
			emailErrorView.setVisibility(View.GONE);
			result = true;
		}
		return result;
	}

    final void goToMainScreen() {
    	final Intent in = new Intent(RegistrationActivity.this, OptimizerMainEntry.class);
        RegistrationActivity.this.startActivity(in);
        // Finishing keeps this screen out of the back stack.
        RegistrationActivity.this.finish();
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ScreenUtil.lockOrientation(this);

        // In this branch no layout is set and no field is assigned.
        if(!OptimizerSettings.isRegistrationRequired()){
			goToMainScreen();
        }else{
		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_screen);
		emailField = (EditText) findViewById(R.id.et_email_title);

		Button submitButton = (Button) findViewById(R.id.button_submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));

		countryData = CountryList.getInstance(getApplicationContext());
		// The list is loaded before its names and default index are read into the spinner.
		countryData.load();
		countrySpinner = (Spinner) findViewById(R.id.spinner_country);
		ArrayAdapter<String> adtCountry = new ArrayAdapter<String>(this,
				R.layout.simple_spinner_item, countryData.getNames());
		countrySpinner.setAdapter(adtCountry);
		// Starts the spinner on the list's default country.
		countrySpinner.setSelection(countryData.getDefaultIndex(), true);
		emailErrorView = (TextView) findViewById(R.id.tv_email_error_msg);
		scrollView = (ScrollView) findViewById(R.id.sv_registration);
		registrationLayout = (LinearLayout) findViewById(R.id.ll_registration);
		descriptionView = (TextView) findViewById(R.id.tv_registration_desc);

		// The email field gets both a click listener and a focus listener, each holding the
		// activity.
		emailField.setOnClickListener(new EmailClickListener(this));

		emailField.setOnFocusChangeListener(new EmailFocusListener(this));
        }
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = getLayoutInflater();
		AlertDialog dlg = null;
		AlertDialog.Builder dialog = null;
		switch (id) {
		case 1001: {
			final View layout = factory.inflate(R.layout.license_agreement,
					null);
			TextView tv = (TextView) layout.findViewById(R.id.link);
			tv.setOnClickListener(new LicenseLinkListener(this));
			// The dialog cannot be cancelled, so it closes only through the accept or decline
			// button; the link view has its own click listener.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.license_agreement).setView(layout)
					.setCancelable(false)
					.setPositiveButton(R.string.accept, new LicenseAcceptListener(this))
					.setNeutralButton(R.string.decline, new LicenseDeclineListener(this));
			break;
		}
		default:
			break;
		}
		// Ids other than 1001 leave the builder null, so null is returned.
		if (dialog != null) {
			dlg = dialog.create();
		}
		return dlg;
	}

}
