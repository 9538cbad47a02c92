/*
 * Debug screen that shows and changes local license state and test switches. refreshLicenseStatus
 * reads LicenseManager, OptimizerSettings, BuildFlavor and MasiaManager, fills every view and
 * binds all listeners again. Each change handler writes its setting and then calls
 * refreshLicenseStatus so the screen shows the new state. Tapping the license label sets a short
 * test expiry counted from now.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsavio.masia.MasiaManager;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.billing.BillingHelper;
import com.pelsavio.mobileutilities.optimizer.build.BuildFlavor;
import com.pelsavio.mobileutilities.optimizer.config.prefs.OptimizerSettings;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LicenseTestActivity extends Activity {
	BillingHelper billingHelper;

	/**
	 * Safe to call repeatedly: each call replaces the views' texts and listeners rather than
	 * adding to them.
	 */
	final void refreshLicenseStatus() {
		LicenseManager lm = LicenseManager.getInstance(this);
		TextView localLicenseTextView = (TextView) findViewById(R.id.tv_license_local);
		int type = lm.getLicenseStatus();
		String strType = "Unknown";
		// Status 0 shows an expired label by type (1 trial, 2 premium). Status 1 or 2 shows the
		// active plan, and anything else stays "Unknown".
		if (type == 0) {
			if (lm.getLicenseType() == 1) {
				strType = "Trial Expired";
			} else if (lm.getLicenseType() == 2) {
				strType = "Premium Expired";
			}
		} else if (type == 1) {
			strType = "Trial";
		} else if (type == 2) {
			strType = "Premium";
		}
		localLicenseTextView.setText(strType);
		localLicenseTextView.setClickable(true);
		localLicenseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LicenseManager lm = LicenseManager.getInstance(LicenseTestActivity.this);
				// Returns early only when the status is non-zero and the type is neither 1 nor 2.
				// It goes on when the license is expired or the type is 1 or 2.
				if(lm.getLicenseStatus() != 0
						&& (lm.getLicenseType() != 1 && lm.getLicenseType() != 2)) return;

				long licenseExpireTime = System.currentTimeMillis();
				int type;
				
				// An expired license keeps its stored type; an active one uses the active license
				// type.
				if (lm.getLicenseStatus() == 0) {
					type = lm.getLicenseType();
				} else {
					type = lm.getActiveLicenseType();
				}
				// Type 1 adds 20 minutes (1,200,000 ms); other types add 60,000 ms when the short
				// test period is on, otherwise 120,000 ms. Example: now = 1,000,000,000,000 and
				// type 1 gives 1,000,001,200,000.
				licenseExpireTime += type == 1 ? (1000 * 60 * 20) : (lm.isShortTestPeriod() ? 60 * 1000 : (1000 * 60 * 2));

				try {
					LicenseManager.getInstance(LicenseTestActivity.this.getApplicationContext()).setLicenseType(type);
					// Stored as seconds in an int: 1,000,001,200,000 ms becomes 1,000,001,200. If
					// either call throws, the error is ignored and the screen is not refreshed.
					LicenseManager.getInstance(LicenseTestActivity.this.getApplicationContext()).setExpireTime(
							(int) (licenseExpireTime / 1000L));
					refreshLicenseStatus();
				} catch (Exception e) {

				}
			}
		});
		long expireTime = lm.getExpireTime();
		String strExpireDate = "--";
		// An expire time of 0 or less shows "--"; otherwise it is formatted as MM/dd/yyyy in the
		// default locale.
		if (expireTime > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(expireTime);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
			strExpireDate = sdf.format(cal.getTime());
		}

		TextView expireDate = (TextView) findViewById(R.id.tv_expire_date_local);
		expireDate.setText(strExpireDate);
		TextView isJapanBuild = (TextView) findViewById(R.id.tv_build_type);
		
		// The label and the dialog opened on tap both follow the build flavor, and the dialog gets
		// show=true.
		isJapanBuild.setText(BuildFlavor.isJapanBuild(getApplicationContext()) ? "Japan Build" : "Global Build");
		isJapanBuild.setClickable(true);
		isJapanBuild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if(BuildFlavor.isJapanBuild(getApplicationContext())){
					intent = new Intent(LicenseTestActivity.this, JapanOptimizerSettingDialog.class);
				}else{
					intent = new Intent(LicenseTestActivity.this, OptimizerSettingDialog.class);
				}
				intent.putExtra("show", true);
				LicenseTestActivity.this.startActivity(intent);
			}
		});

		CheckBox cb = (CheckBox) findViewById(R.id.cb_fake_set_license);
		// The checkbox starts from the stored flag; each change saves it and refreshes the screen.
		cb.setChecked(OptimizerSettings.isFakeSetLicenseEnabled());
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				OptimizerSettings.setFakeSetLicenseEnabled(isChecked);
				refreshLicenseStatus();
			}
		});
		TextView fakeSetLicenseURL = (TextView) findViewById(R.id.tv_set_license_fake_url);
		String url = OptimizerSettings.getFakeSetLicenseUrl();
		// A null or empty URL shows "Not Set"; tapping the label opens the edit dialog.
		if (!TextUtils.isEmpty(url)) {
			fakeSetLicenseURL.setText(url);
		} else {
			fakeSetLicenseURL.setText("Not Set");
		}
		fakeSetLicenseURL.setClickable(true);
		fakeSetLicenseURL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChangeUrlDialog();
			}
		});

		final TextView setMasiaMinTimePeriod = (TextView) findViewById(R.id.tv_masia_min_time_period);
		setMasiaMinTimePeriod.setClickable(true);
		setMasiaMinTimePeriod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 7,200,000 ms is 2 hours. If that is the current minimum period, the short period
				// is used, otherwise the long one, so each tap switches between them.
				if (MasiaManager.getInstance(getApplicationContext()).getConfig().getMinTimePeriod() == 7200000L) {
					MasiaManager.getInstance(getApplicationContext()).useShortTimePeriod();
				} else {
					MasiaManager.getInstance(getApplicationContext()).useLongTimePeriod();
				}

				// The label is chosen from the period read back after the switch, not from the
				// branch taken.
				if (MasiaManager.getInstance(getApplicationContext()).getConfig().getMinTimePeriod() == 7200000L) {
					setMasiaMinTimePeriod
							.setText("Masia Min Time Period: 2 hours\n First Collect Delay Time:5 minutes");
				} else {
					setMasiaMinTimePeriod
							.setText("Masia Min Time Period: 2 minutes\n First Collect Delay Time:5 seconds");
				}
			}

		});
		// Sets the initial label with the same test the click handler uses.
		if (MasiaManager.getInstance(getApplicationContext()).getConfig().getMinTimePeriod() == 7200000L) {
			setMasiaMinTimePeriod
					.setText("Masia Min Time Period: 2 hours\n First Collect Delay Time:5 minutes");
		} else {
			setMasiaMinTimePeriod
					.setText("Masia Min Time Period: 2 minutes\n First Collect Delay Time:5 seconds");
		}

	}

	/**
	 * OK saves the text exactly as entered, including an empty string, and refreshes the screen;
	 * Cancel changes nothing.
	 */
	final void showChangeUrlDialog() {
		final EditText changeUrlText = new EditText(this);
		changeUrlText.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		changeUrlText.setText(OptimizerSettings.getFakeSetLicenseUrl());
		AlertDialog dialog = new AlertDialog.Builder(LicenseTestActivity.this)
				.setTitle("Change Url")
				.setView(changeUrlText)
				.setPositiveButton("OK",
						new OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								String url = changeUrlText.getText().toString();
								OptimizerSettings
										.setFakeSetLicenseUrl(url);
								refreshLicenseStatus();
							}
						})
				.setNegativeButton("Cancel", null)
				.create();
		dialog.setOwnerActivity(this);
		dialog.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.lockOrientation(this);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.license_test);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title_consumer);
		TitleBar.setTitleBar(this, R.string.setting_optimize_title,
				TitleBarMode.OTHER);
		billingHelper = new BillingHelper(this.getApplicationContext());

		// Runs after setContentView, since it looks up views from the inflated layout.
		refreshLicenseStatus();
	}
}
