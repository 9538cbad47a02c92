/*
 * Hosts a three-tab screen whose tabs run the status, power-hog and premium activities, unless the
 * EULA is not yet accepted, in which case it opens the welcome page and finishes at once. On the
 * accepted path onCreate locks the orientation, builds the tabs and the custom title bar, and
 * picks the start tab from the "tab_select" extra. It then registers the action receiver, launches
 * the tutorial, runs license checks and may show the what's-new dialog. The tutorial returns with
 * request code 1, which leads to the first-scan dialog. Dialogs are built by id (1003, 1004, 1005)
 * in onCreateDialog, and every tab change restyles all tab indicators.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.tracker.TrackedTabActivity;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.UninstallHelper;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.ui.entry.WelcomePageActivity;

/**
 * Implements OnTabChangeListener so that setupTabs can register this activity itself and each tab
 * switch recolors the indicators.
 */
public class OptimizerMainEntry extends TrackedTabActivity
		implements TabHost.OnTabChangeListener {
	private static final String LOG_TAG = LogTag.getTag(OptimizerMainEntry.class);
	private TabHost tabHost;
	/**
	 * Holds the intent from the latest onCreate or onNewIntent and is exposed through
	 * getStartIntent; it may carry the "tab_select_option" extra, which this class never reads.
	 */
	private Intent startIntent;
	/**
	 * Makes the what's-new dialog get built at most once per instance; a later
	 * onCreateDialog(1005) returns null.
	 */
	boolean whatsNewShown = false;

	/**
	 * Created once per instance but registered only on the EULA-accepted path of onCreate, which
	 * is why onDestroy tolerates a failed unregister.
	 */
	private BroadcastReceiver actionReceiver = new OptimizerMainEntryBroadcastReceiver(this);

	/**
	 * Maps a tab index to its selected background: 0 is left, 1 is middle, and any other value is
	 * right, so idx 2 gives the right selected drawable.
	 */
	private int getSelectedTabBackground(int idx) {
		return idx == 0 ? R.drawable.optimizer_tab_bg_l_selected : idx == 1 ? R.drawable.optimizer_tab_bg_m_selected
				: R.drawable.optimizer_tab_bg_r_selected;
	}

	/**
	 * A startTab outside 0..2 makes onCreate fall back to the first tab, while onNewIntent only
	 * refreshes the indicators.
	 */
	public static Intent createTabIntent(Context context, int startTab) {
		Intent intent = new Intent(context, OptimizerMainEntry.class);
		intent.putExtra("tab_select", startTab);
		return intent;
	}

	/**
	 * Same as createTabIntent plus a "tab_select_option" extra, which callers can read back
	 * through getStartIntent.
	 */
	public static Intent createTabIntentWithOption(Context context, int startTab, int tabOption) {
		Intent intent = new Intent(context, OptimizerMainEntry.class);
		intent.putExtra("tab_select", startTab);
		intent.putExtra("tab_select_option", tabOption);
		return intent;
	}
	
    /**
     * Returns true only when UninstallHelper.findOptimizerPackage returns a non-null name; in that
     * case the uninstall prompt has already been opened.
     */
    public static boolean handleAccountState(Context context) {
        boolean goingUninstall = false;
        String emptyPkgName = UninstallHelper
                .findOptimizerPackage(context);
        if (emptyPkgName != null) {
            UninstallHelper.openUninstallAsk(context);
            goingUninstall = true;
        }
        return goingUninstall;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1: returning from the tutorial
		if (requestCode == 1) {
			// resultCode is ignored, so the first-scan check runs however the tutorial ended.
			showFirstScanDialogIfNeeded();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "onCreate");
		}
		super.onCreate(savedInstanceState);

		// On this branch no tabs, title bar or receiver are set up; the return skips all of it and
		// the widgets are refreshed after finish().
		if (!AppPreferences.isEulaAccepted()) {
			startActivity(new Intent(this, WelcomePageActivity.class));
			finish();
            com.pelsavio.mobileutilities.optimizer.widget.WidgetUpdater.updateAllWidgets(getApplicationContext());
			return;
		} else {
			// Keep the orientation
			ScreenUtil.lockOrientation(this);

			// Tab Setup
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			// Custom title is requested first because requestWindowFeature must precede the
			// content view that the tab host installs; setupTitleBar then fills that title, and
			// tabHost is only assigned inside setupTabs, so it must run before setCurrentTab.
			setupTabs();
			setupTitleBar(getWindow());
			getWindow().setBackgroundDrawableResource(R.drawable.optimizer_bg);

			// Get start tab from input intent, default to first tab , then
			// update tab indicator
			Intent intent = getIntent();
			// -1 stands for a missing extra and falls into the out-of-range branch below.
			int startTab = intent.getIntExtra("tab_select", -1);

			Log.e(LOG_TAG, "startTab: " + startTab);
			this.startIntent = intent;
			// For example, startTab -1 or 5 selects tab 0, and startTab 2 selects the premium tab.
			if (startTab < 0 || startTab > 2) {
				tabHost.setCurrentTab(0);// Default is first
			} else {
				tabHost.setCurrentTab(startTab);
			}
			// Called explicitly because selecting the tab that is already current does not notify
			// onTabChanged, so otherwise the indicators might never be styled.
			updateTabIndicators();
			registerActionReceiver();

			// Go tutorial first
			showTutorialIfNeeded();

			// Both license steps run only when LicenseManager.enabled is set: first a check in the
			// service, then the expiry check.
			checkLicenseOnLaunch();
			refreshLicense();

			showWhatsNewIfNeeded();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The network-error dialog has only a positive button, and its listener is a no-op, so
		// tapping it just closes the dialog.
		case 1004:
			// Network error
			dialog = new AlertDialog.Builder(this).setTitle(R.string.network_error)
					.setMessage(getResources().getString(R.string.create_account_server_unreachable))
					.setCancelable(true).setPositiveButton(R.string.ok, new OptimizerMainEntryNoOpListener(this))
					.create();
			break;
		// Once whatsNewShown is true this case leaves dialog null.
		case 1005:
			// What's new
			if (!whatsNewShown) {
				dialog = createWhatsNewDialog();
				whatsNewShown = true;
			}
			break;
		case 1003:
			// First scan
			AppPreferences.setScanAllAppsInitAppViaMars(true);
			dialog = createFirstScanDialog();
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "Activity onDestroy");
		}
		try {
			unregisterReceiver(actionReceiver);
		} catch (Exception e) {
			// Not registered when the welcome page was shown instead
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(LOG_TAG, "onNewIntent");
		// Only the field is updated; getIntent() still returns the launch intent, so code that
		// wants the latest extras must use getStartIntent.
		this.startIntent = intent;
		int startTab = intent.getIntExtra("tab_select", -1);
		Log.e(LOG_TAG, "startTab: " + startTab);
		// A valid index goes through setCurrentTab, which triggers onTabChanged and the restyle
		// when the tab actually changes.
		if (startTab < 0 || startTab > 2) {
			// if not select just update for title bar color
			updateTabIndicators();
		} else {
			tabHost.setCurrentTab(startTab);
		}
	}

	@Override
	public void onPause() {
		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "onPause");
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		if (DebugFlags.debugEnabled) {
			Log.d(LOG_TAG, "onResume");
		}

		super.onResume();

		// Reapplies the system screen brightness read from the content resolver to this window on
		// every resume.
		DeviceSettings.setWindowBrightness(DeviceSettings.getScreenBrightness(getContentResolver()), getWindow());

		// handleAccountState opens the uninstall prompt when its helper finds a package; onResume
		// stops there.
		if (OptimizerMainEntry.handleAccountState(this)) {
			return;
		}
	}

	/******** Method for UI components *********/

	private void updateTabIndicators() {
		TabWidget tabWidget = getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			RelativeLayout tabLayout = (RelativeLayout) tabWidget.getChildAt(i);
			TextView tabTitle = (TextView) tabLayout.findViewById(R.id.tv_tab_title);
			// The selected tab gets a white title and its selected background, and a tab-changed
			// event carrying the index is tracked, so each refresh sends exactly one event.
			if (tabHost.getCurrentTab() == i) {
				EventTracker.trackEvent(getApplicationContext(), EventTracker.TAB_CHANGED_ID,
						"Longevity CurrentTab: " + i, "", 1);
				tabTitle.setTextColor(Color.WHITE);
				tabLayout.setBackgroundResource(getSelectedTabBackground(i));
			} else {
				// Unselected tabs use the normal title color
				tabTitle.setTextColor(Color.parseColor(getString(R.color.tab_title_normal)));
				tabLayout.setBackgroundResource(getTabBackground(i));
			}

			// The premium icon is shown on the last tab whether or not it is selected.
			if (i == tabWidget.getChildCount() - 1) {
				// Show premium icon
				ImageView premiumIcon = (ImageView) tabLayout.findViewById(R.id.tab_premium_icon);
				premiumIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same index mapping as getSelectedTabBackground, but with the unselected drawables.
	 */
	private int getTabBackground(int idx) {
		return idx == 0 ? R.drawable.optimizer_tab_bg_l : idx == 1 ? R.drawable.optimizer_tab_bg_m
				: R.drawable.optimizer_tab_bg_r;
	}

	/**
	 * Listens for three actions handled by OptimizerMainEntryBroadcastReceiver; the filter carries
	 * this package's name and the default category.
	 */
	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mobileutil.logevity.enterak.net.error");
		filter.addAction("com.mobileutil.logevity.unlink.account");
		filter.addAction("cancel_uninstall");
		filter.addCategory(getPackageName());
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(actionReceiver, filter);
	}

	/**
	 * Runs the license check in the service only when LicenseManager.enabled is set.
	 */
	private void checkLicenseOnLaunch() {
        if (LicenseManager.enabled) {
            if (DebugFlags.infoEnabled) {
                Log.i(LOG_TAG,
                        "Try to check license when launch UI.");
            }
            LicenseManager licenseManager = LicenseManager
                    .getInstance(this.getApplicationContext());
            licenseManager.checkLicenseInService();
        }
    }

	private void refreshLicense() {
		if (LicenseManager.enabled) {
			LicenseManager licenseManager = LicenseManager.getInstance(this.getApplicationContext());
			licenseManager.checkLicenseGoingToExpire(false, false);
		}
	}

	/**
	 * Opens the AppStoreWebView activity only when the device reports a network connection;
	 * otherwise it shows a long toast about the connection problem.
	 */
	void showCrossSell() {
		Log.d(LOG_TAG, "cross_sell");
		if (DeviceSettings.isNetworkConnected(getApplicationContext())) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), AppStoreWebView.class);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), R.string.feed_back_connection_problem, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Tabs are added in a fixed order, 0 status, 1 usage, 2 alert, and that order is what the 0..2
	 * range checks and the background mapping rely on. Each indicator is inflated separately
	 * because one view can have only one parent.
	 */
	private void setupTabs() {
		tabHost = getTabHost();
		LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
		RelativeLayout tabTitleLayout = (RelativeLayout) layoutInflater.inflate(R.layout.tabindicator, null);
		TextView tabTitle = (TextView) tabTitleLayout.findViewById(R.id.tv_tab_title);
		tabTitle.setText(R.string.status);
		tabTitle.setTextColor(Color.WHITE);
		TabHost.TabSpec mainSpec = tabHost.newTabSpec("status").setIndicator(tabTitleLayout)
				.setContent(new Intent(getApplicationContext(), OptimizerMainStatusActivity.class));
		tabHost.addTab(mainSpec);

		RelativeLayout alertTitleLayout = (RelativeLayout) layoutInflater.inflate(R.layout.tabindicator, null);
		TextView alertTitle = (TextView) alertTitleLayout.findViewById(R.id.tv_tab_title);
		alertTitle.setText(R.string.power_hog);
		alertTitle.setTextColor(Color.WHITE);
		TabHost.TabSpec alertSpec = tabHost.newTabSpec("usage").setIndicator(alertTitleLayout)
				.setContent(new Intent(getApplicationContext(), OptimizerMainPowerHogActivity.class));
		tabHost.addTab(alertSpec);

		RelativeLayout orbitTitleLayout = (RelativeLayout) layoutInflater.inflate(R.layout.tabindicator, null);
		TextView orbitTitle = (TextView) orbitTitleLayout.findViewById(R.id.tv_tab_title);
		orbitTitle.setText(R.string.tab_title_premium);
		orbitTitle.setTextColor(Color.WHITE);
		TabHost.TabSpec orbitSpec = tabHost.newTabSpec("alert").setIndicator(orbitTitleLayout)
				.setContent(new Intent(getApplicationContext(), OptimizerMainAlertActivity.class));
		tabHost.addTab(orbitSpec);

		// The listener is set after all three tabs are added, so the automatic selection of the
		// first tab during addTab does not reach onTabChanged.
		tabHost.setOnTabChangedListener(this);
	}

	private void showTutorialIfNeeded() {
		// Request code 1 is the one onActivityResult checks to continue with the first-scan
		// dialog.
		if (!AppPreferences.isReadTutorial()) {
			Intent tutorialIntent = new Intent(this, TutorialActivity.class);
			startActivityForResult(tutorialIntent, 1);
		}
	}

	private void showFirstScanDialogIfNeeded() {
		// This flag is set in the 1003 case of onCreateDialog, so the dialog appears once across
		// launches.
		if (!AppPreferences.isScanAllAppsInitAppViaMars()) {
			showDialog(1003);
		}
	}

	private void showWhatsNewIfNeeded() {
		// With no items configured, the check is marked done at once and no dialog is shown.
		if (!AppPreferences.isWhatsNewChecked()) {
			if (hasWhatsNewItems())
				showDialog(1005);
			else
				AppPreferences.setWhatsNewChecked(true);
		}
	}

	private Dialog createFirstScanDialog() {
		// No title and a transparent window background let the layout's own shape show; the two
		// buttons handle confirm and dismiss.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mars_first_scan_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((Button) dialog.findViewById(R.id.btn_scan)).setOnClickListener(new OptimizerMainEntryConfirmClickListener(this));
		((Button) dialog.findViewById(R.id.btn_later)).setOnClickListener(new OptimizerMainEntryDismissClickListener(this));
		return dialog;
	}

	private Dialog createWhatsNewDialog() {
		final Dialog dialog = new OptimizerMainEntryDialog(this, this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.whats_new_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new OptimizerMainEntryDialogDismissListener(this, dialog));
		Resources res = getResources();
		String[] items = res.getStringArray(R.array.whats_new_items);
		String[] descriptions = res.getStringArray(R.array.whats_new_descriptions);
		// Style, size and typeface are copied from the template views before the holder is
		// cleared, because removeAllViews also removes those templates. When the items array is
		// empty the layout is left as designed.
		if (items.length > 0) {
			LinearLayout lyWhatsNew = (LinearLayout) dialog.findViewById(R.id.whats_new_holder);
			TextView itemView = (TextView) dialog.findViewById(R.id.whats_new_item);
			TextView descriptionView = (TextView) dialog.findViewById(R.id.whats_new_description);
			ColorStateList foregroundColorForItem = itemView.getTextColors();
			ColorStateList foregroundColorForDescription = descriptionView.getTextColors();
			float textSizeForItem = itemView.getTextSize();
			float textSizeForDescription = descriptionView.getTextSize();
			Typeface fontFace = itemView.getTypeface();
			lyWhatsNew.removeAllViews();
			for (int i = 0; i < items.length; i++) {
				TextView item = new TextView(this);
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeForItem);
				item.setTextColor(foregroundColorForItem);
				item.setTypeface(fontFace);
				item.setText(items[i]);
				LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so each item gets a 14 px top gap that is not scaled by
				// screen density.
				lpItem.setMargins(0, 14, 0, 0);
				lyWhatsNew.addView(item, lpItem);
				TextView description = new TextView(this);
				description.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeForDescription);
				description.setTextColor(foregroundColorForDescription);
				// With fewer descriptions than items, the extra items get an empty description;
				// descriptions beyond the item count are ignored.
				if (i < descriptions.length)
					description.setText(descriptions[i]);
				LinearLayout.LayoutParams lpDescription = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lyWhatsNew.addView(description, lpDescription);
			}
		}
		return dialog;
	}

	private boolean hasWhatsNewItems() {

		Resources res = getResources();
		String[] items = res.getStringArray(R.array.whats_new_items);
		return items.length > 0;
	}

	/**
	 * Fills the custom title requested in onCreate; the activity's findViewById reaches the title
	 * views because the custom title is part of the window's decor.
	 */
	public void setupTitleBar(Window window) {

		if (window != null) {
			window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_main);
			((TextView) findViewById(R.id.tv_main_title_name)).setText(R.string.summary_version);
			((Button) findViewById(R.id.btn_sell)).setOnClickListener(new OptimizerMainEntryClickListener(this));
		}
	}

	public Intent getStartIntent() {
		return startIntent;
	}

	@Override
	public void onTabChanged(String tabId) {
		updateTabIndicators();
	}
}
