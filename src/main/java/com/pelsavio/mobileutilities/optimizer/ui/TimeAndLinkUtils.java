/*
 * Static helpers for the optimizer screens: turning a duration in seconds into localized hour and
 * minute text, setting up the custom title bar, starting OptimizerService, opening a store page,
 * and registering widget listeners. Both formatters go through splitDuration and cap the shown
 * hours at 999.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Window;

import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.license.business.FeatureRegistry;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.service.OptimizerService;
import com.pelsavio.mobileutilities.optimizer.widget.WidgetBatteryChangeListener;
import com.pelsavio.mobileutilities.optimizer.widget.WidgetLicenseListener;
import com.pelsavio.mobileutilities.optimizer.widget.WidgetSettingListener;

import java.util.HashMap;
import java.util.Map;

public class TimeAndLinkUtils {
    private static final String TAG = LogTag.getTag(TimeAndLinkUtils.class);

    /**
     * The result is the hours, the hour unit, a space, then the minutes and the minute unit.
     * Plural units are used above 1 and singular units otherwise, so 0 takes the singular form.
     * The plural test reads the uncapped hours. Example: 3725 gives 1 with short_hour, then 2 with
     * short_mins.
     */
    public static String formatDuration(Context context, long duration) {
        Map map = splitDuration(duration);
        int tempHour = (Integer) map.get("hours") > 999 ? 999 : (Integer) map
                .get("hours");
        int tempMinute = (Integer) map.get("minutes");
        String unitAppHour = context.getString(R.string.short_hours);
        String unitHour = context.getString(R.string.short_hour);
        String unitAppMins = context.getString(R.string.short_mins);
        String unitMin = context.getString(R.string.short_min);
        String formatDuration = "";
        if ((Integer) map.get("hours") > 1) {
            formatDuration += (tempHour + unitAppHour + " ");
        } else {
            formatDuration += (tempHour + unitHour + " ");
        }
        if ((Integer) map.get("minutes") > 1) {
            formatDuration += (tempMinute + unitAppMins );
        } else {
            formatDuration += (tempMinute + unitMin );
        }
        return formatDuration;

    }

    /**
     * Treats duration as seconds and returns Integer values under "hours" and "minutes". Negative
     * input and zero give 0 and 0, while 1 to 59 round up to 1 minute. Larger values truncate:
     * 3725 gives 1 hour, leaving 125 seconds, which is 2 whole minutes.
     */
    public static Map splitDuration(long duration) {
        Map map = new HashMap();

        int hours;
        int minutes;
        if(duration < 0){
            hours = 0;
            minutes = 0;
        }
        else if ((duration > 0) && (duration < 60)) {
            hours = 0;
            minutes = 1;
        } else {

            hours = (int) (duration / (60 * 60));
            minutes = (int) ((duration % (60 * 60)) / 60);
        }
        map.put("hours", hours);
        map.put("minutes", minutes);
        return map;
    }

    /**
     * Must run in an activity that requested FEATURE_CUSTOM_TITLE before setting its content, so
     * the custom title layout and its views exist. TitleBar is then set up in OTHER mode, which
     * makes the icon lead to the main entry.
     */
    public static void setupCustomTitle(Activity ctx, int titleNameId) {
        ctx.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title_consumer);
        TitleBar.setTitleBar(ctx, titleNameId, TitleBarMode.OTHER);
    }

    public static void startOptimizerService(Context c) {
        Intent intent = new Intent(c, OptimizerService.class);
        c.startService(intent);
    }

    /**
     * Open the market page of the given package, falling back to the web page.
     * 
     * @param c Context
     * @param pageName package name
     */
    public static void openMarket(Context c, final String pageName) {
        // An exception from the market-scheme launch, typically ActivityNotFoundException when no
        // store app handles it, falls through to the web details page. If that launch fails too,
        // the error is only logged.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    "market://details?id=" + pageName));
            
            c.startActivity(i);
        } catch (Exception anfe) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(
                        "https://market.android.com/details?id=" + pageName));             
                c.startActivity(i);
            } catch (Exception e){
                Log.e(TAG, "Open market failed:" + e);
            }
        }
    }

    /**
     * Widget variant that always uses the widget hour and minute units with no plural choice.
     * Example: 7260 gives 2 with widget_hour, a space, then 1 with widget_min.
     */
    public static String formatWidgetDuration(Context context, long duration) {
        Map map = splitDuration(duration);
        int tempHour = (Integer) map.get("hours") > 999 ? 999 : (Integer) map
                .get("hours");
        int tempMinute = (Integer) map.get("minutes");
        String unitHour = context.getString(R.string.widget_hour);
        String unitMin = context.getString(R.string.widget_min);
        String formatDuration = "";
        formatDuration += (tempHour + unitHour + " ");
        formatDuration += (tempMinute + unitMin );
        return formatDuration;

    }
    
    /**
     * Registers widget listeners for battery changes and power-model settings when a model manager
     * is returned. A license listener for id 11 is added only when the feature registry does not
     * contain that id. Each call creates and registers new listener objects.
     */
    public static void refreshWidgets(Context context){
        BatteryModelManager modelManager = BatteryModelManager.getInstance(context);
        if(modelManager!=null)
        {
            modelManager.addBatteryChangeListener(new WidgetBatteryChangeListener(context));        
            modelManager.getPowerModel().addListener(new WidgetSettingListener(context));
        }
        LicenseManager licenseManager = LicenseManager.getInstance(context);
        FeatureRegistry registry = FeatureRegistry
                .getInstance(context);
        if (registry
                .containsId(11))
        {}
        else
        {
            licenseManager.addListener(new WidgetLicenseListener(context),
                    11);
        }
    }
}
