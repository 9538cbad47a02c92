/*
 * Drives the main battery status screen: it binds the layout's widgets, shows either the battery
 * percentage or the remaining time, tints the display by charge level and runs a rotating spot,
 * fade and glow animation while the battery reports charging. onCreate must run first, because it
 * sets the application context, widgets, animations and helpers that the other methods use.
 * onStart attaches the battery and power-model listeners and, when licensing is enabled, a local
 * license-change receiver; onStop detaches them and stops the animations. The package-private
 * methods such as updateBatteryStatus, setPercentageText and setRemainingTime are not called
 * within this class and take their data from outside. The options menu, two managed dialogs keyed
 * 1001 and 1002, and a delayed save-report tip send the user to history, settings, help, sharing,
 * rating, support and the saving report.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.util.AdHelper;
import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LocaleMap;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.saver.SavingReportStore;
import com.pelsavio.mobileutilities.optimizer.phoneonly.StateListener;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.ui.report.SavingReportActivity;

import java.util.Calendar;
import java.util.Map;

public class OptimizerMainStatusActivity extends Activity {
	static boolean sRunning = false;

	/**
	 * Tag used for every log call in this activity.
	 */
	final private static String logTag = LogTag.getTag(OptimizerMainStatusActivity.class);

	/**
	 * Shows the "save report ready" tip beside the save report button and records in preferences
	 * that it was shown, so onResume stops scheduling it.
	 */
	final void showSaveReportTip() {
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = mInflater.inflate(
				R.layout.saver_report_ready_tip_popup, null);
		contentView.setOnClickListener(new SaveReportTipClickListener(this));
		// The popup window is created on the first call and reused on later calls.
		if (null == tipPopup) {
			tipPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}

		View parentView = findViewById(R.id.savereport_btn);
		tipPopup.setFocusable(true);
		tipPopup.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that touches outside the
		// popup can dismiss it.
		tipPopup.setBackgroundDrawable(new BitmapDrawable());
		// compute the tip view position
		int gravity = Gravity.LEFT | Gravity.TOP;

		int[] location = new int[2];
		int[] loc_int = new int[2];
		int offsetX = 0;
		int offsetY ;

		int height = parentView.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		display.getMetrics(metrics);
		// The horizontal offset is picked by density bucket: low, medium, high, or anything
		// denser.
		if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {
			offsetX = 129;
		} else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
			offsetX = 174;
		} else if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
			offsetX = 293;
		} else {
			offsetX = 394;
		}

		// Worked example: a button on screen at (600, 900) with height 90 on a high-density
		// display puts the popup's top-left corner at (600 - 293, 900 + 30) = (307, 930).
		offsetY = height / 3;
		parentView.getLocationOnScreen(location);
		loc_int[0] = location[0];
		loc_int[1] = location[1];

		tipPopup.showAtLocation(parentView, gravity,
				loc_int[0] - offsetX, loc_int[1]+offsetY);
		AppPreferences.setShowSaverReportReadyTip(true);
		saveReportButton.setBackgroundResource(R.drawable.start_save_report);
	}

	/**
	 * Safe to call when the tip was never created or is already closed.
	 */
	final void hideSaveReportTip() {
		if (null != tipPopup && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
	}

	private void startBatteryGlow() {
		batteryAnimation.startAnimation(this.glowAnimation);
	}

	private void checkRateAppPrompt() {
		// Counts launches until the user has rated; every tenth count shows the rate dialog (1002)
		// and resets the counter. Example: a stored 9 becomes 10, the dialog opens and 0 is
		// stored.
		if (!AppPreferences.hasRated()) {
			int times = AppPreferences.getTimesRecordForRate();

			times = times + 1;

			if (times >= 10) {
				times = 0;
				showDialog(1002);
			}
			AppPreferences.setTimesRecordForRate(times);
		}
	}

	/**
	 * update autosaver state
	 */
	final void updateAutoSaverState() {
		// License type 0 locks the auto saver: a clickable cover sits over it and the view is
		// dimmed to half opacity; any other type restores full opacity and removes the cover.
		final int license_type = LicenseManager.getInstance(getApplicationContext()).getLicenseType();
		// A zero duration with fill-after applies the alpha change at once and keeps it after the
		// animation ends.
		AlphaAnimation dimAnimation5Per = new AlphaAnimation(0, 0.5f);
		dimAnimation5Per.setDuration(0);
		dimAnimation5Per.setFillAfter(true);

		AlphaAnimation oriAnimation = new AlphaAnimation(0.5f, 1);
		dimAnimation5Per.setDuration(0);
		dimAnimation5Per.setFillAfter(true);
		if (0 == license_type) {
			autoSaverCover.setVisibility(View.VISIBLE);
			autoSaverCover.setClickable(true);
			autoSaverView.setClickable(false);
			autoSaverView.startAnimation(dimAnimation5Per);
		} else {
			autoSaverView.startAnimation(oriAnimation);
			autoSaverView.setClickable(true);
			autoSaverCover.setVisibility(View.GONE);
			autoSaverCover.setClickable(false);
		}
	}

	/**
	 * Must run after the context field is set, because the ring size is computed from it.
	 */
	private void initViews() {
		batteryBackground = (ImageView) this.findViewById(R.id.battery_bg);

		LinearLayout lineLayout = (LinearLayout) this.findViewById(R.id.cicle);
		// The same layout params give the dynamic arcs view and the background arcs the same full
		// width and the same height from getRingAreaWidth.
		android.widget.FrameLayout.LayoutParams fl = new LayoutParams(
				LayoutParams.FILL_PARENT, ArcsView.getRingAreaWidth(context));
		arcsView = new ArcsView(this);
		lineLayout.addView(arcsView, fl);

		arcsBackground = (ArcsView) findViewById(R.id.battery_animation_bg_arcs);
		arcsBackground.setLayoutParams(fl);

		batterySpot = (ImageView) this.findViewById(R.id.battery_spot);
		batteryAnimation = (ImageView) this.findViewById(R.id.battery_animation);

		titleText = (TextView) this.findViewById(R.id.battery_title);
		contentText = (TextView) this.findViewById(R.id.battery_content);

		notPercentageTitle = (TextView) this
				.findViewById(R.id.battery_title_not_percentage);
		notPercentageContent = (TextView) this
				.findViewById(R.id.battery_content_not_percentage);

		percentageLayout = (LinearLayout) this
				.findViewById(R.id.battery_horizontal_bg);
		// Both display layouts take click listeners; only the one matching showPercentage is
		// visible at a time.
		percentageLayout.setOnClickListener(new ReloadClickListener(this));

		notPercentageLayout = (LinearLayout) this
				.findViewById(R.id.battery_not_percentage);
		notPercentageLayout.setOnClickListener(new RetryClickListener(this));

		switchButton = (ImageView) findViewById(R.id.btn_switch);
		switchButton.setOnClickListener(new VolumeTimeToggleListener(this));

		// showPercentage is read once in onCreate, before this method runs, so the initial layout
		// follows the stored preference.
		if (showPercentage) {
			switchButton.setBackgroundResource(R.drawable.btn_switch_volume);
			percentageLayout.setVisibility(View.VISIBLE);
			notPercentageLayout.setVisibility(View.GONE);
		} else {
			switchButton.setBackgroundResource(R.drawable.btn_switch_time);
			percentageLayout.setVisibility(View.GONE);
			notPercentageLayout.setVisibility(View.VISIBLE);
		}

		saveReportButton = (Button) this.findViewById(R.id.savereport_btn);
		saveReportButton.setOnClickListener(new ExpandClickListener(this));

		this.phoneOnlyLayout = (LinearLayout) this
				.findViewById(R.id.ll_phone_only);
		this.phoneOnlyStatusImage = (ImageView) this
				.findViewById(R.id.jaf_status_image);
		phoneOnlyLayout.setOnClickListener(new PowerSwitchClickListener(this));
		TextView title = (TextView) this.findViewById(R.id.tv_phone_only_text);
		// The label text comes from the phone-only resources helper.
		title.setText(PhoneOnlyResources.getInstance(getApplicationContext()).getPhoneOnlyTextString());
	}

	/**
	 * All four animations last 2500 ms; each listener is given this activity.
	 */
	private void createAnimations() {
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(2500);
		fadeInAnimation.setAnimationListener(new ForwardAnimationListener(this));
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(2500);
		fadeOutAnimation.setAnimationListener(new ReverseAnimationListener(this));

		glowAnimation = new AlphaAnimation(0.3f, 1);
		glowAnimation.setDuration(2500);
		glowAnimation.setAnimationListener(new IconAnimationListener(this));

		dimAnimation = new AlphaAnimation(1, 0.3f);
		dimAnimation.setDuration(2500);
		dimAnimation.setAnimationListener(new BlinkAnimationListener(this));
	}


	private void initAutoSaverViews() {
		autoSaverView = (LinearLayout) findViewById(R.id.autosaver_view);
		autoSaverView.setOnClickListener(new ActionButtonClickListener(this));
		autoSaverStatus = (ImageView) findViewById(R.id.autosaver_status);
		autoSaverCover = (LinearLayout) findViewById(R.id.ll_auto_saver_cover);
		autoSaverCover.setOnClickListener(new InfoClickListener(this));
	}

	/**
	 * Open Go premium popup
	 */
	final void showGoPremiumPopup() {
		// Plan id 1 opens the premium popup with false as the last argument; every other plan
		// passes true.
		LicenseManager licenseManager = LicenseManager
				.getInstance(OptimizerMainStatusActivity.this);
		final int planId = licenseManager.getPlanId();
		if (1 == planId) {
			GoPremiumPopupActivity.start(this, 1,
					false);
		} else {
			GoPremiumPopupActivity.start(this, 1,
					true);
		}
	}

	/**
	 * Clears the glow and then resets the spot and background, which also clears animationStarted
	 * so the next charging update can start them again.
	 */
	private void stopAnimations() {
		batteryAnimation.clearAnimation();

		resetBatteryView();
	}

	private void startBatteryAnimation() {
		// The arcs view can report a width of 0 before it is laid out; then nothing starts and
		// animationStarted stays false, so a later startAnimationIfIdle call tries again.
		final int cycleWidth = arcsView.getScreenWidth();
		if (cycleWidth > 0) {

			animationStarted = true;

			// Places the spot's top-left at the ring's horizontal centre minus two stroke widths.
			// Example: width 480, diameter 300, stroke 5 gives (480 - 300) / 2 + 150 - 10 = 230.
			int startX = (cycleWidth - ArcsView.getDiameter(context)) / 2
					+ ArcsView.getDiameter(context) / 2
					- ArcsView.getStrokeWidth(context) * 2;
			int startY = ArcsView.getMargin(context)
					- ArcsView.getStrokeWidth(context) * 2;
			if (DebugFlags.debugEnabled) {
				Log.d(logTag, "startX: " + startX);
				Log.d(logTag, "startY: " + startY);
			}
			android.widget.FrameLayout.LayoutParams fl = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.LEFT | Gravity.TOP;
			fl.leftMargin = startX;
			fl.topMargin = startY;

			batterySpot.setLayoutParams(fl);
			batterySpot.postInvalidate();
			batterySpot.setVisibility(View.VISIBLE);

			AnimationSet set = new AnimationSet(true);

			// The pivot is relative to the spot: two strokes right and a radius plus two strokes
			// down, which lands on the ring's centre, so the spot orbits the ring instead of
			// spinning in place.
			float pivotX = 0 + ArcsView.getStrokeWidth(context) * 2;
			float pivotY = ArcsView.getDiameter(context) / 2
					+ ArcsView.getStrokeWidth(context) * 2;
			float startValue = 0;
			float endValue = 360;
			RotateAnimation rotateAnimation = new RotateAnimation(startValue,
					endValue, pivotX, pivotY);

			rotateAnimation.setDuration(5000); // make the spot turn for 5 second.
			// Repeats until cleared by resetBatteryView or stopAnimations.
			rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
			set.addAnimation(rotateAnimation);

			batterySpot.startAnimation(set);

			batteryBackground.setVisibility(View.VISIBLE);
			batteryBackground.startAnimation(fadeInAnimation);

			batteryAnimation.clearAnimation();
			batteryAnimation.startAnimation(glowAnimation);
		}
	}

	final void showStatusDialog(){
		// Managed dialogs are cached by id, so removing 1001 when new data is pending makes
		// onCreateDialog build it again with a refreshed view.
		if(dialogHelper != null && dialogHelper.hasPendingData()){
			removeDialog(1001);
		}
		showDialog(1001);
	}

	private void updatePhoneOnlyIcon() {
		// The phone-only light reflects the power model's enabled flag.
		if (this.batteryManager.getPowerModel().isEnabled()) {
			Log.d("phone_only_main_entry", "phone only is on");

			phoneOnlyStatusImage
					.setBackgroundResource(R.drawable.img_light_on_jaf);
		} else {
			Log.d("phone_only_main_entry", "phone only is off");

			phoneOnlyStatusImage
					.setBackgroundResource(R.drawable.img_light_off_jaf);
		}
	}

	private void updateAutoSaverIcon() {
		// The auto saver light reflects whether the model manager reports the battery saver as
		// enabled.
		if (BatteryModelManager.getInstance(getApplicationContext()).getModelManager().isBatterySaverEnabled()) {
			this.autoSaverStatus.setBackgroundResource(R.drawable.img_light_on_sps);
		} else {
			this.autoSaverStatus.setBackgroundResource(R.drawable.img_light_off_sps);
		}
	}
	/**
	 * Update phone only state. in general, the icon is high light when open it,
	 * otherwise is turn off.
	 */
	private void updatePhoneOnlyState() {
		// The phone-only entry stays unclickable until the tutorial has been read.
		updatePhoneOnlyIcon();

		if (AppPreferences.isReadTutorial()) {
			phoneOnlyLayout.setClickable(true);
		} else {
			phoneOnlyLayout.setClickable(false);
		}
	}

	/**
	 * Dismiss the loading dialog.
	 */
	final void dismissProgressDialog() {
		// The reference is cleared after a dismiss so a second call does nothing; errors from
		// dismiss are logged instead of propagated.
		if (null != progressDialog && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
				Log.e(logTag, e.getMessage(), e.getCause());
			}

		}
	}

	private void openHistory() {
		Intent intent = new Intent(this, HistoryActivity.class);
		startActivity(intent);
	}

	final void rateApp() {
		// The rated flag is set before the store is opened, so the rate prompt stops even if
		// launching the store fails.
		AppPreferences.setHasRated(true);
		Intent i = new Intent(Intent.ACTION_VIEW);
		try {
			// Tries the store app's market scheme first; if starting it throws, the same package
			// is opened as a web page, and that second start is not guarded.
			i.setData(Uri.parse("market://details?id="
					+ this.getApplicationContext().getPackageName()));
			startActivity(i);
		} catch (Exception e) {
			i.setData(Uri.parse("https://market.android.com/details?id="
					+ this.getApplicationContext().getPackageName()));
			startActivity(i);
		}
	}

	private void openHelp() {
		Intent intent = new Intent(this, HelpActivity.class);
		// Passes an anchor extra to the help screen.
		intent.putExtra("anchor", "#");
		startActivity(intent);
	}

	private void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				this.getResources().getString(R.string.friend_share_subject));
		intent.putExtra(Intent.EXTRA_TEXT,
				this.getResources().getString(R.string.friend_share_text));
		startActivity(Intent.createChooser(intent, this.getResources()
				.getString(R.string.friend_share_title)));
	}

	private void openFeedback() {
		// Without a network connection only a toast is shown; with one, a missing browser is
		// logged when error logging is enabled.
		if (DeviceSettings.isNetworkConnected(context)) {
			String feedbackUrl = buildFeedbackUrl();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(feedbackUrl));
			try {
				startActivity(intent);
			} catch (Exception e) {
				if (DebugFlags.errorEnabled) {
					Log.e(logTag, "no browser found");
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),
					R.string.feed_back_connection_problem, Toast.LENGTH_LONG).show();
		}
	}

	private String buildFeedbackUrl() {
		// The device locale is normalized before it becomes the Locale query parameter; the OS and
		// SP parameters are sent empty.
		String l = LocaleMap.normalizeLocale(getApplicationContext()
				.getResources().getConfiguration().locale.toString());
		Log.d(logTag, "locale = " + l);
		String url = "http://feedback.example/GREntry/NonPayment?Target=Feedback"
				+ "&PID="
				+ AppConfig.pidValue + "&OS="
				+ "" + "&SP="
				+ "" + "&FunID="
				+ "Longevity" + "&Locale=" + l;
		Log.d(logTag, "url = " + url);
		return url;
	}

	private void openSettings() {
		final Intent intent = new Intent(this, SettingPreferenceActivity.class);
		this.startActivity(intent);
	}

	private void openSupport() {
		final Intent intent = new Intent(this, SupportActivity.class);
		this.startActivity(intent);
	}

	final void openSavingReport() {
		Intent intent = new Intent(this, SavingReportActivity.class);
		startActivity(intent);
	}

	final void openAutoSaver() {
		Intent intent = new Intent(this, AutoSaverActivity.class);
		startActivity(intent);
	}

	void resetBatteryView() {
		// Resets the flag first so startAnimationIfIdle will restart the charging animation on the
		// next charging update.
		animationStarted = false;

		batterySpot.clearAnimation();
		batterySpot.setVisibility(View.GONE);

		batteryBackground.clearAnimation();
		batteryBackground.setVisibility(View.GONE);

		batteryAnimation.clearAnimation();
	}

	void setPercentageText(int level) {
		// content
		String text = level + "%";

		SpannableString span = new SpannableString(text);
		span.setSpan(
				new AbsoluteSizeSpan(12, true),
				text.indexOf("%"),
				text.indexOf("%") + "%".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText.setText(span);
	}

	/**
	 * Only hands the readings to the dialog helper; nothing is displayed until the status dialog
	 * is shown.
	 */
	void showStatusNotification(int temperature, int voltage,
			String technology, int batteryHealth) {
		dialogHelper.setBatteryData(temperature,voltage,technology,batteryHealth);
	}

	void setRemainingTime(long timeToFull) {
		StringBuilder content = new StringBuilder(20);

		// Hours are capped at 999 for display. Counts of 0 or 1 use the singular labels and only
		// counts above 1 use the plural ones. Example: 2 hours 1 minute becomes 2 with the plural
		// hour label and 1 with the singular minute label.
		Map<String, Integer> timeLeft = TimeAndLinkUtils.splitDuration((long)timeToFull);
		int hours = timeLeft.get("hours");
		hours = (hours > 999)?999:hours;
		int mins = timeLeft.get("minutes");
		if (DebugFlags.debugEnabled) {
			Log.d("get hours: ", String.valueOf(hours));
			Log.d("get minutes: ", String.valueOf(mins));
		}

		String short_hours = this.getString(R.string.short_hours);
		String short_hour = this.getString(R.string.short_hour);
		String short_mins = this.getString(R.string.short_mins);
		String short_min = this.getString(R.string.short_min);

		if (hours > 1) {
			content.append(hours).append(" ").append(short_hours).append(" ");
		} else {
			content.append(hours).append(" ").append(short_hour).append(" ");
		}

		if (mins > 1) {
			content.append(mins).append(" ").append(short_mins);
		} else {
			content.append(mins).append(" ").append(short_min);
		}

		String text = content.toString();

		// The unit labels are shrunk to 12 dip, located by indexOf of the same label chosen above.
		SpannableString span = new SpannableString(text);
		if (hours > 1) {
			span.setSpan(new AbsoluteSizeSpan(12, true),
					text.indexOf(short_hours),
					text.indexOf(short_hours) + short_hours.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			span.setSpan(new AbsoluteSizeSpan(12, true),
					text.indexOf(short_hour),
					text.indexOf(short_hour) + short_hour.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (mins > 1) {
			span.setSpan(new AbsoluteSizeSpan(12, true),
					text.indexOf(short_mins),
					text.indexOf(short_mins) + short_mins.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			span.setSpan(new AbsoluteSizeSpan(12, true),
					text.indexOf(short_min),
					text.indexOf(short_min) + short_min.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		notPercentageContent.setText(span);
		if (DebugFlags.debugEnabled) {
			Log.d(logTag, "save first battery info");
		}
	}

	/**
	 * Status 2 shows the charging title and starts the animation only if it is not already
	 * running; any other status shows the remaining-power title and resets the animation.
	 */
	void updateBatteryStatus(BatterySample stat) {
		// status 2: charging
		if (stat.getStatus() == 2) {
			titleText
					.setText(R.string.batterytitle_battery_charge);
			startAnimationIfIdle();

		} else {
			titleText
					.setText(R.string.batterytitle_power_remaining);
			resetBatteryView();
		}
	}

	/**
	 * Show a loading dialog.
	 */
	void showProgress(String loadingMessage) {
		// Each call builds a new dialog and replaces the stored reference; cancelling is allowed
		// and handled by the cancel listener.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(loadingMessage);
		progressDialog.setOnCancelListener(new CancelFinishListener(this));

		try {
			progressDialog.show();
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e.getCause());
		}
	}

	void startAnimationIfIdle() {
		if (!animationStarted) {
			startBatteryAnimation();
		}
	}

	/**
	 * Levels from 60 up use the high artwork, 20 to 59 the middle one, and below 20 the low one;
	 * for example 75, 45 and 10 pick high, middle and low.
	 */
	void updateBatteryLevelColors(int level) {
		if (level >= 60) {
			percentageLayout
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_digital_display_h_bg);
			notPercentageLayout
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_digital_display_h_bg);
			batterySpot
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_spot_light_h);
			batteryAnimation
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_glow_h_level3);
		} else if (level >= 20) {
			percentageLayout
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_digital_display_m_bg);
			notPercentageLayout
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_digital_display_m_bg);
			batterySpot
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_spot_light_m);
			batteryAnimation
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_glow_m_level3);
		} else {
			percentageLayout
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_digital_display_l_bg);
			notPercentageLayout
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_digital_display_l_bg);
			batterySpot
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_spot_light_l);
			batteryAnimation
					.setBackgroundResource(R.drawable.optimizer_battery_ststus_glow_l_level3);
		}
		// The glow is restarted after every level update so it runs with the new artwork.
		batteryAnimation.setVisibility(View.VISIBLE);
		batteryAnimation.startAnimation(glowAnimation);
	}

    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.statuspage);

		// Helpers are created before the views, and the context field is set before initViews
		// because the ring size depends on it.
		this.stateListener = new StatusMessageHandler(this);
		this.uiHandler = new StatusActivityHandler(this);
		this.batteryManager = BatteryModelManager.getInstance(this.getApplicationContext());
		this.dialogHelper = new BatteryStatusDialog(this.getApplicationContext());

		this.showPercentage = AppPreferences.isBatteryPercentage();

		context = getApplicationContext();

		initViews();
		createAnimations();
		initAutoSaverViews();

		// Japan standard and partner editions skip the rate-prompt counter entirely.
		if (ModeChecker.isJapanStandardEdition(getApplicationContext())
				|| ModeChecker.isJapanPartnerEdition(getApplicationContext())) {

		} else {
			checkRateAppPrompt();
		}

		batteryListener = new LightStateListener(this);
	}

	// Creates new dialogs
	@Override
	protected Dialog onCreateDialog(final int id) {
		// Id 1001 builds the battery status dialog from the helper's current view; id 1002 builds
		// the rate prompt; any other id returns null.
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id){
		case 1001:
			AlertDialog.Builder showBuilder = builder
			.setView(dialogHelper.refreshView())
			.setTitle(R.string.status)
			.setPositiveButton(R.string.close, new NoOpClickListenerOne(this));
			dialog = showBuilder.create();
			break;
		case 1002:
			AlertDialog.Builder d = new AlertDialog.Builder(this);
			d.setMessage(R.string.need_rate_description)
			.setPositiveButton(R.string.yes, new ConfirmDialogClickListener(this))
			.setNegativeButton(R.string.not_now, new NoOpClickListenerTwo(this));
			dialog = d.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The order value grows with each added item, so items appear in the order they are added.
		int order = 0;
		menu.add(0, 2, order++,getResources().getString(R.string.menu_optimize_history)).setIcon(R.drawable.optimizer_menu_icon_history);
		menu.add(0, 3, order++, getResources().getString(R.string.settings))
				.setIcon(R.drawable.optimizer_menu_icon_setting);
		// Exactly one of recommend or support is added, depending on the Masia mode check; rate is
		// left out for the Japan partner edition.
		if (!ModeChecker.isMasiaMode(getApplicationContext())){
			menu.add(0, 4, order++,
					getResources().getString(R.string.menu_recommend)).setIcon(R.drawable.optimizer_menu_icon_recommend);
		}

		if (ModeChecker.isMasiaMode(getApplicationContext())){
			menu.add(0, 8, order++,getResources().getString(R.string.menu_support)).setIcon(R.drawable.ic_menu_support);
		}
		if (!ModeChecker.isJapanPartnerEdition(getApplicationContext())) {
			menu.add(0, 5, order++,getResources().getString(R.string.menu_rate_app)).setIcon(R.drawable.optimizer_menu_icon_rate_app);
		}
		menu.add(0, 6, order++, getResources().getString(R.string.help)).setIcon(R.drawable.optimizer_menu_icon_help);

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	protected void onDestroy() {
		Log.d(logTag, "Activity onDestroy");
		dismissProgressDialog();

		super.onDestroy();


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids not handled below return false so the framework can process the item.
		boolean result = true;
		switch (item.getItemId()) {
		case 2:
			openHistory();
			break;
		case 3:
			openSettings();
			break;
		case 6:
			openHelp();
			break;
		case 4:
			// share the app
			shareApp();
			EventTracker.trackEvent(OptimizerMainStatusActivity.this,
					EventTracker.SHARE_APP_ID, "Share", "ShareApp", 1);
			break;
		case 7:
			openFeedback();
			break;
		case 5:
			rateApp();
			break;
		case 8:
			// Open support activity.
			openSupport();
			break;
		case 9:
			openSavingReport();
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Handler and runnable for the delayed status refresh scheduled in onResume; both stay null
	 * until the first schedule.
	 */
	private Handler delayedHandler = null;

	private Runnable saveTimeRunnable = null;

	@Override
	protected void onPause() {
		// Cancels a pending refresh so it does not run after the activity leaves the foreground.
		if (null != this.delayedHandler && null != this.saveTimeRunnable) {
			this.delayedHandler.removeCallbacks(this.saveTimeRunnable);
		}
		Log.d(logTag, "onPause");
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(logTag, "onResume");
		super.onResume();
		startBatteryGlow();
		updatePhoneOnlyState();
		// The saved-time threshold is 300, lowered to 120 when the easy saving report alert is
		// enabled.
		long timesSpan = 300;
		if (AppPreferences.isEasySavingReportAlertEnabled()) {
			timesSpan = 120;
		}

		if (!AppPreferences.isShowSaverReportReadyTip()) {
			long startTime = AppPreferences.getFirstInMainUiTime();
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// A missing start time, or one later than now, records the current time and skips the
			// check this time; the stored time is used only for this test.
			if (startTime == 0 || startTime > currentTime) {
				AppPreferences.setFirstInMainUiTime(currentTime);
			} else {
				SavingReportStore store = new SavingReportStore(getApplicationContext());
				long saveTime = store.getTotalSavedTime();
				Log.v(logTag, "SaveTime: " + saveTime);

				// Example: with the alert enabled, a saved total of 150 meets 120 and schedules a
				// refresh 1000 ms later; with it disabled, 150 is below 300 and nothing is
				// scheduled.
				if (saveTime >= timesSpan) {
					if (null != this.delayedHandler && null != this.saveTimeRunnable) {
						this.delayedHandler.removeCallbacks(this.saveTimeRunnable);
					}
					// Use runnable to delay refresh
					this.delayedHandler = new Handler();
					this.saveTimeRunnable = new StatusRefreshRunnable(this);
					this.delayedHandler.postDelayed(this.saveTimeRunnable, 1000);
				}
			}
		} else {
			// Once the tip has been shown, the button keeps its report-ready background.
			saveReportButton.setBackgroundResource(R.drawable.start_save_report);
		}
		updateAutoSaverIcon();
		AdView mAdView = (AdView) findViewById(R.id.adView);
		// Load the ad at onResume to refresh the ad.
		AdHelper.loadBanner(getApplicationContext(), mAdView);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Listener registration here is paired with removal in onStop, under the same null and
		// licensing checks.
		if (this.batteryManager != null) {
			this.batteryManager.addBatteryChangeListener(this.batteryChangeListener);
			this.batteryManager.getPowerModel().addListener(this.batteryListener);
		}
		if (LicenseManager.enabled) {
			// Applies the current license state immediately and then listens for license-change
			// broadcasts on the local broadcast manager.
			updateAutoSaverState();
			LocalBroadcastManager.getInstance(context)
					.registerReceiver(licenseChangeReceiver,
							new IntentFilter(
									"com.pelsavio.mobileutitlies.licenes_changed"));
		}
	}

	@Override
	protected void onStop() {
		Log.d(logTag, "Activity onstop");
		if (this.batteryManager != null) {
			this.batteryManager.removeBatteryChangeListener(this.batteryChangeListener);
			this.batteryManager.getPowerModel().removeListener(this.batteryListener);
		}
		// Stopping the animations also resets animationStarted, so returning to the screen can
		// restart them.
		stopAnimations();
		super.onStop();
		if (LicenseManager.enabled) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(licenseChangeReceiver);
		}
	}

	/** Widget related to battery status. */
	private ImageView batterySpot = null;

	ImageView batteryAnimation = null;

	ImageView batteryBackground;

	LinearLayout percentageLayout = null;

	private TextView titleText = null;

	private TextView contentText = null;

	private ImageView autoSaverStatus = null;

	private LinearLayout autoSaverView = null;

	private LinearLayout autoSaverCover = null;

	LinearLayout notPercentageLayout = null;

	TextView notPercentageTitle = null;

	private TextView notPercentageContent = null;

	ArcsView arcsView = null;

	ArcsView arcsBackground = null;

	ImageView switchButton = null;

	ImageView phoneOnlyStatusImage = null;

	LinearLayout phoneOnlyLayout = null;

	/** Save report widget */
	private Button saveReportButton = null;

	private PopupWindow tipPopup = null;

	private ProgressDialog progressDialog = null;

	/**
	 * Shared battery model manager, also used for the power model's phone-only state.
	 */
	BatteryModelManager batteryManager = null;

	private BatteryStatusDialog dialogHelper;

	private StateListener batteryListener;

	AlphaAnimation fadeInAnimation;

	AlphaAnimation fadeOutAnimation;

	AlphaAnimation glowAnimation;

	AlphaAnimation dimAnimation;

	StatusMessageHandler stateListener;

	Handler uiHandler;

	/** Is animation started? */
	private boolean animationStarted = false;

	/** The percentage text or time to show. */
	boolean showPercentage;

	/**
	 * Application context, set in onCreate and used for the ring sizes, network checks and the
	 * local broadcast manager.
	 */
	Context context;

	/** License change receiver. */
	private StatusReceiver licenseChangeReceiver = new StatusReceiver(this);

	/**
	 * Listener registered with the battery manager in onStart and removed in onStop.
	 */
	private StatusUpdateCallback batteryChangeListener = new StatusUpdateCallback(this);
}
