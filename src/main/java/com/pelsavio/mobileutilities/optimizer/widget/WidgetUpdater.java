/*
 * Draws the app's three home-screen widget sizes, 1x1, 2x1 and 4x1, by building RemoteViews and
 * pushing them through AppWidgetManager to every instance of the matching provider. Callers pass
 * in battery readings, either directly or from BatteryModelManager's current sample. The per-size
 * update methods draw a pie-clipped battery icon with createBatteryBitmap, fill in the time texts,
 * and wire taps to WelcomePageActivity or to WidgetUpdateService with an action_type extra. Most
 * fan-out methods first check isWidgetEnabled, meaning the EULA is accepted and the license
 * feature is not locked; otherwise they switch each placed widget to its disabled layout through
 * updateAllWidgets. Widget type codes 1, 2 and 3 select the 1x1, 2x1 and 4x1 assets, and the
 * optimizing methods show a status label that the next full update or disable hides again.
 */
package com.pelsavio.mobileutilities.optimizer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.batterystatus.business.BatterySample;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.ui.entry.WelcomePageActivity;
import com.pelsavio.mobileutilities.optimizer.ui.TimeAndLinkUtils;

import java.lang.ref.SoftReference;

/**
 * Holds only static helpers and one constant, so nothing is cached between calls and each update
 * rebuilds its RemoteViews and bitmaps from scratch.
 */
public class WidgetUpdater {
	/**
	 * Package-visible tag used by every Log call in this class.
	 */
	static final String LOG_TAG = "widget";

	/**
	 * Maps a charge percentage and widget type code to a drawable id: 60 and above gives the full
	 * circle, 20 to 59 the medium one, and below 20 the low one. For example, 45 with type 2
	 * yields the 2x1 medium drawable and 60 with type 3 the 4x1 full one. An unknown type code
	 * falls to the default branch and returns 0, which createBatteryBitmap treats as no icon.
	 */
	private static int getBatteryIconRes(int iPercentage, int iWidgetType) {
		int iIconRes = 0;

		switch (iWidgetType) {
		case 1:
			iIconRes = iPercentage >= 60
					? R.drawable.widget_1x1_battery_status_circle100
					: (iPercentage >= 20
							? R.drawable.widget_1x1_battery_status_circle_medium
							: R.drawable.widget_1x1_battery_status_circle_low);
			break;
		case 2:
			iIconRes = iPercentage >= 60
					? R.drawable.widget_2x1_battery_status_circle100
					: (iPercentage >= 20
							? R.drawable.widget_2x1_battery_status_circle_medium
							: R.drawable.widget_2x1_battery_status_circle_low);
			break;
		case 3:
			iIconRes = iPercentage >= 60
					? R.drawable.widget_4x1_battery_status_circle100
					: (iPercentage >= 20
							? R.drawable.widget_4x1_battery_status_circle_medium
							: R.drawable.widget_4x1_battery_status_circle_low);
			break;
		default:
			break;
		}

		return iIconRes;
	}

	/**
	 * Returns the edge in pixels of the square battery bitmap: 37 dp for types 1 and 2 and 51 dp
	 * for type 3. The value is scaled by display density and rounded to nearest by adding 0.5
	 * before the int cast. For example, density 2.0 with type 3 gives 102.5, cast to 102, and
	 * density 1.5 with type 1 gives 55.5 + 0.5 = 56. Unknown types return 0.
	 */
	private static int getWidgetSizePx(Context context, int iWidgetType) {
		int iWidgetSizePx = 0;
		DisplayMetrics metrics = new DisplayMetrics();

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Filling DisplayMetrics from the default display supplies the density factor, the
		// dp-to-px scale applied below.
		windowManager.getDefaultDisplay().getMetrics(metrics);

		switch (iWidgetType) {
		case 1:
			iWidgetSizePx = (int) (metrics.density * 37 + 0.5f);
			break;
		case 2:
			iWidgetSizePx = (int) (metrics.density * 37 + 0.5f);
			break;
		case 3:
			iWidgetSizePx = (int) (metrics.density * 51 + 0.5f);
			break;
		default:
			break;
		}

		return iWidgetSizePx;
	}

	/**
	 * Returns the battery icon with only the charged share visible, as a pie slice that starts at
	 * 12 o'clock. The result is a new square bitmap sized by getWidgetSizePx, and a new ARGB_8888
	 * bitmap starts fully transparent. The disable methods pass 100 so that they always get the
	 * unclipped full-charge icon.
	 */
	public static Bitmap createBatteryBitmap(Context context, int iPercentage, int iWidgetType) {
		Bitmap bitmap = Bitmap.createBitmap(WidgetUpdater.getWidgetSizePx(context, iWidgetType),
				WidgetUpdater.getWidgetSizePx(context, iWidgetType), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// This check runs after the canvas exists, so a null context, a percentage outside 0 to
		// 100 or an unknown type gets back the empty transparent square rather than null.
		if (context == null || iPercentage < 0 || iPercentage > 100
				|| getBatteryIconRes(iPercentage, iWidgetType) == 0) {
			return bitmap;
		}

		// The icon is chosen from the same percentage thresholds, so the slice is drawn in the
		// full, medium or low artwork as the charge level requires.
		Bitmap batteryIcon = getBatteryIconBitmap(context, iPercentage, iWidgetType);

		// A full charge needs no clipping, so the unused canvas bitmap is dropped and the decoded
		// icon is returned directly. Its size is then the drawable's decoded size, not the
		// getWidgetSizePx value.
		if (100 == iPercentage) {
			return batteryIcon;
		}

		Paint whitePaint = new Paint();
		whitePaint.setColor(0xFFF5F5F5);
		whitePaint.setFilterBitmap(true);

		// Clip a pie slice starting at 12 o'clock whose sweep matches the percentage
		int percentShowInWhite = 100 - iPercentage;
		// The uncharged share is turned into degrees with integer arithmetic before being taken
		// from 360, so the truncation can only enlarge the visible slice. Worked values: 45
		// percent gives 55*360/100 = 198 and a sweep of 162; 33 percent gives 24120/100 = 241 and
		// a sweep of 119 instead of 118.8; 0 percent gives a sweep of 0, leaving the canvas empty.
		float sweepAngle = 360 - percentShowInWhite * 360 / 100;
		Path pieClipPath = new Path();
		// The path goes from the icon centre up to its top centre, then along the bounding oval
		// starting at -90 degrees. Android angles grow clockwise, so the slice fills clockwise
		// from 12 o'clock, and as a clip the open path is treated as closed back to the centre.
		pieClipPath.moveTo(batteryIcon.getWidth() / 2.0f, batteryIcon.getHeight() / 2.0f);
		pieClipPath.lineTo(batteryIcon.getWidth() / 2.0f, 0);
		pieClipPath.arcTo(
				new RectF(0, 0, batteryIcon.getWidth(), batteryIcon.getHeight()),
				-90.0f, sweepAngle);

		// The clip has to be in place before drawBitmap. Pixels of the icon outside the slice are
		// never drawn and stay transparent in the returned bitmap.
		canvas.clipPath(pieClipPath);

		canvas.drawBitmap(batteryIcon, 0, 0, whitePaint);
		return bitmap;
	}

	/**
	 * Decodes the drawable afresh on every call. The SoftReference is a local that is dropped on
	 * return, so no bitmap is kept between calls.
	 */
	private static Bitmap getBatteryIconBitmap(Context context, int iPercentage, int iWidgetType) {
		SoftReference<Bitmap> softBatteryIcon = new SoftReference<Bitmap>(
				BitmapFactory.decodeResource(context.getResources(),
						getBatteryIconRes(iPercentage, iWidgetType)));
		Bitmap batteryIcon = softBatteryIcon.get();
		return batteryIcon;
	}

	/**
	 * Switches each placed widget size to its disabled layout, and skips sizes with no instance
	 * through the hasWidget checks. Within this class it is the fallback the fan-out methods take
	 * when isWidgetEnabled is false; it writes no battery data.
	 */
	public static void updateAllWidgets(Context context) {
		if (context == null) {
			return;
		}

		if (WidgetUpdater.hasWidget1x1(context)) {
			WidgetUpdater.disableWidget1x1(context.getApplicationContext());
		}
		if (WidgetUpdater.hasWidget2x1(context)) {
			WidgetUpdater.disableWidget2x1(context.getApplicationContext());
		}
		if (WidgetUpdater.hasWidget4x1(context)) {
			WidgetUpdater.disableWidget4x1(context.getApplicationContext());
		}
	}

	/**
	 * Shows a status label in place of the 1x1 widget's normal content. iStatus picks the text: 0
	 * for optimizing, 4 for activating and 5 for deactivating, and any other value gives an empty
	 * string. iconRes is set straight onto the circle image, and iOptimizingBackgroundRes must be
	 * a color resource id, because it is resolved for the label's text color.
	 */
	public static void showWidget1x1Optimizing(Context context, int iconRes, int iOptimizingBackgroundRes, int iStatus) {
		if (context == null) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget1x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_layout);

		widget1x1RemoteViews.setImageViewResource(R.id.jaf_mini_circle, iconRes);

		if (iStatus == 0) {
			widget1x1RemoteViews.setTextViewText(R.id.widget_1x1_optimizing, context.getString(R.string.optimizing));
		} else if (iStatus == 4) {
			widget1x1RemoteViews.setTextViewText(R.id.widget_1x1_optimizing,
					context.getString(R.string.widget_jaf_activating));
		} else if (iStatus == 5) {
			widget1x1RemoteViews.setTextViewText(R.id.widget_1x1_optimizing,
					context.getString(R.string.widget_jaf_deactivating));
		} else {
			widget1x1RemoteViews.setTextViewText(R.id.widget_1x1_optimizing, "");
		}

		// getColor turns the resource id into an ARGB value; an id that does not name a color
		// resource raises Resources.NotFoundException.
		widget1x1RemoteViews.setTextColor(R.id.widget_1x1_optimizing,
				context.getResources().getColor(iOptimizingBackgroundRes));

		// Hiding the normal content and showing the label is reversed by updateWidget1x1 and
		// disableWidget1x1, which set the opposite visibilities.
		widget1x1RemoteViews.setViewVisibility(R.id.jaf_mini, View.GONE);
		widget1x1RemoteViews.setViewVisibility(R.id.jaf_mini_status, View.GONE);
		widget1x1RemoteViews.setViewVisibility(R.id.widget_1x1_optimizing, View.VISIBLE);

		ComponentName componentWidget1x1 = new ComponentName(context, Widget1x1Provider.class);

		// updateAppWidget with a ComponentName applies these views to every 1x1 instance and
		// replaces their earlier RemoteViews. Click intents and texts set by an earlier update are
		// therefore not part of this one.
		widgetManager.updateAppWidget(componentWidget1x1, widget1x1RemoteViews);
	}

	/**
	 * Fully refreshes every 1x1 instance with the clipped battery icon, an on/off label for
	 * bJaFReady, and a duration line chosen by charging status. It returns without pushing
	 * anything for a null context or a percentage outside 0 to 100. When charging only
	 * lChargingMilliSecs is shown, otherwise only lRemainMilliSecs, and the other duration is
	 * ignored.
	 */
	public static void updateWidget1x1(Context context, int iPercentage, int iChargingStatus, long lRemainMilliSecs,
			long lChargingMilliSecs, boolean bJaFReady) {
		if (context == null || iPercentage < 0 || iPercentage > 100) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		Bitmap bitmap = WidgetUpdater.createBatteryBitmap(context, iPercentage, 1);

		RemoteViews widget1x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_layout);

		widget1x1RemoteViews.setImageViewBitmap(R.id.jaf_mini_circle, bitmap);
		// Both the on/off text and its color follow bJaFReady, each from its own string and color
		// resource.
		if (bJaFReady) {
			Log.d(WidgetUpdater.LOG_TAG, "widget 1x1 just-a-phone is on");
			widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status, context.getString(R.string.on));
			widget1x1RemoteViews.setTextColor(R.id.jaf_mini_status,
					context.getResources().getColor(R.color.widget_jaf_on_color));
		} else {
			Log.d(WidgetUpdater.LOG_TAG, "widget 1x1 just-a-phone is off");
			widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status, context.getString(R.string.off));
			widget1x1RemoteViews.setTextColor(R.id.jaf_mini_status,
					context.getResources().getColor(R.color.widget_jaf_off_color));
		}

		// Only status 2 counts as charging. For example, status 2 shows the to-charge label with
		// lChargingMilliSecs, while any other status shows the remaining label with
		// lRemainMilliSecs. The 1x1 formats with formatWidgetDuration, whereas 2x1 and 4x1 use
		// formatDuration.
		if (isCharging(iChargingStatus)) {
			String sTimeStr = TimeAndLinkUtils.formatWidgetDuration(context, lChargingMilliSecs);
			widget1x1RemoteViews
					.setTextViewText(R.id.jaf_mini_status_type, context.getString(R.string.widget_to_charge));
			widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status_remain_time, sTimeStr);
		} else {
			String sTimeStr = TimeAndLinkUtils.formatWidgetDuration(context, lRemainMilliSecs);
			widget1x1RemoteViews
					.setTextViewText(R.id.jaf_mini_status_type, context.getString(R.string.widget_remaining));
			widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status_remain_time, sTimeStr);
		}

		// Tapping the icon opens WelcomePageActivity. Every WelcomePageActivity PendingIntent in
		// this class uses request code 0 and FLAG_UPDATE_CURRENT, and extras do not tell
		// PendingIntents apart. They are therefore all the same PendingIntent, and its extras are
		// replaced by whichever call created it last, such as the tab_select set by the disable
		// methods.
		Intent intent = new Intent(context, WelcomePageActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		widget1x1RemoteViews.setOnClickPendingIntent(R.id.jaf_mini_icon, pendingIntent);

		// setEnabled is called on the views by name. Setting it to true undoes the false written
		// by the disable methods' last branch.
		widget1x1RemoteViews.setBoolean(R.id.jaf_mini_icon, "setEnabled", true);
		widget1x1RemoteViews.setBoolean(R.id.jaf_mini_layout, "setEnabled", true);

		// Tapping the rest of the layout starts WidgetUpdateService with action_type 1. Request
		// code 2 keeps this PendingIntent separate from the action_type 0 one, which uses code 1,
		// since extras alone do not distinguish PendingIntents. The 2x1 and 4x1 toggles use the
		// same code and extra, so all sizes share one toggle PendingIntent.
		Intent updateWidgetIntent = new Intent(context.getApplicationContext(), WidgetUpdateService.class);
		updateWidgetIntent.putExtra("action_type", 1);
		PendingIntent pendingIntentToggleJaf = PendingIntent.getService(context.getApplicationContext(), 2,
				updateWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		widget1x1RemoteViews.setOnClickPendingIntent(R.id.jaf_mini_layout, pendingIntentToggleJaf);

		// Restore the View
		widget1x1RemoteViews.setViewVisibility(R.id.jaf_mini, View.VISIBLE);
		widget1x1RemoteViews.setViewVisibility(R.id.jaf_mini_status, View.VISIBLE);
		// Hiding the optimizing label ends any state left by showWidget1x1Optimizing.
		widget1x1RemoteViews.setViewVisibility(R.id.widget_1x1_optimizing, View.GONE);

		ComponentName componentWidget1x1 = new ComponentName(context, Widget1x1Provider.class);

		widgetManager.updateAppWidget(componentWidget1x1, widget1x1RemoteViews);
	}

	/**
	 * Pushes only the remaining-time text to each placed size, without redrawing the icon,
	 * percentage or on/off state. When widgets are disabled it falls back to the disabled layouts
	 * instead.
	 */
	public static void updateWidgetsRemaining(Context context, long lRemainMilliSecs) {
		if (context == null) {
			return;
		}

		if (isWidgetEnabled(context)) {
			if (WidgetUpdater.hasWidget1x1(context)) {
				WidgetUpdater.updateWidget1x1Remaining(context, lRemainMilliSecs);
			}
			if (WidgetUpdater.hasWidget2x1(context)) {
				WidgetUpdater.updateWidget2x1Remaining(context, lRemainMilliSecs);
			}
			if (WidgetUpdater.hasWidget4x1(context)) {
				WidgetUpdater.updateWidget4x1Remaining(context, lRemainMilliSecs);
			}
		} else {
			updateAllWidgets(context);
		}
	}

	/**
	 * Refreshes the placed widgets with a new on/off state. Percentage and charging status come
	 * from BatteryModelManager's current sample, and both durations come from the model's
	 * remaining and standby times. With no sample nothing is pushed.
	 */
	public static void updateWidgetsJaFStatus(Context context, boolean bJaFReady) {
		if (context == null) {
			return;
		}

		if (isWidgetEnabled(context)) {
			BatteryModelManager batteryModelManager = BatteryModelManager.getInstance(context.getApplicationContext());
			BatterySample sample = batteryModelManager.getBatteryModelState();
			if (sample != null) {
				if (WidgetUpdater.hasWidget1x1(context)) {
					WidgetUpdater.updateWidget1x1(context, sample.getVolume(), sample.getStatus(),
							batteryModelManager.getRemainingTime(), batteryModelManager.getStandbyTime(), bJaFReady);
				}
				if (WidgetUpdater.hasWidget2x1(context)) {
					WidgetUpdater.updateWidget2x1(context, sample.getVolume(), sample.getStatus(),
							batteryModelManager.getRemainingTime(), batteryModelManager.getStandbyTime(), bJaFReady);
				}
				if (WidgetUpdater.hasWidget4x1(context)) {
					WidgetUpdater.updateWidget4x1(context, sample.getVolume(), sample.getStatus(),
							batteryModelManager.getRemainingTime(), batteryModelManager.getStandbyTime(), bJaFReady);
				}
			}
		} else {
			updateAllWidgets(context);
		}
	}

	/**
	 * Status code 2 is the only value treated as charging; every other code, unknown ones
	 * included, selects the remaining-time display.
	 */
	public static boolean isCharging(int iChargingStatus) {
		return iChargingStatus == 2;
	}

	/**
	 * Puts every 1x1 instance into its inactive state. The context is used at once, so it must not
	 * be null. The EULA check runs before the license check, so when both apply the plain welcome
	 * intent wins and tab_select is not added.
	 */
	public static void disableWidget1x1(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget1x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_layout);

		if (!AppPreferences.isEulaAccepted()) {
			Log.i(LOG_TAG, "disable widget 1x1: not yet sign in");
			Intent intent = new Intent(context, WelcomePageActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			widget1x1RemoteViews.setOnClickPendingIntent(R.id.jaf_mini_icon, pendingIntent);
			widget1x1RemoteViews.setOnClickPendingIntent(R.id.jaf_mini_layout, pendingIntent);
			widget1x1RemoteViews.setBoolean(R.id.jaf_mini_icon, "setEnabled", true);
			widget1x1RemoteViews.setBoolean(R.id.jaf_mini_layout, "setEnabled", true);
		} else if (isLicenseExpired(context)) {
			Log.i(LOG_TAG, "disable widget 1x1: license expired!");
			Intent intent = new Intent(context, WelcomePageActivity.class);
			intent.putExtra("tab_select", 2);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			widget1x1RemoteViews.setOnClickPendingIntent(R.id.jaf_mini_icon, pendingIntent);
			widget1x1RemoteViews.setOnClickPendingIntent(R.id.jaf_mini_layout, pendingIntent);
			widget1x1RemoteViews.setBoolean(R.id.jaf_mini_icon, "setEnabled", true);
			widget1x1RemoteViews.setBoolean(R.id.jaf_mini_layout, "setEnabled", true);
		} else {
			widget1x1RemoteViews.setBoolean(R.id.jaf_mini_icon, "setEnabled", false);
			widget1x1RemoteViews.setBoolean(R.id.jaf_mini_layout, "setEnabled", false);
		}

		// Resetting visibility clears any optimizing label left by showWidget1x1Optimizing before
		// the blank texts are written.
		widget1x1RemoteViews.setViewVisibility(R.id.jaf_mini, View.VISIBLE);
		widget1x1RemoteViews.setViewVisibility(R.id.jaf_mini_status, View.VISIBLE);
		widget1x1RemoteViews.setViewVisibility(R.id.widget_1x1_optimizing, View.GONE);

		widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status_type, "");
		widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status_remain_time, "");
		widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status, "");

		// Percentage 100 returns the unclipped full icon, so a disabled widget always shows a full
		// circle whatever the real charge.
		Bitmap batteryBitmap = WidgetUpdater.createBatteryBitmap(context, 100, 1);
		widget1x1RemoteViews.setImageViewBitmap(R.id.jaf_mini_circle, batteryBitmap);

		ComponentName componentWidget1x1 = new ComponentName(context, Widget1x1Provider.class);

		widgetManager.updateAppWidget(componentWidget1x1, widget1x1RemoteViews);
	}

	/**
	 * Uses the same status mapping as the 1x1 variant (0, 4 and 5, anything else empty). On the
	 * 2x1 layout it hides only the percentage text, so the other content stays visible beside the
	 * label.
	 */
	public static void showWidget2x1Optimizing(Context context, int iconRes, int iOptimizingBackgroundRes, int iStatus) {
		if (context == null) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget2x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1_layout);

		widget2x1RemoteViews.setImageViewResource(R.id.jaf_circle, iconRes);

		if (iStatus == 0) {
			widget2x1RemoteViews.setTextViewText(R.id.widget_2x1_optimizing, context.getString(R.string.optimizing));
		} else if (iStatus == 4) {
			widget2x1RemoteViews.setTextViewText(R.id.widget_2x1_optimizing,
					context.getString(R.string.widget_jaf_activating));
		} else if (iStatus == 5) {
			widget2x1RemoteViews.setTextViewText(R.id.widget_2x1_optimizing,
					context.getString(R.string.widget_jaf_deactivating));
		} else {
			widget2x1RemoteViews.setTextViewText(R.id.widget_2x1_optimizing, "");
		}

		widget2x1RemoteViews.setTextColor(R.id.widget_2x1_optimizing,
				context.getResources().getColor(iOptimizingBackgroundRes));

		widget2x1RemoteViews.setViewVisibility(R.id.jaf_battery_volume, View.GONE);
		widget2x1RemoteViews.setViewVisibility(R.id.widget_2x1_optimizing, View.VISIBLE);

		ComponentName componentWidget2x1 = new ComponentName(context, Widget2x1Provider.class);

		widgetManager.updateAppWidget(componentWidget2x1, widget2x1RemoteViews);
	}

	/**
	 * Works like updateWidget1x1 but also writes the percentage, for example 45 becomes "45%". It
	 * switches between separate on and off layouts instead of recoloring one label. The same null
	 * and 0 to 100 guard applies before anything is built.
	 */
	public static void updateWidget2x1(Context context, int iPercentage, int iChargingStatus, long lRemainMilliSecs,
			long lChargingMilliSecs, boolean bJaFReady) {
		if (context == null || iPercentage < 0 || iPercentage > 100) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		Bitmap bitmap = WidgetUpdater.createBatteryBitmap(context, iPercentage, 2);

		RemoteViews widget2x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1_layout);

		widget2x1RemoteViews.setImageViewBitmap(R.id.jaf_circle, bitmap);

		widget2x1RemoteViews.setTextViewText(R.id.jaf_battery_volume, iPercentage + "%");
		if (bJaFReady) {
			Log.d(WidgetUpdater.LOG_TAG, "widget 2x1 just-a-phone is on");
			widget2x1RemoteViews.setViewVisibility(R.id.jaf_status_on_layout, View.VISIBLE);
			widget2x1RemoteViews.setViewVisibility(R.id.jaf_status_off_layout, View.GONE);
		} else {
			Log.d(WidgetUpdater.LOG_TAG, "widget 2x1 just-a-phone is off");
			widget2x1RemoteViews.setViewVisibility(R.id.jaf_status_on_layout, View.GONE);
			widget2x1RemoteViews.setViewVisibility(R.id.jaf_status_off_layout, View.VISIBLE);
		}

		// Charging status 2 selects the charge duration and the time-to-charging label; any other
		// status shows the remaining duration.
		if (isCharging(iChargingStatus)) {
			String sTimeStr = TimeAndLinkUtils.formatDuration(context, lChargingMilliSecs);
			widget2x1RemoteViews.setTextViewText(R.id.jaf_status_type,
					context.getString(R.string.widget_time_to_charging));
			widget2x1RemoteViews.setTextViewText(R.id.jaf_status_remain_time, sTimeStr);
		} else {
			String sTimeStr = TimeAndLinkUtils.formatDuration(context, lRemainMilliSecs);
			widget2x1RemoteViews.setTextViewText(R.id.jaf_status_type,
					context.getString(R.string.widget_time_remaining));
			widget2x1RemoteViews.setTextViewText(R.id.jaf_status_remain_time, sTimeStr);
		}

		Intent intent = new Intent(context, WelcomePageActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		widget2x1RemoteViews.setOnClickPendingIntent(R.id.jaf_icon, pendingIntent);
		widget2x1RemoteViews.setBoolean(R.id.jaf_icon, "setEnabled", true);

		// The toggle button gets the shared action_type 1 service PendingIntent with request code
		// 2, identical to the one on the 1x1 and 4x1 widgets.
		Intent updateWidgetIntent = new Intent(context.getApplicationContext(), WidgetUpdateService.class);
		updateWidgetIntent.putExtra("action_type", 1);
		PendingIntent pendingIntentToggleJaf = PendingIntent.getService(context.getApplicationContext(), 2,
				updateWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		widget2x1RemoteViews.setOnClickPendingIntent(R.id.jaf_toggle, pendingIntentToggleJaf);
		widget2x1RemoteViews.setBoolean(R.id.jaf_toggle, "setEnabled", true);

		// Restore the View
		widget2x1RemoteViews.setViewVisibility(R.id.jaf_battery_volume, View.VISIBLE);
		widget2x1RemoteViews.setViewVisibility(R.id.widget_2x1_optimizing, View.GONE);

		// PhoneOnlyResources supplies a string resource id for the toggle label, which is resolved
		// here with getString on every refresh.
		widget2x1RemoteViews.setTextViewText(R.id.jaf_toggle_text, context.getString(PhoneOnlyResources.getInstance(context.getApplicationContext()).getPhoneOnlyModeString()));

		ComponentName componentWidget2x1 = new ComponentName(context, Widget2x1Provider.class);

		widgetManager.updateAppWidget(componentWidget2x1, widget2x1RemoteViews);
	}

	/**
	 * The lRemainMilliSecs argument fills the remaining-time slot of each updateWidget call,
	 * while the model's standby time fills the charging slot. Which one is displayed follows the
	 * sample's charging status.
	 */
	public static void updateWidgetsTimeLeft(Context context, long lRemainMilliSecs) {
		if (context == null) {
			return;
		}

		if (isWidgetEnabled(context)) {
			BatteryModelManager batteryModelManager = BatteryModelManager.getInstance(context.getApplicationContext());
			BatterySample sample = batteryModelManager.getBatteryModelState();
			// With no sample nothing is pushed. In this method the on/off state comes from the
			// power model's isEnabled rather than from a parameter.
			if (sample != null) {
				if (WidgetUpdater.hasWidget1x1(context)) {
					WidgetUpdater.updateWidget1x1(context, sample.getVolume(), sample.getStatus(), lRemainMilliSecs,
							batteryModelManager.getStandbyTime(), batteryModelManager.getPowerModel().isEnabled());
				}
				if (WidgetUpdater.hasWidget2x1(context)) {
					WidgetUpdater.updateWidget2x1(context, sample.getVolume(), sample.getStatus(), lRemainMilliSecs,
							batteryModelManager.getStandbyTime(), batteryModelManager.getPowerModel().isEnabled());
				}
				if (WidgetUpdater.hasWidget4x1(context)) {
					WidgetUpdater.updateWidget4x1(context, sample.getVolume(), sample.getStatus(), lRemainMilliSecs,
							batteryModelManager.getStandbyTime(), batteryModelManager.getPowerModel().isEnabled());
				}
			}
		} else {
			updateAllWidgets(context);
		}
	}

	/**
	 * Follows the same three-branch rule as disableWidget1x1, also covering the battery status
	 * layout and the toggle. Afterwards the percentage and time texts are blanked, the full icon
	 * is shown and the off layout is made visible. The context must not be null.
	 */
	public static void disableWidget2x1(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget2x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1_layout);

		if (!AppPreferences.isEulaAccepted()) {
			Log.i(LOG_TAG, "disable widget 2x1: not yet sign in");
			Intent intent = new Intent(context, WelcomePageActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			widget2x1RemoteViews.setOnClickPendingIntent(R.id.jaf_icon, pendingIntent);
			widget2x1RemoteViews.setOnClickPendingIntent(R.id.jaf_toggle, pendingIntent);
			widget2x1RemoteViews.setOnClickPendingIntent(R.id.widget2x1_battery_status_layout, pendingIntent);
			widget2x1RemoteViews.setBoolean(R.id.jaf_icon, "setEnabled", true);
			widget2x1RemoteViews.setBoolean(R.id.jaf_toggle, "setEnabled", true);
			widget2x1RemoteViews.setBoolean(R.id.widget2x1_battery_status_layout, "setEnabled", true);
		} else if (isLicenseExpired(context)) {
			Log.d(LOG_TAG, "disable widget 2x1: license expired!");
			Intent intent = new Intent(context, WelcomePageActivity.class);
			intent.putExtra("tab_select", 2);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			widget2x1RemoteViews.setOnClickPendingIntent(R.id.jaf_icon, pendingIntent);
			widget2x1RemoteViews.setOnClickPendingIntent(R.id.jaf_toggle, pendingIntent);
			widget2x1RemoteViews.setOnClickPendingIntent(R.id.widget2x1_battery_status_layout, pendingIntent);
			widget2x1RemoteViews.setBoolean(R.id.jaf_icon, "setEnabled", true);
			widget2x1RemoteViews.setBoolean(R.id.jaf_toggle, "setEnabled", true);
			widget2x1RemoteViews.setBoolean(R.id.widget2x1_battery_status_layout, "setEnabled", true);
		} else {
			widget2x1RemoteViews.setBoolean(R.id.jaf_icon, "setEnabled", false);
			widget2x1RemoteViews.setBoolean(R.id.jaf_toggle, "setEnabled", false);
			widget2x1RemoteViews.setBoolean(R.id.widget2x1_battery_status_layout, "setEnabled", false);
		}

		widget2x1RemoteViews.setViewVisibility(R.id.jaf_battery_volume, View.VISIBLE);
		widget2x1RemoteViews.setViewVisibility(R.id.widget_2x1_optimizing, View.GONE);

		// The toggle label is still written in the disabled state, so the button keeps its text
		// while it is inactive.
		widget2x1RemoteViews.setTextViewText(R.id.jaf_toggle_text, context.getString(PhoneOnlyResources.getInstance(context.getApplicationContext()).getPhoneOnlyModeString()));

		widget2x1RemoteViews.setTextViewText(R.id.jaf_status_type, "");
		widget2x1RemoteViews.setTextViewText(R.id.jaf_status_remain_time, "");

		// As with 1x1, passing 100 gives the full, unclipped icon, and the percentage text is then
		// emptied so no number appears.
		Bitmap batteryBitmap = WidgetUpdater.createBatteryBitmap(context, 100, 2);
		widget2x1RemoteViews.setImageViewBitmap(R.id.jaf_circle, batteryBitmap);
		widget2x1RemoteViews.setTextViewText(R.id.jaf_battery_volume, "");
		
		// The off layout is forced whatever the real on/off state, which suits a widget showing no
		// live data.
		widget2x1RemoteViews.setViewVisibility(R.id.jaf_status_on_layout, View.GONE);
		widget2x1RemoteViews.setViewVisibility(R.id.jaf_status_off_layout, View.VISIBLE);

		ComponentName componentWidget2x1 = new ComponentName(context, Widget2x1Provider.class);

		widgetManager.updateAppWidget(componentWidget2x1, widget2x1RemoteViews);
	}

	/**
	 * Uses the same status mapping and color handling as the other optimizing methods, hiding the
	 * 4x1 percentage text while the label is shown.
	 */
	public static void showWidget4x1Optimizing(Context context, int iconRes, int iOptimizingBackgroundRes, int iStatus) {
		if (context == null) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget4x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_layout);

		widget4x1RemoteViews.setImageViewResource(R.id.longevity_circle, iconRes);

		if (iStatus == 0) {
			widget4x1RemoteViews.setTextViewText(R.id.widget_4x1_optimizing, context.getString(R.string.optimizing));
		} else if (iStatus == 4) {
			widget4x1RemoteViews.setTextViewText(R.id.widget_4x1_optimizing,
					context.getString(R.string.widget_jaf_activating));
		} else if (iStatus == 5) {
			widget4x1RemoteViews.setTextViewText(R.id.widget_4x1_optimizing,
					context.getString(R.string.widget_jaf_deactivating));
		} else {
			widget4x1RemoteViews.setTextViewText(R.id.widget_4x1_optimizing, "");
		}

		widget4x1RemoteViews.setTextColor(R.id.widget_4x1_optimizing,
				context.getResources().getColor(iOptimizingBackgroundRes));

		widget4x1RemoteViews.setViewVisibility(R.id.longevity_battery_volume, View.GONE);
		widget4x1RemoteViews.setViewVisibility(R.id.widget_4x1_optimizing, View.VISIBLE);

		ComponentName componentWidget4x1 = new ComponentName(context, Widget4x1Provider.class);

		widgetManager.updateAppWidget(componentWidget4x1, widget4x1RemoteViews);
	}

	/**
	 * Fully refreshes every 4x1 instance. Beyond the 2x1 content it wires a second service button.
	 * It returns without pushing for a null context or a percentage outside 0 to 100.
	 */
	public static void updateWidget4x1(Context context, int iPercentage, int iChargingStatus, long lRemainMilliSecs,
			long lChargingMilliSecs, boolean bJaFReady) {
		if (context == null || iPercentage < 0 || iPercentage > 100) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget4x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_layout);

		if (bJaFReady) {
			Log.d(WidgetUpdater.LOG_TAG, "widget 4x1 just-a-phone is on");
			widget4x1RemoteViews.setViewVisibility(R.id.longevity_jaf_status_on_layout, View.VISIBLE);
			widget4x1RemoteViews.setViewVisibility(R.id.longevity_jaf_status_off_layout, View.GONE);
		} else {
			Log.d(WidgetUpdater.LOG_TAG, "widget 4x1 just-a-phone is off");

			widget4x1RemoteViews.setViewVisibility(R.id.longevity_jaf_status_on_layout, View.GONE);
			widget4x1RemoteViews.setViewVisibility(R.id.longevity_jaf_status_off_layout, View.VISIBLE);
		}

		Bitmap bitmap = WidgetUpdater.createBatteryBitmap(context, iPercentage, 3);

		widget4x1RemoteViews.setImageViewBitmap(R.id.longevity_circle, bitmap);
		widget4x1RemoteViews.setTextViewText(R.id.longevity_battery_volume, iPercentage + "%");

		// Only status 2 shows the charge duration; every other status shows lRemainMilliSecs with
		// the remaining label.
		if (isCharging(iChargingStatus)) {
			String sTimeStr = TimeAndLinkUtils.formatDuration(context, lChargingMilliSecs);
			widget4x1RemoteViews.setTextViewText(R.id.longevity_status_type,
					context.getString(R.string.widget_time_to_charging));
			widget4x1RemoteViews.setTextViewText(R.id.longevity_status_remain_time, sTimeStr);
		} else {
			String sTimeStr = TimeAndLinkUtils.formatDuration(context, lRemainMilliSecs);
			widget4x1RemoteViews.setTextViewText(R.id.longevity_status_type,
					context.getString(R.string.widget_time_remaining));
			widget4x1RemoteViews.setTextViewText(R.id.longevity_status_remain_time, sTimeStr);
		}

		Intent intent = new Intent(context, WelcomePageActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_icon, pendingIntent);

		// Two service PendingIntents are built here: action_type 1 with request code 2 for the
		// toggle button, and action_type 0 with request code 1 for the squeeze button. Different
		// request codes keep the two apart, because the intents differ only in their extras.
		Intent updateWidgetIntent = new Intent(context.getApplicationContext(), WidgetUpdateService.class);

		updateWidgetIntent.putExtra("action_type", 1);
		PendingIntent pendingIntentToggleJaf = PendingIntent.getService(context.getApplicationContext(), 2,
				updateWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		updateWidgetIntent = new Intent(context.getApplicationContext(), WidgetUpdateService.class);

		updateWidgetIntent.putExtra("action_type", 0);
		PendingIntent pendingIntentSqueeze = PendingIntent
				.getService(context.getApplicationContext(), 1, updateWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_toggle_jaf, pendingIntentToggleJaf);
		widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_squeeze, pendingIntentSqueeze);
		// All three controls are re-enabled, undoing the false that disableWidget4x1 sets when
		// widgets are enabled.
		widget4x1RemoteViews.setBoolean(R.id.longevity_icon, "setEnabled", true);
		widget4x1RemoteViews.setBoolean(R.id.longevity_squeeze, "setEnabled", true);
		widget4x1RemoteViews.setBoolean(R.id.longevity_toggle_jaf, "setEnabled", true);

		widget4x1RemoteViews.setViewVisibility(R.id.longevity_battery_volume, View.VISIBLE);
		widget4x1RemoteViews.setViewVisibility(R.id.widget_4x1_optimizing, View.GONE);

		// The toggle label is looked up from PhoneOnlyResources on each refresh, as in the 2x1
		// widget.
		widget4x1RemoteViews.setTextViewText(R.id.longevity_toggle_jaf_text, context.getString(PhoneOnlyResources.getInstance(context.getApplicationContext()).getPhoneOnlyModeString()));
				
		ComponentName componentWidget4x1 = new ComponentName(context, Widget4x1Provider.class);

		widgetManager.updateAppWidget(componentWidget4x1, widget4x1RemoteViews);
	}

	/**
	 * The lChargingMilliSecs argument fills the charging-time slot of each updateWidget call,
	 * while the model's remaining time fills the remaining slot.
	 */
	public static void updateWidgetsChargeTime(Context context, long lChargingMilliSecs) {
		if (context == null) {
			return;
		}

		if (isWidgetEnabled(context)) {
			BatteryModelManager batteryModelManager = BatteryModelManager.getInstance(context.getApplicationContext());
			BatterySample sample = batteryModelManager.getBatteryModelState();
			// No update happens without a sample. The remaining time comes from the model and the
			// on/off state from the power model.
			if (sample != null) {
				if (WidgetUpdater.hasWidget1x1(context)) {
					WidgetUpdater.updateWidget1x1(context, sample.getVolume(), sample.getStatus(),
							batteryModelManager.getRemainingTime(), lChargingMilliSecs,
							batteryModelManager.getPowerModel().isEnabled());
				}
				if (WidgetUpdater.hasWidget2x1(context)) {
					WidgetUpdater.updateWidget2x1(context, sample.getVolume(), sample.getStatus(),
							batteryModelManager.getRemainingTime(), lChargingMilliSecs,
							batteryModelManager.getPowerModel().isEnabled());
				}
				if (WidgetUpdater.hasWidget4x1(context)) {
					WidgetUpdater.updateWidget4x1(context, sample.getVolume(), sample.getStatus(),
							batteryModelManager.getRemainingTime(), lChargingMilliSecs,
							batteryModelManager.getPowerModel().isEnabled());
				}
			}
		} else {
			updateAllWidgets(context);
		}
	}

	/**
	 * Applies the same EULA-then-license branch order as the other disable methods across four
	 * controls. It then shows the full icon, blanks the percentage and time texts, and forces the
	 * off layout. The context must not be null.
	 */
	public static void disableWidget4x1(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget4x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_layout);

		if (!AppPreferences.isEulaAccepted()) {
			Log.i(LOG_TAG, "disable widget 4x1: not yet sign in");
			Intent intent = new Intent(context, WelcomePageActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_icon, pendingIntent);
			widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_squeeze, pendingIntent);
			widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_toggle_jaf, pendingIntent);
			widget4x1RemoteViews.setOnClickPendingIntent(R.id.widget4x1_battery_status_layout, pendingIntent);
			widget4x1RemoteViews.setBoolean(R.id.longevity_icon, "setEnabled", true);
			widget4x1RemoteViews.setBoolean(R.id.longevity_squeeze, "setEnabled", true);
			widget4x1RemoteViews.setBoolean(R.id.longevity_toggle_jaf, "setEnabled", true);
			widget4x1RemoteViews.setBoolean(R.id.widget4x1_battery_status_layout, "setEnabled", true);
		} else if (isLicenseExpired(context)) {
			Log.i(LOG_TAG, "disable widget 4x1: license expired!");
			Intent intent = new Intent(context, WelcomePageActivity.class);
			intent.putExtra("tab_select", 2);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_icon, pendingIntent);
			widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_squeeze, pendingIntent);
			widget4x1RemoteViews.setOnClickPendingIntent(R.id.longevity_toggle_jaf, pendingIntent);
			widget4x1RemoteViews.setOnClickPendingIntent(R.id.widget4x1_battery_status_layout, pendingIntent);
			widget4x1RemoteViews.setBoolean(R.id.longevity_icon, "setEnabled", true);
			widget4x1RemoteViews.setBoolean(R.id.longevity_squeeze, "setEnabled", true);
			widget4x1RemoteViews.setBoolean(R.id.longevity_toggle_jaf, "setEnabled", true);
			widget4x1RemoteViews.setBoolean(R.id.widget4x1_battery_status_layout, "setEnabled", true);
		} else {
			widget4x1RemoteViews.setBoolean(R.id.longevity_icon, "setEnabled", false);
			widget4x1RemoteViews.setBoolean(R.id.longevity_squeeze, "setEnabled", false);
			widget4x1RemoteViews.setBoolean(R.id.longevity_toggle_jaf, "setEnabled", false);
			widget4x1RemoteViews.setBoolean(R.id.widget4x1_battery_status_layout, "setEnabled", false);
		}

		// Visibility is reset first so that any optimizing label from showWidget4x1Optimizing is
		// gone before the blank content is shown.
		widget4x1RemoteViews.setViewVisibility(R.id.longevity_battery_volume, View.VISIBLE);
		widget4x1RemoteViews.setViewVisibility(R.id.widget_4x1_optimizing, View.GONE);

		widget4x1RemoteViews.setTextViewText(R.id.longevity_toggle_jaf_text, context.getString(PhoneOnlyResources.getInstance(context.getApplicationContext()).getPhoneOnlyModeString()));

		Bitmap batteryBitmap = WidgetUpdater.createBatteryBitmap(context, 100, 3);
		widget4x1RemoteViews.setImageViewBitmap(R.id.longevity_circle, batteryBitmap);
		widget4x1RemoteViews.setTextViewText(R.id.longevity_battery_volume, "");
		widget4x1RemoteViews.setTextViewText(R.id.longevity_status_type, "");
		widget4x1RemoteViews.setTextViewText(R.id.longevity_status_remain_time, "");

		widget4x1RemoteViews.setViewVisibility(R.id.longevity_jaf_status_on_layout, View.GONE);
		widget4x1RemoteViews.setViewVisibility(R.id.longevity_jaf_status_off_layout, View.VISIBLE);

		ComponentName componentWidget4x1 = new ComponentName(context, Widget4x1Provider.class);
		widgetManager.updateAppWidget(componentWidget4x1, widget4x1RemoteViews);
	}

	/**
	 * Pushes the given values to all three sizes without checking which ones are placed, unlike
	 * the other fan-out methods. When widgets are disabled it simply returns rather than switching
	 * to the disabled layouts.
	 */
	public static void updateWidgetsIfEnabled(Context context, int iPercentage, int iChargingStatus,
			long lRemainMilliSecs, long lChargingMilliSecs, boolean bJaFReady) {
		if (context == null || iPercentage < 0 || iPercentage > 100 || !isWidgetEnabled(context)) {
			return;
		}

		WidgetUpdater.updateWidget1x1(context, iPercentage, iChargingStatus, lRemainMilliSecs,
				lChargingMilliSecs, bJaFReady);
		WidgetUpdater.updateWidget2x1(context, iPercentage, iChargingStatus, lRemainMilliSecs,
				lChargingMilliSecs, bJaFReady);
		WidgetUpdater.updateWidget4x1(context, iPercentage, iChargingStatus, lRemainMilliSecs,
				lChargingMilliSecs, bJaFReady);
	}

	/**
	 * Builds a RemoteViews holding only the 1x1 remaining label and duration, formatted with
	 * formatWidgetDuration. The icon, on/off text and click intents are not part of it.
	 */
	private static void updateWidget1x1Remaining(Context context, long lTimeMilliSecs) {
		if (context == null) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		String sTimeStr = TimeAndLinkUtils.formatWidgetDuration(context, lTimeMilliSecs);

		RemoteViews widget1x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_layout);

		widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status_type, context.getString(R.string.widget_remaining));
		widget1x1RemoteViews.setTextViewText(R.id.jaf_mini_status_remain_time, sTimeStr);

		ComponentName componentWidget1x1 = new ComponentName(context, Widget1x1Provider.class);

		widgetManager.updateAppWidget(componentWidget1x1, widget1x1RemoteViews);
	}

	/**
	 * Redraws every placed size from BatteryModelManager's current sample, its remaining and
	 * standby times, and the power model's on/off state. It does not consult isWidgetEnabled, so
	 * it pushes live data even when the EULA is not accepted or the license is locked. With no
	 * sample it does nothing.
	 */
	public static void refreshAllWidgets(Context context) {
	    if (context == null) {
            return;
        }

        BatteryModelManager batteryModelManager = BatteryModelManager.getInstance(context
                .getApplicationContext());
        BatterySample sample = batteryModelManager.getBatteryModelState();
        if (sample != null) {
            if (WidgetUpdater.hasWidget1x1(context)) {
                WidgetUpdater.updateWidget1x1(context, sample.getVolume(), sample.getStatus(),
                        batteryModelManager.getRemainingTime(),
                        batteryModelManager.getStandbyTime(), batteryModelManager.getPowerModel()
                                .isEnabled());
            }
            if (WidgetUpdater.hasWidget2x1(context)) {
                WidgetUpdater.updateWidget2x1(context, sample.getVolume(), sample.getStatus(),
                        batteryModelManager.getRemainingTime(),
                        batteryModelManager.getStandbyTime(), batteryModelManager.getPowerModel()
                                .isEnabled());
            }
            if (WidgetUpdater.hasWidget4x1(context)) {
                WidgetUpdater.updateWidget4x1(context, sample.getVolume(), sample.getStatus(),
                        batteryModelManager.getRemainingTime(),
                        batteryModelManager.getStandbyTime(), batteryModelManager.getPowerModel()
                                .isEnabled());
            }
        }
    }
	
	/**
	 * Carries only the 2x1 remaining label and a formatDuration string, with no icon or percentage
	 * change.
	 */
	private static void updateWidget2x1Remaining(Context context, long lTimeMilliSecs) {
		if (context == null) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget2x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1_layout);

		String sTimeStr = TimeAndLinkUtils.formatDuration(context, lTimeMilliSecs);
		widget2x1RemoteViews.setTextViewText(R.id.jaf_status_type, context.getString(R.string.widget_time_remaining));
		widget2x1RemoteViews.setTextViewText(R.id.jaf_status_remain_time, sTimeStr);

		ComponentName componentWidget2x1 = new ComponentName(context, Widget2x1Provider.class);

		widgetManager.updateAppWidget(componentWidget2x1, widget2x1RemoteViews);
	}

	/**
	 * Starts WidgetUpdateService with action_type 3 through startService; what that code triggers
	 * is decided by the service. The context is used without a check, so it must not be null.
	 */
	public static void requestWidgetUpdate(Context context) {
		Intent updateWidgetIntent = new Intent(context, WidgetUpdateService.class);
		updateWidgetIntent.putExtra("action_type", 3);
		context.startService(updateWidgetIntent);
	}

	/**
	 * Carries only the 4x1 remaining label and duration, mirroring the 2x1 helper on the longevity
	 * views.
	 */
	private static void updateWidget4x1Remaining(Context context, long lTimeMilliSecs) {
		if (context == null) {
			return;
		}

		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());

		RemoteViews widget4x1RemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_4x1_layout);

		String sTimeStr = TimeAndLinkUtils.formatDuration(context, lTimeMilliSecs);
		widget4x1RemoteViews.setTextViewText(R.id.longevity_status_type,
				context.getString(R.string.widget_time_remaining));
		widget4x1RemoteViews.setTextViewText(R.id.longevity_status_remain_time, sTimeStr);

		ComponentName componentWidget4x1 = new ComponentName(context, Widget4x1Provider.class);

		widgetManager.updateAppWidget(componentWidget4x1, widget4x1RemoteViews);
	}

	/**
	 * Widgets show live data only when the EULA is accepted and license feature 11 is not locked.
	 * The && evaluates the EULA first, so the LicenseManager lookup is skipped when the EULA is
	 * not accepted.
	 */
	public static boolean isWidgetEnabled(Context context) {
		return AppPreferences.isEulaAccepted() && !isLicenseExpired(context);
	}

	/**
	 * Expiry is read as feature 11 being locked in LicenseManager.
	 */
	public static boolean isLicenseExpired(Context context) {
		return LicenseManager.getInstance(context).isFeatureLocked(11);
	}

	/**
	 * True when at least one 1x1 instance is placed. The fan-out methods use it to skip sizes that
	 * have no instance; the context must not be null.
	 */
	public static boolean hasWidget1x1(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
		ComponentName componentWidget1x1 = new ComponentName(context, Widget1x1Provider.class);
		int[] widgetIds = widgetManager.getAppWidgetIds(componentWidget1x1);

		return widgetIds.length > 0;
	}

	/**
	 * The same placement check as hasWidget1x1, for instances of Widget2x1Provider.
	 */
	public static boolean hasWidget2x1(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
		ComponentName componentWidget2x1 = new ComponentName(context, Widget2x1Provider.class);
		int[] widgetIds = widgetManager.getAppWidgetIds(componentWidget2x1);

		return widgetIds.length > 0;
	}

	/**
	 * The same placement check as hasWidget1x1, for instances of Widget4x1Provider.
	 */
	public static boolean hasWidget4x1(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
		ComponentName componentWidget4x1 = new ComponentName(context, Widget4x1Provider.class);
		int[] widgetIds = widgetManager.getAppWidgetIds(componentWidget4x1);

		return widgetIds.length > 0;
	}
}
