/*
 * Shows the battery time the saver has gained as a gallery of past-month, past-week, yesterday,
 * today and overall entries read from SavingReportStore. Until the report is ready it shows one of
 * two placeholder layouts instead, picked by whether the battery saver is on. onResume rebuilds
 * the list and the gallery each time the screen returns. The info button opens a popup whose pager
 * pages and indicator dots both come from one detail list, so that list must be filled before the
 * dots are made. The action button's label and target follow the license type.
 */
package com.pelsavio.mobileutilities.optimizer.ui.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryLogWriter;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatteryTimeEstimate;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.saver.SavingReportStore;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.GoPremiumPopupActivity;
import com.pelsavio.mobileutilities.optimizer.ui.PurchaseActivity;
import com.pelsavio.mobileutilities.optimizer.ui.TimeAndLinkUtils;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBar;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBarMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SavingReportActivity extends Activity{
	private LinearLayout noDataAutoSaverOffLayout;
	private LinearLayout noDataAutoSaverOnLayout;
	private LinearLayout hasDataMainLayout;

	private Gallery reportGallery;

	private ImageButton reportInfoButton;

	
	
	ImageView withoutLongevityPowerIcon;
	/**
	 * Serves as the anchor view that ReportInfoClickListener passes to showDetailPopup.
	 */
	ImageView withLongevityPowerIcon;
	
	/**
	 * Rebuilt on every refreshView, and it holds the same list object as reportItems.
	 */
	SavingReportAdapter reportAdapter;
	
	TextView dayTimeNumText;	
	TextView dayTimeUnitText;

	TextView hourTimeNumText;
	TextView hourTimeUnitText;

	TextView minuteTimeNumText;
	TextView minuteTimeUnitText;

	private Button saveMoreButton;
	
	private Button autoSaverButton;
	
	private View popupView;
	private ViewPager detailPager;

	private ImageView[] indicatorDots;
	
	private SavingReportStore statsManager;

	/**
	 * These fields hold the last heights the collapse and expand animations reached. Each new
	 * animation starts from here, and both begin at half height.
	 */
	private float collapseScale = 0.5f;
	private float expandScale = 0.5f;

	private static final String logTag = LogTag.getTag(SavingReportActivity.class);
	/**
	 * Whole days since the main UI was first shown, at least 1, set by buildReportItems and used
	 * by the Total case of fractionOfPeriod.
	 */
	private int totalDays;
	long savedTimeMillis = 0;
	/**
	 * The adapter keeps this same list object, so clearing it in buildReportItems also empties
	 * what the adapter reads.
	 */
	List<SavingReportItem> reportItems = new ArrayList<SavingReportItem>();
	private List detailItems = new ArrayList();
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver licenseReceiver = new LicenseChangedReceiver(this);

	AdapterView.OnItemSelectedListener  itemSelectedListener = new SpinnerSelectionListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.lockOrientation(this);
		// Must come before setContentView, because window features can't be requested once content
		// is set; setFeatureInt then installs the custom title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.saving_report_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
		TitleBar.setTitleBar(this, R.string.power_saving_report, TitleBarMode.OTHER);		
		statsManager = new SavingReportStore(getApplicationContext());
		// Runs after setContentView, since the lookups need the layout in place.
		bindViews();
		IntentFilter licenseFilter = new IntentFilter();
		licenseFilter.addAction("com.pelsavio.mobileutitlies.licenes_changed");
		// Only broadcasts sent through LocalBroadcastManager with exactly this action string reach
		// the receiver.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
				licenseReceiver, licenseFilter);
	}
	
	/**
	 * Grays every dot, then whitens the one at position, which must be below the number of detail
	 * pages.
	 */
	void highlightDot(int position) {
		for (ImageView dot : indicatorDots) {
			dot.setImageResource(R.drawable.img_dot_gray_box);
		}
		indicatorDots[position].setImageResource(R.drawable.img_dot_white_box);
    }
	
	/**
	 * Fills detailItems with WiFi, Call and Music pages from one estimate, plus a Premium page
	 * unless the license type is 2, giving three or four pages. Clearing first stops pages from
	 * piling up across popups.
	 */
	private void setupDetailPager(LayoutInflater inflater) {
		detailItems.clear();		
		BatteryTimeEstimate batteryAndSpeed = createBatteryStats(savedTimeMillis);
		
		ReportItem wifiReportItem = new ReportItem(ReportType.WiFi, batteryAndSpeed.getInternetTime());
		detailItems.add(wifiReportItem);
		ReportItem callReportItem = new ReportItem(ReportType.Call, batteryAndSpeed.getTalkTime());
		detailItems.add(callReportItem);
		ReportItem musicReportItem = new ReportItem(ReportType.Music, batteryAndSpeed.getAudioPlaybackTime());
		detailItems.add(musicReportItem);
		
		int type = LicenseManager.getInstance(getApplicationContext()).getLicenseType();
		if(type != 2) {
			ReportItem premiumReportItem = new ReportItem(ReportType.Premium, batteryAndSpeed.getBatteryPercent());
			detailItems.add(premiumReportItem);
		}
		
		// Starts at page 0 to match createIndicatorDots, which makes the first dot white.
		detailPager.setAdapter(new ReportPagerAdapter(this, this, detailItems));
		detailPager.setCurrentItem(0);
		detailPager.setOnPageChangeListener(new ReportPageChangeListener(this));
	}
	
	void showDetailPopup(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.saving_report_popup_layout, null);
		detailPager = (ViewPager)popupView.findViewById(R.id.saving_battery_detail_info_pager);
		setupDetailPager(inflater);
		createIndicatorDots();
		final PopupWindow appearancePopup = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable lets a tap outside or back
		// dismiss the popup; older platform versions need the background for that.
		appearancePopup.setFocusable(true);
		appearancePopup.setOutsideTouchable(true);
		appearancePopup.setBackgroundDrawable(new BitmapDrawable());		
		int[] location = new int[2];
		int[] offset = new int[2];
		view.getLocationOnScreen(location);
		offset[0] = location[0];
		offset[1] = location[1];
		Bitmap popupBg = BitmapFactory.decodeResource(SavingReportActivity.this.getResources(), R.drawable.img_box_report);
		// Example: with a 300 by 200 background and an anchor at (600, 400) that is 40 high,
		// offsetWidth is 285 and offsetHeight is 100 - 20 - 5 = 75, so the popup opens at (315,
		// 325). It overlaps the anchor by 15 pixels, and its middle sits 5 pixels below the
		// anchor's middle.
		int offsetWidth = popupBg.getWidth() - 15;
		int offsetHeight = popupBg.getHeight()/2 - view.getHeight()/2 - 5;
		appearancePopup.showAtLocation(view, Gravity.LEFT | Gravity.TOP, offset[0] - offsetWidth, offset[1] - offsetHeight);
	}

	/**
	 * Reads the license type on every call, so calling it again relabels the button and swaps its
	 * listener. Type 2 gets the premium settings label and the optimizer entry, and any other type
	 * gets buy now and activation.
	 */
	final void updateActionButton() {
		if ( null != saveMoreButton ) {
			if ( LicenseManager.getInstance(getApplicationContext()).getLicenseType() == 2 ) {
				saveMoreButton.setText(getString(R.string.saving_report_check_premium_settings));
				saveMoreButton.setOnClickListener( new OptimizerEntryClickListener(this) );
			} else {
				saveMoreButton.setText(getString(R.string.buy_now));
				saveMoreButton.setOnClickListener( new ActivateClickListener(this) );
			}
		}
	}
	
	/**
	 * While AppPreferences.isShowSaverReportReadyTip() is false, shows the saver-on or saver-off
	 * placeholder, and only the saver-off one wires its button. Otherwise it rebuilds the items
	 * and the gallery.
	 */
	private void refreshView(){
		if ( !AppPreferences.isShowSaverReportReadyTip() ) {
			if ( BatteryModelManager.getInstance(getApplicationContext()).getModelManager().isBatterySaverEnabled() ) {
				noDataAutoSaverOffLayout.setVisibility(View.GONE);
				hasDataMainLayout.setVisibility(View.GONE);
				noDataAutoSaverOnLayout.setVisibility(View.VISIBLE);
			} else {
				noDataAutoSaverOnLayout.setVisibility(View.GONE);
				hasDataMainLayout.setVisibility(View.GONE);					
				noDataAutoSaverOffLayout.setVisibility(View.VISIBLE);
				autoSaverButton.setOnClickListener( new AutoSaverClickListener(this) );
			}
			return;
		} else {			
			// Items are rebuilt before the adapter is created from the same list.
			buildReportItems();
			noDataAutoSaverOnLayout.setVisibility(View.GONE);
			noDataAutoSaverOffLayout.setVisibility(View.GONE);
			hasDataMainLayout.setVisibility(View.VISIBLE);				
			
			reportAdapter = new SavingReportAdapter(this, reportItems);
			reportGallery.setOnItemSelectedListener(itemSelectedListener);
			reportGallery.setFadingEdgeLength(0);
			reportGallery.setSpacing(0);
			reportGallery.setAdapter(reportAdapter);
			reportGallery.setGravity(Gravity.CENTER_VERTICAL);
			// Premium Check Settings button
			updateActionButton();

			reportInfoButton.setOnClickListener( new ReportInfoClickListener(this) );
			// buildReportItems always appends the overall entry last, so this selects it.
			int selPosition = reportItems.size() - 1;
			if (selPosition >= 0) {
				reportGallery.setSelection(selPosition);
			}
		}		
	}

	/**
	 * Splits seconds into whole days, hours and minutes, stored as Integer values under day, hour
	 * and minute. Example: 90061 gives 1 day, 1 hour and 1 minute, and the leftover second is
	 * dropped. Negative input and exactly 0 give all zeros, while 1 to 59 seconds round up to one
	 * minute.
	 */
	public static Map splitDuration(long totalSeconds) {
		final long value_1hour = 60*60;
		final long value_1day = value_1hour * 24;

		Map timeMap = new HashMap();
		int days = 0;
		int hours = 0;
		int minutes = 0;

		if (totalSeconds < 0) {
			// Case 1: duration is less than zero.
			days = 0;
			hours = 0;
			minutes = 0;
		} 
		else if (totalSeconds > 0 && totalSeconds < 60) { 
			// Case 2: duration is more than zero but less than one minute.
			days = 0;
			hours = 0;
			minutes = 1;
		} 
		else {
			// Case 3: other cases.
			days = (int) (totalSeconds / value_1day);
			hours = (int) ((totalSeconds % value_1day) / value_1hour);
			minutes = (int) ((totalSeconds % value_1hour) / 60);
		}

		timeMap.put("day", days);
		timeMap.put("hour", hours);
		timeMap.put("minute", minutes);
		return timeMap;
	}

	/**
	 * Divides the duration by a fixed span for each period: 86400 for Day, 604800 for Week,
	 * 2592000 for Month, and 86400 times totalDays for Total. Example: 43200 with Day gives 0.5.
	 * Total depends on buildReportItems having set totalDays.
	 */
	final float fractionOfPeriod(TimeRange period, long durationMillis) {
		float fractionOfPeriod = 0;
		switch(period) {
			case Day:
				fractionOfPeriod = durationMillis / (float)(3600*24);
				break;
			case Week:
				fractionOfPeriod = durationMillis / (float)(3600*24*7);
				break;
			case Month:
				fractionOfPeriod = durationMillis / (float) (30*3600*24);
				break;
			case Total:
				long totalTime = 24*3600L*totalDays;
				fractionOfPeriod = durationMillis / (float)(totalTime);
				break;
		}
		return fractionOfPeriod;
	}
	
	/**
	 * Shrinks the height toward 0.5 minus the factor, with a floor of 0.1, starting from where the
	 * last collapse ended. Example: factor 0.3 from the initial 0.5 goes to 0.2, and factor 0.45
	 * gives 0.05, which is raised to 0.1. Width stays 1, and the pivot at the bottom-right keeps
	 * the bottom edge fixed.
	 */
	Animation createCollapseAnimation(float imgScaleFactor) {
		float toX = 1.0f;
		float targetScale = 0.5f - imgScaleFactor;
		float imgHeightRatio = targetScale < 0.1f ? 0.1f : targetScale;
		
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, toX, collapseScale, imgHeightRatio,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnim.setDuration(100);
		scaleAnim.setFillAfter(true);
		scaleAnim.setInterpolator( new LinearInterpolator() );
		collapseScale = imgHeightRatio;
		return scaleAnim;
	}
	
	/**
	 * Mirrors the collapse: the target is 0.5 plus the factor, capped at 1.0, so 0.3 gives 0.8 and
	 * 0.7 gives 1.0. Fill-after holds the end height, which is stored as the next start.
	 */
	Animation createExpandAnimation(float imgScaleFactor) {
		float toX = 1.0f;
		float targetScale = 0.5f + imgScaleFactor;
		float imgHeightRatio = targetScale > 1.0f ? 1.0f : targetScale;
		
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, toX, expandScale, imgHeightRatio,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnim.setDuration(100);
		scaleAnim.setFillAfter(true);
		scaleAnim.setInterpolator( new LinearInterpolator() );
		expandScale = imgHeightRatio;
		return scaleAnim;
	}
		
	private BatteryTimeEstimate createBatteryStats(long savedTime) {
		BatteryTimeEstimate timeStats = new BatteryTimeEstimate();
		timeStats.setBatteryPercent(savedTime);
		return timeStats;
	}
	
	/**
	 * Returns {start, end} as calendars at midnight. With today as day D, past_week spans D-7 to
	 * D-1, past_month spans D-30 to D-1, yesterday is D-1 to D-1, and today is D to D. Any other
	 * type leaves both entries null.
	 */
	public static Calendar[] getPeriodRange(TimeRange type) {
		Calendar[] range = new Calendar[2]; // Date range to return
		Calendar fromDate = null;
		Calendar toDate = null;

		fromDate = Calendar.getInstance();
		toDate = Calendar.getInstance();
		// Clearing drops the time of day, so setting only year, month and day leaves each calendar
		// at the start of that day.
		fromDate.clear();
		toDate.clear();

		Calendar today = Calendar.getInstance();
		fromDate.set(Calendar.YEAR, today.get(Calendar.YEAR));
		fromDate.set(Calendar.MONTH, today.get(Calendar.MONTH));
		fromDate.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
		toDate.set(Calendar.YEAR, today.get(Calendar.YEAR));
		toDate.set(Calendar.MONTH, today.get(Calendar.MONTH));
		toDate.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
		if(Calendar.SUNDAY == toDate.get(Calendar.DAY_OF_WEEK)){
		}

		switch (type) {
		case past_week:
			toDate.add(Calendar.DAY_OF_MONTH, -7);
			fromDate.add(Calendar.DAY_OF_MONTH, -1);
			range[0] = toDate;
			range[1] = fromDate;
			break;
		case past_month:
			toDate.add(Calendar.DAY_OF_MONTH, -30);
			fromDate.add(Calendar.DAY_OF_MONTH, -1);
			range[0] = toDate;
			range[1] = fromDate;
			break;
		case today:
			range[0] = toDate;
			range[1] = fromDate;
			break;
		case yesterday:
			toDate.add(Calendar.DAY_OF_MONTH, -1);
			fromDate.add(Calendar.DAY_OF_MONTH, -1);
			range[0] = toDate;
			range[1] = fromDate;
			break;
		default:
			break;
		}
		if (DebugFlags.debugEnabled) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", 
					Locale.getDefault());
			Log.i(logTag, "Type: " + type.toString() 
					+ " Start Date: " + sdf.format(range[0].getTime())
					+ " End Date: " + sdf.format(range[1].getTime())); 
		}
		
		return range;
	}
	
	/**
	 * Only past_week and past_month map to string resources; other periods return the initial
	 * value.
	 */
	private String getPeriodLabel(TimeRange period) {
		String label = "";
		switch(period){
			case past_week:
				label = getString(R.string.past_week);
				break;
			case past_month:
				label = getString(R.string.past_month);
				break;
		}
		return label;
	}

	/**
	 * Puts hours on one line and minutes on the next, showing hours above 999 as 999 and dropping
	 * the hours line when it is 0. Example: 2 hours and 1 minute gives 2 with the plural hour
	 * word, a newline, then 1 with the singular minute word.
	 */
	final String formatSavedTime(long savedTime) {
		int hours = 999;
		StringBuilder builder = new StringBuilder(20);
		Map timeMap = TimeAndLinkUtils.splitDuration(savedTime);
		int totalHours = (Integer) timeMap.get("hours");
		// Hours shown are capped at 999
		if (totalHours <= 999) {
			hours = totalHours;
		}
		int minutes = (Integer) timeMap.get("minutes");
		String pluralHour = getString(R.string.plural_lower_hour);
		String singularHour = getString(R.string.singular_lower_hour);
		String pluralMinute = getString(R.string.plural_lower_minute);
		String singularMinute = getString(R.string.singular_lower_minute);
		if (hours > 0) {
			if (hours > 1) {
				builder.append(hours).append(" ").append(pluralHour).append("\n");
			} else {
				builder.append(hours).append(" ").append(singularHour).append("\n");
			}
		}
		// Only counts above 1 take the plural, so 0 minutes uses the singular word.
		if (minutes > 1) {
			builder.append(minutes).append(" ").append(pluralMinute);
		} else {
			builder.append(minutes).append(" ").append(singularMinute);
		}
		return builder.toString();
	}
	
	/**
	 * Rebuilds reportItems in gallery order: past month, past week, yesterday, today, then
	 * overall. Each dated entry is added only when the store returns a non-negative time for its
	 * range, while the overall entry is always added. Also sets totalDays.
	 */
	private long buildReportItems() {
		reportItems.clear();
		// Get last month longevity Power
		Calendar[] range = getPeriodRange(TimeRange.past_month);
		long lastMonthSavingTime = statsManager.getSavedTimeBetween(range[0], range[1]);
		if(lastMonthSavingTime >= 0){
			SavingReportItem lastMonthItem = new SavingReportItem();
			lastMonthItem.setHeader(false);
			lastMonthItem.setLabel(getPeriodLabel(TimeRange.past_month));
			lastMonthItem.setDurationMillis(lastMonthSavingTime);
			lastMonthItem.setPeriod(TimeRange.Month);
			reportItems.add(lastMonthItem);
		}
		
		// Get last week longevity Power
		range = getPeriodRange(TimeRange.past_week);
		long lastWeekSavingTime = statsManager.getSavedTimeBetween(range[0], range[1]);
		if(lastWeekSavingTime >= 0){
			SavingReportItem lastWeekItem = new SavingReportItem();
			lastWeekItem.setHeader(false);
			lastWeekItem.setLabel(getPeriodLabel(TimeRange.past_week));
			lastWeekItem.setDurationMillis(lastWeekSavingTime);
			lastWeekItem.setPeriod(TimeRange.Week);
			reportItems.add(lastWeekItem);
		}				
		
		// Get yesterday's longevity Power
		range = getPeriodRange(TimeRange.yesterday);
		long yesterdaySavingTime = statsManager.getSavedTimeBetween(range[0], range[1]);
		if(yesterdaySavingTime >= 0){
			SavingReportItem yesterdayItem = new SavingReportItem();
			yesterdayItem.setHeader(false);
			yesterdayItem.setLabel(getString(R.string.yesterday));
			yesterdayItem.setDurationMillis(yesterdaySavingTime);
			yesterdayItem.setPeriod(TimeRange.Day);
			reportItems.add(yesterdayItem);
		}			

		// Get today's longevity Power
		range = getPeriodRange(TimeRange.today);
		long todaySavingTime = statsManager.getSavedTimeBetween(range[0], range[1]);
		if(todaySavingTime >= 0){
			SavingReportItem todayItem = new SavingReportItem();
			todayItem.setHeader(false);
			todayItem.setLabel(getString(R.string.today));
			todayItem.setDurationMillis(todaySavingTime);
			todayItem.setPeriod(TimeRange.Day);
			reportItems.add(todayItem);
		}			

		// Get total longevity Power
		SavingReportItem totalItem = new SavingReportItem();
		long totalSavingTime = statsManager.getTotalSavedTime();
		totalItem.setLabel(getString(R.string.overall));
		totalItem.setDurationMillis(totalSavingTime);
		long firstUiTime = AppPreferences.getFirstInMainUiTime();
		
		long totalTime = totalSavingTime;
		long currentTime = Calendar.getInstance().getTimeInMillis();
		long totalReportTime = currentTime - firstUiTime;
		// Integer division counts whole days, so 2.5 days gives 2. Anything under one day gives 0
		// or less, and totalDays falls back to 1.
		long totalReportDays = totalReportTime / (24 * 3600 * 1000);
		if (totalReportDays <= 0) {
			totalDays = 1;
			totalTime = totalSavingTime;
		} else {
			totalDays = (int)totalReportDays;
			totalTime = totalSavingTime;
		}
		// The Total period makes the adapter draw this entry with the yellow circle.
		totalItem.setPeriod(TimeRange.Total);
		reportItems.add(totalItem);
		if (DebugFlags.debugEnabled) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());
			Log.i(logTag, " Start Date: "
					+ sdf.format(new Date(firstUiTime)) + " End Date: "
					+ sdf.format(Calendar.getInstance().getTime()));
			BatteryLogWriter.writeToFile((" Start Date: "
					+ sdf.format(new Date(firstUiTime)) + " End Date: "
					+ sdf.format(Calendar.getInstance().getTime())).getBytes(), "saver time.log");
			BatteryLogWriter.writeToFile(("GetTotalSavedTime:" + totalSavingTime
					+ " ,TotalReprotDays: " + totalReportDays).getBytes(), "saver time.log");
			Log.d(logTag, "TotalTime: " + totalTime + ",TotalReprotDays:" + totalReportDays);
		}
		
		return totalTime;
	}
	
	
	/**
	 * Plan id 1 passes false as the last argument to GoPremiumPopupActivity.start, and any other
	 * plan passes true.
	 */
	final void showPremiumPopup(){	
		final int planId = LicenseManager.getInstance(getApplicationContext()).getPlanId();
		if (planId == 1) {
			GoPremiumPopupActivity.start(this, 1, false);
		} else {
			GoPremiumPopupActivity.start(this, 1, true);
		}
	}
	
	final void openPurchase() {
		Intent intent = new Intent();
		// REORDER_TO_FRONT brings an existing PurchaseActivity in this task forward instead of
		// stacking a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(SavingReportActivity.this,
				PurchaseActivity.class);
		startActivity(intent);
	}

	
	
    private void bindViews() {
        hasDataMainLayout = (LinearLayout)findViewById(R.id.has_data_main_layout);        
        noDataAutoSaverOffLayout = (LinearLayout)findViewById(R.id.no_data_auto_saver_off_layout);
        noDataAutoSaverOnLayout = (LinearLayout)findViewById(R.id.no_data_auto_saver_on_layout);

        withoutLongevityPowerIcon = (ImageView)findViewById(R.id.iv_without_longevity_power);
        withLongevityPowerIcon = (ImageView)findViewById(R.id.iv_with_longevity_power);
        
        reportInfoButton = (ImageButton)findViewById(R.id.ib_report_information);
        reportGallery = (Gallery)findViewById(R.id.gallery_report);
        
        saveMoreButton = (Button)findViewById(R.id.bt_save_more);
        autoSaverButton = (Button)findViewById(R.id.bt_auto_saver);

        dayTimeNumText = (TextView)findViewById(R.id.tv_day_time_num);	
        dayTimeUnitText = (TextView)findViewById(R.id.tv_day_time_unit);

        hourTimeNumText = (TextView)findViewById(R.id.tv_hour_time_num);
        hourTimeUnitText = (TextView)findViewById(R.id.tv_hour_time_unit);

        minuteTimeNumText = (TextView)findViewById(R.id.tv_minute_time_num);
        minuteTimeUnitText = (TextView)findViewById(R.id.tv_minute_time_unit);
    }	
    
    /**
     * Must run after setupDetailPager, because the dot count comes from detailItems. The dots go
     * into the freshly inflated popup, so they never accumulate across popups.
     */
    private void createIndicatorDots() {
        LinearLayout indicatorContainer = 
        		(LinearLayout)popupView.findViewById(R.id.ll_report_indicators);
        indicatorDots = new ImageView[detailItems.size()];
        LinearLayout.LayoutParams imgLayoutParam = 
        		new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // One LayoutParams object with 5 pixel side margins is shared by every dot.
        imgLayoutParam.leftMargin = 5;
        imgLayoutParam.rightMargin = 5;
        for (int i = 0; i < detailItems.size(); i++) {
        	ImageView imgIndicator = new ImageView(this);
        	imgIndicator.setLayoutParams(imgLayoutParam);
        	if (0 == i) {
        		imgIndicator.setImageResource(R.drawable.img_dot_white_box);
        	} else {
        		imgIndicator.setImageResource(R.drawable.img_dot_gray_box);
        	}
        	indicatorContainer.addView(imgIndicator);
        	indicatorDots[i] = imgIndicator;
        }
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here picks up saver, license and report changes each time the screen returns.
		refreshView();
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Pairs with the registration in onCreate so the local broadcast manager drops its
    	// reference to this activity.
    	LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(licenseReceiver);
    }
}
