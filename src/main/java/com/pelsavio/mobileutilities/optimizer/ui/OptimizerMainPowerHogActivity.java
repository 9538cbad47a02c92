/*
 * Shows battery drain either as a pie chart with a six-slot legend or as a filtered, sorted list
 * of apps, and switches between the two with the pie and list buttons. refreshProcessList starts a
 * RefreshProcessListTask at most once at a time, guarded by processListLoading. loadTopApps,
 * buildChartEntries and setupPieChart are the package-visible steps that turn a drain list into
 * the list adapter, the chart entries and the pie slices. Three orderings exist side by side:
 * legend slot, DrainType and slice position. getLegendIndex, getDrainTypeAt and indexOfDrainType
 * convert between them. Selecting a slice or legend item rotates a center arrow between slice
 * angles, and chartLock guards the slice list read during those updates.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelsavio.mobileutilities.common.util.AdHelper;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.PowerUsageComparator;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.mode.BatteryModelManager;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.BatterySipperExtend;
import com.pelsavio.mobileutilities.optimizer.powerhog.business.DrainType;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;
import com.pelsavio.mobileutilities.optimizer.task.TaskLauncher;
import com.pelsavio.mobileutilities.optimizer.task.WifiSettings;
import com.pelsavio.mobileutilities.optimizer.ui.chart.ChartEntry;
import com.pelsavio.mobileutilities.optimizer.ui.chart.ChartEntryComparator;
import com.pelsavio.mobileutilities.optimizer.ui.chart.ChartSlice;
import com.pelsavio.mobileutilities.optimizer.ui.chart.PieChartLayout;
import com.pelsavio.mobileutilities.optimizer.whitelist.WhitelistManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import com.pelsavio.mobileutilities.optimizer.runtime.core.RestoreAction;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OptimizerMainPowerHogActivity extends Activity {

    /**
     * Slice colors indexed by legend slot as returned by getLegendIndex: 0 screen, 1 app, 2 phone,
     * 3 bluetooth, 4 wifi, 5 cell. There must be exactly one entry per legend slot.
     */
    final private static int[] PIE_COLORS = {
        0xff9bc4ff,
        0xff2a6add,
        0xffc3ff49,
        0xffdead38,
        0xffe94356,
        0xff8b1580
    };

    /**
     * Log tag derived from this class, used by every log call below.
     */
    static final String TAG = LogTag.getTag(OptimizerMainPowerHogActivity.class);

    // Views
    TextView selectedTypeText = null;
    /**
     * Built by loadTopApps over the filtered, sorted list; setupListView and
     * uninstallAllListedApps read it, so it stays null until the first load.
     */
    TopAppsAdapter topAppsAdapter = null;
    /**
     * Arrow inside the center overlay inflated in initLegend; it is rotated to point at the
     * selected slice or hidden when the selected type has no slice.
     */
    View arrowView;
    /**
     * Center texts of the pie: the rounded percentage and the label, written by showSliceInfo and
     * showEmptyCenterText.
     */
    private TextView volumeText, itemNameText;
    ImageView pieViewButton;
    ImageView listViewButton;
    ImageView filterButton;
    ImageView dividerLine;
    FrameLayout pieChartLayout;

    // Pie Chart
    private Map chartEntries;
    private PieChartLayout pieLayout;
    PieChartView pieChartView;
    /**
     * Slices produced by PieChartLayout in setupPieChart; their positions are slice indexes, not
     * legend slots, and readers take chartLock.
     */
    private List chartSlices;
    /**
     * Lock for reads of chartSlices in updateSelectedSlice and updateForDrainType.
     */
    Object chartLock = new Object();

    // Pie or List view
    private boolean showingPie = true;
    private LinearLayout topAppsLayout;
    private FriendlyScrollView pieScrollView;
    private AdView pieAdView;
    private AdView appListAdView;

    /**
     * Set in refreshProcessList so a second call during a running refresh starts nothing; it must
     * be cleared when the refresh ends or no later refresh can start, and onResume skips the arrow
     * update while it is set.
     */
    boolean processListLoading = false;

    /**
     * Created once in onCreate; showProgressDialog and dismissProgressDialog synchronize on this
     * instance, so neither may run before onCreate.
     */
    ProgressDialog progressDialog;
    /**
     * Number of uninstall requests started by the last uninstallAllListedApps call;
     * onActivityResult compares uninstallResultCount against it.
     */
    private int uninstallCount = 0;
    private int uninstallResultCount = 0;

    /**
     * Filter type read in onCreate, with 3 stored and used when the preference holds -1.
     */
    int filterType;
    // Let's keep a reference on last intent we got to avoid repeatedly check
    // one task.
    private Intent lastIntent = null;
    ImageView refreshButton = null;
    private Button startCleanerButton = null;
    private Button cleanerSettingsButton = null;
    Dialog cleanerDialog = null;

    /**
     * Milliseconds for a full 360-degree arrow turn; animateRotation scales it by the angle, so a
     * 90-degree turn lasts 2300 * 90 / 360 = 575 ms.
     */
    private final int animationDuration = 2300;

    /**
     * Legend Mapping
     */
    TextView[] legendTexts = new TextView[6];
    /**
     * The icon, layout and action arrays share legend-slot indexes with legendTexts and are filled
     * in initLegend; slots 2 and 5 have no action view.
     */
    private ImageView[] legendIcons = new ImageView[6];

    private RelativeLayout[] legendLayouts = new RelativeLayout[6];
    private View[] legendActions = new View[6]; // Switch button or other actions

    /**
     * Get the legend name for each item.
     */
    public static String getLegendText(Context context, final DrainType item) {
        // Any DrainType not tested below, including null, leaves the empty string; CELL takes the
        // standby label.
        String name = "";
        if (item == DrainType.SCREEN) // Display
        {
            name = context.getString(R.string.pie_legend_1_screen_text);
        } else if (item == DrainType.PHONE) // Call
        {
            name = context.getString(R.string.pie_legend_5_calls_text);
        } else if (item == DrainType.APP) // App
        {
            name = context.getString(R.string.pie_legend_2_app_text);
        } else if (item == DrainType.WIFI) // Wi-Fi
        {
            name = context.getString(R.string.pie_legend_3_wifi_text);
        } else if (item == DrainType.BLUETOOTH) // Bluetooth
        {
            name = context.getString(R.string.pie_legend_7_bluetooth_text);
        } else if (item == DrainType.CELL) {
            // Standby
            name = context.getString(R.string.pie_legend_4_standby_text);
        }

        return name;
    }

    /**
     * Copies the entries of appList that pass the filter stored in AppPreferences: 0 keeps
     * everything, 1 keeps running apps, 2 keeps non-system apps, 3 keeps running non-system apps,
     * and any other value returns an empty list. Non-app drains pass only filter 0, and filters 1
     * to 3 cast each element to BatterySipperExtend.
     */
    private List filterListByType(List appList) {
        List filterList = new ArrayList();

        switch (AppPreferences.getCurrentTopAppFilterType()) {
        case 0: // all apps
            for (Object app : appList) {
                filterList.add(app);
            }
            break;
        case 1: // all running apps
            for (Object app : appList) {
                BatterySipperExtend batterySipper = (BatterySipperExtend) app;
                if (batterySipper.isApp() && batterySipper.isRunning()) {
                    filterList.add(app);
                }
            }
            break;
        case 2: // my apps
            for (Object app : appList) {
                BatterySipperExtend batterySipper = (BatterySipperExtend) app;
                if (batterySipper.isApp() && !batterySipper.isSystem()) {
                    filterList.add(app);
                }
            }
            break;
        case 3: // my running apps
            for (Object app : appList) {
                BatterySipperExtend batterySipper = (BatterySipperExtend) app;
                if (batterySipper.isApp() && !batterySipper.isSystem() && batterySipper.isRunning()) {
                    filterList.add(app);
                }
            }
            break;
        default:
            break;
        }

        return filterList;
    }

    /**
     * Does nothing for a null or hidden dialog, and any exception thrown by dismiss is logged
     * rather than propagated.
     */
    void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e.getCause());
            }
        }
    }

    /**
     * Updates the arrow rotation
     *
     * @param view Target view
     * @param beginDegree
     * @param endDegree
     */
    private void animateRotation(View view, float beginDegree, float endDegree) {
        // Pivot at half the view's width and height, so the arrow turns about its own center.
        float relativeValueX = 0.5f;
        float relativeValueY = 0.5f;
        Animation anim = new RotateAnimation(beginDegree, endDegree,
                Animation.RELATIVE_TO_SELF, relativeValueX, Animation.RELATIVE_TO_SELF, relativeValueY);

        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "beginDegree:" + String.valueOf(beginDegree));
            Log.d(TAG, "endDegree:" + String.valueOf(endDegree));
        }
        // degree is the absolute span of the turn; for example, begin 30 and end -60 give 90.
        boolean isShortestDegree = (endDegree > beginDegree)?true:false;
        float degree = isShortestDegree?(endDegree - beginDegree):(beginDegree - endDegree);

        // Duration is proportional to the span: 90 degrees gives 575 ms and a full 360 gives 2300
        // ms, while equal angles give zero.
        anim.setDuration((long) (degree * animationDuration / 360));
        anim.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.anticipate_overshoot_interpolator));
        // Keeps the final angle after the animation ends, so the arrow stays on the selected
        // slice.
        anim.setFillAfter(true);
        anim.start();
        // Attaching the animation to the view replaces the arrow's previous rotation, so the new
        // turn starts from beginDegree.
        view.setAnimation(anim);
    }

    /**
     * Updates the arrow according to current selected type.
     *
     * @param arrowView Target arrow view
     * @param pieChartView Target PieChartView
     * @param touchState Legend index of the selected item.
     */
    void updateSelectedSlice(final View arrowView, final PieChartView pieChartView,
            final int touchState) {
        // touchState is a legend slot; values outside 0 to 5 map to null and the method returns
        // without changes.
        final DrainType selectedType = getDrainTypeAt(touchState);
        if (selectedType == null || arrowView == null || pieChartView == null) {
            return;
        }

        // The pie's current type changes even when the type has no slice, which updateCenterArrow
        // later uses to keep the arrow hidden.
        pieChartView.setCurrentDrainTyep(selectedType);
        updateLegendSelection(touchState);

        synchronized (chartLock) {
            if (chartSlices != null) {
                // Position of the slice for this type, which can differ from the legend slot; -1
                // means the layout produced no slice for it.
                final int index = indexOfDrainType(selectedType);
                if (index != -1) {
                    if (DebugFlags.debugEnabled) {
                        Log.d(TAG, "type is " + selectedType);
                    }
                    arrowView.setVisibility(View.VISIBLE);

                    final ChartSlice slice = (ChartSlice) chartSlices.get(index);
                    showSliceInfo(slice);

                    // Reselecting the current slice spins the arrow one full turn from that
                    // slice's angle; otherwise rotateToAngle takes the shorter way between the two
                    // slice angles, with each slice's outerRadius field used as the arrow angle.
                    if (pieChartView.getCurrentItem() == index) {
                        float currentRotation = ((ChartSlice) (chartSlices.get(index))).outerRadius;
                        animateRotation(arrowView, currentRotation, currentRotation + 360);
                    } else {
                        float beginRotation = ((ChartSlice) (chartSlices.get(pieChartView.getCurrentItem()))).outerRadius;
                        float endRotation = ((ChartSlice) (chartSlices.get(index))).outerRadius;
                        rotateToAngle(arrowView, beginRotation, endRotation);
                    }

                    // Set only after the rotation, because beginRotation above reads the
                    // previously selected item.
                    pieChartView.setCurrentItem(index);
                    arrowView.invalidate();
                } else {
                    // Without a slice, the center shows 0 with the type's legend name and the
                    // arrow is stopped and hidden.
                    showEmptyCenterText(selectedType);
                    arrowView.clearAnimation();
                    arrowView.setVisibility(View.GONE);
                    arrowView.invalidate();
                }
            }
        }
    }

    /**
     * Create a new layout with the piechart and legend
     */
    void setupPieChart(FrameLayout pieChartLayout) {

        // chartEntries must already be filled by buildChartEntries; entries are ordered by
        // ChartEntryComparator before the layout turns them into slices.
        ArrayList legendArray = new ArrayList(chartEntries.values());
        Collections.sort(legendArray, new ChartEntryComparator());

        // Fade all the icons out until we get the topApps data.
        // that way all the legend icons are faded nicely with animation
        Animation anim = new AlphaAnimation(0.0f, 0.4f);
        // Zero duration with fill-after dims every legend icon at once to 0.4 alpha; the loop
        // below clears it only for types that got a slice.
        anim.setDuration(0);
        anim.setFillAfter(true);
        for (int i = 0; i < 6; ++i) {
            legendIcons[i].startAnimation(anim);
        }

        // Construct the PieChartLayout
        pieLayout = new PieChartLayout(legendArray);
        // Slice positions follow the sorted legendArray as laid out by PieChartLayout.
        chartSlices = pieLayout.getSlices();

        if (chartSlices != null && chartSlices.size() > 0) {
            // turn each legend item on
            for (ChartSlice slice : (List<ChartSlice>) chartSlices) {
                // Maps each slice's type to its legend slot so the matching icon is restored to
                // full opacity.
                int index = getLegendIndex(slice.drainType);
                legendIcons[index].clearAnimation();
            }

            // Setup the piechart with this data.
            pieChartView.setData(pieLayout);
            // The first slice becomes the selection, and updateForDrainType writes its center text
            // and highlights its legend slot before the item index is set.
            pieChartView.setCurrentDrainTyep(((ChartSlice) chartSlices.get(0)).drainType);
            updateForDrainType(((ChartSlice) chartSlices.get(0)).drainType);
            pieChartView.setCurrentItem(0);
            // reset the pie arrow
            arrowView.clearAnimation();
            // Redraws the pie with the new data; nothing is redrawn when the layout yields no
            // slices.
            pieChartView.invalidate();
        }
    }

    /**
     * Set display values by given chart slice parameters
     *
     * @param slice
     */
    private void showSliceInfo(ChartSlice slice) {
        if (slice != null) {
            // The value is rounded to a whole percent for the center text; 12.5 shows as 13.
            int percentage = (int) Math.round(slice.value);
            String name = slice.label;

            if (DebugFlags.infoEnabled) {
                Log.i(TAG, name);
            }

            volumeText.setText(String.valueOf(percentage));
            itemNameText.setText(name);
        }
    }

    /**
     * Walks appList in order and makes an entry for each non-app drain, stopping after six, then
     * adds one APP entry holding whatever remains of 100. A null list is treated as empty, and the
     * method always returns true.
     */
    Boolean buildChartEntries(List appList) {

        // Clear if already contains any data
        if (chartEntries == null) {
            chartEntries = new HashMap();
        } else {
            chartEntries.clear();
        }

        if (appList == null) {
            appList = new ArrayList();
        }

        int count = 0;

        double totalCount = 0;

        for (Object app : appList) {
            BatterySipperExtend batterySipper = (BatterySipperExtend) app;

            // Stops once six non-app entries have been counted, whatever follows in the list.
            if (count >= 6) {
                break;
            }

            if (!batterySipper.isApp()) { // SCREEN, PHONE, WIFI, BLUETOOTH, CELL
                if (DebugFlags.debugEnabled) {
                    Log.d(TAG, "item_position: " + count);
                }

                // Rounds the power to two decimals: 12.345 becomes round(1234.5) = 1235, then
                // 12.35. entry.count below truncates the same power times 100, giving 1234.
                double newValue = Math.round(batterySipper.getPower() * 100.0);
                double newPercentage = (double) newValue / 100.0;
                ChartEntry entry = new ChartEntry();
                entry.count = (int) (batterySipper.getPower() * 100);
                entry.value = newPercentage;
                entry.label = batterySipper.getDisplayName();
                entry.drainType = batterySipper.getDrainType();
                // The color comes from the type's legend slot, so each type keeps the same color
                // across refreshes.
                entry.colorIndex = PIE_COLORS[getLegendIndex(entry.drainType)];
                // A second entry of the same type replaces the first in the map, but its value is
                // still added to totalCount and counted toward the six.
                chartEntries.put(entry.drainType, entry);
                count++;

                totalCount = totalCount + newPercentage;
            }
        }

        // Set remaining power/drain to APP COUNT/PowerDrain
        double ItemPercentage = (double) ((100 - totalCount));
        int displayPercentage = (int) ((100 - totalCount) * 100);
        if (DebugFlags.debugEnabled) {
            Log.d(TAG, "totalCount is: " + String.valueOf(totalCount));
            Log.d(TAG, "ItemPercentage[PIE_APP] is " + String.valueOf(ItemPercentage));
        }

        // A sum above 100 gives a negative remainder and an empty list gives exactly 100; both
        // reset the app share to 0.
        if (ItemPercentage < 0 || ItemPercentage >= 100) { // Only care about the value in [0, 100)
            ItemPercentage = 0;
            displayPercentage = 0;
        }

        ChartEntry entry = new ChartEntry();
        entry.count = displayPercentage;
        entry.value = ItemPercentage;
        // The APP entry is added on every call, even with a zero share.
        entry.label = getResources().getString(R.string.pie_legend_2_app_text);
        entry.drainType = DrainType.APP;
        entry.colorIndex = PIE_COLORS[getLegendIndex(DrainType.APP)];
        chartEntries.put(entry.drainType, entry);

        if (DebugFlags.debugEnabled) {
            Iterator pieCountIterator = chartEntries.values().iterator();
            while (pieCountIterator.hasNext()) {
                entry = ((ChartEntry) pieCountIterator.next());
                Log.d(TAG, "PieCountName name:" + entry.label);
            }
        }
        return true;
    }

    /**
     * Update the legend list selection by given touch state.
     *
     * @param touchState
     */
    private void updateLegendSelection(int touchState) {

        // Highlights exactly the slot equal to touchState and resets all others; a touchState
        // outside 0 to 5 leaves every slot unhighlighted with its action hidden.
        for (int i = 0; i < 6; i++) {
            // some item in the legend needs to have a different background highlighted
            // so that you know which item you are looking at. Do this by looking at the
            // touchstate and setting the background for that item in the legend
            if (i == touchState) {
                legendLayouts[i].setBackgroundResource(R.drawable.optimizer_pie_chart_button_selected);
                if (legendActions[i] != null) {
                    legendActions[i].setVisibility(View.VISIBLE);

                    // Set Switcher status.
                    DrainType drainType = getDrainTypeAt(i);
                    // Only the wifi and bluetooth actions are switches, set to match the current
                    // radio state; the screen and app actions are only made visible.
                    if (drainType == DrainType.WIFI) {
                        if (DeviceSettings.isWifiDisabled(this)) {
                            ((Switcher) legendActions[i]).setSwitch(false);
                        } else {
                            ((Switcher) legendActions[i]).setSwitch(true);
                        }
                    } else if (drainType == DrainType.BLUETOOTH) {
                        if (DeviceSettings.isBluetoothOff()) {
                            ((Switcher) legendActions[i]).setSwitch(false);
                        } else {
                            ((Switcher) legendActions[i]).setSwitch(true);
                        }
                    }
                }
            } else {
                legendLayouts[i].setBackgroundResource(R.drawable.pie_chart_linearlayout);
                if (legendActions[i] != null) {
                    legendActions[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Start rotation from startAngle to endAngle. The end angle is shifted by 360 degrees
     * when needed so that the rotation never covers more than 180 degrees.
     *
     * @param targetView target view
     * @param startAngle Start rotation angle
     * @param endAngle End rotation angle
     */
    final void rotateToAngle(View targetView, float startAngle, float endAngle) {
        // Equal angles start no animation, so the arrow keeps its last filled-after angle.
        if (startAngle == endAngle) {
            return;
        }

        // Shifts the end angle by 360 to take the shorter way round: start 10, end 300 becomes end
        // -60, a 70-degree backward turn; start 300, end 10 becomes end 370, a 70-degree forward
        // turn. A difference of exactly 180 is left unchanged.
        if (endAngle - startAngle > 180f) {
            endAngle -= 360f;
        }
        if (startAngle - endAngle > 180f) {
            endAngle += 360f;
        };
        animateRotation(targetView, startAngle, endAngle); // continue animating the arrow
    }

    /**
     * Handles click events on text icon in the legend
     *
     * @param drainType
     */
    void handleLegendClick(DrainType drainType) {

        // SCREEN opens the system display settings, WIFI and BLUETOOTH start a toggle task, and
        // APP switches to the list with filter 3; PHONE and CELL clicks do nothing here.
        if (drainType == DrainType.SCREEN) {
            // Display
            // Goes to Android Settings
            startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
        } else if (drainType == DrainType.WIFI) {
            // The flag passed to the toggle task is true exactly when the radio is currently on;
            // the bluetooth branch below follows the same rule.
            if (DeviceSettings.isWifiDisabled(this)) {
                // Turn Wi-Fi On
                (new WifiToggleTask(this, false)).execute();
            } else {
                // Turn Wi-Fi Off
                (new WifiToggleTask(this, true)).execute();
            }
        } else if (drainType == DrainType.BLUETOOTH) {
            if (DeviceSettings.isBluetoothOff()) {
                // Turn Bluetooth On
                (new OptimizerMainPowerHogBluetoothTask(this, false)).execute();
            } else {
                // Turn Bluetooth Off
                (new OptimizerMainPowerHogBluetoothTask(this, true)).execute();
            }
        } else if (drainType == DrainType.APP) {
            // Switches to list mode the same way showAppListView does, except that the ad views
            // are left unchanged.
            LinearLayout topApps = (LinearLayout) OptimizerMainPowerHogActivity.this.findViewById(R.id.linearLayout_listTopApp);
            FriendlyScrollView scroller = (FriendlyScrollView) OptimizerMainPowerHogActivity.this
                    .findViewById(R.id.scrollView_pie);

            // App list view
            filterButton.setVisibility(View.VISIBLE);
            selectedTypeText.setVisibility(View.VISIBLE);
            topApps.setVisibility(View.VISIBLE);
            scroller.setVisibility(View.GONE);

            pieViewButton.setClickable(true);
            listViewButton.setClickable(false);
            showingPie = false;
            updateViewModeButtons();

            // Forces filter 3 before refreshing, so the list shows running non-system apps
            // whatever filter was chosen before.
            AppPreferences.setCurrentTopAppFilterType(3);

            refreshProcessList();
        }
    }

    /**
     * Gets the location of given DrainType in chart slices
     */
    private int indexOfDrainType(DrainType drainType) {
        // Linear scan that returns the first slice with this type, or -1 when there are no slices
        // or no match.
        if (chartSlices != null) {
            for (int i = 0; i < chartSlices.size(); i++) {
                if (((ChartSlice) chartSlices.get(i)).drainType == drainType) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Get the corresponding DrainType according to legend index.
     *
     * @param idx Index in legend.
     * @return DrainType represents by the index.
     */
    static DrainType getDrainTypeAt(int idx) {
        // Inverse of getLegendIndex for slots 0 to 5; any other index gives null, which callers
        // use as a no-op signal.
        DrainType drainType;
        switch (idx) {
        case 0:
            drainType = DrainType.SCREEN;
            break;
        case 1:
            drainType = DrainType.APP;
            break;
        case 2:
            drainType = DrainType.PHONE;
            break;
        case 3:
            drainType = DrainType.BLUETOOTH;
            break;
        case 4:
            drainType = DrainType.WIFI;
            break;
        case 5:
            drainType = DrainType.CELL;
            break;
        default:
            drainType = null;
            break;
        }
        return drainType;
    }

    private void showEmptyCenterText(DrainType drainType) {
        // A null type leaves the center text unchanged; otherwise the center shows 0 with that
        // type's legend name.
        if (drainType != null) {
            String name = getLegendText(getApplicationContext(), drainType);

            if (DebugFlags.infoEnabled) {
                Log.i(TAG, name);
            }

            volumeText.setText(String.valueOf(0));
            itemNameText.setText(name);
        }
    }

    /**
     * Gets the corresponding legend item id for given drainType.
     */
    private static int getLegendIndex(DrainType type) {
        // Starts at 5, so null or any type not tested below falls into the cell slot.
        int index = 5;

        if (type == DrainType.SCREEN) {
            index = 0;
        } else if (type == DrainType.PHONE) {
            index = 2;
        } else if (type == DrainType.APP) {
            index = 1;
        } else if (type == DrainType.WIFI) {
            index = 4;
        } else if (type == DrainType.BLUETOOTH) {
            index = 3;
        } else if (type == DrainType.CELL) {
            index = 5;
        }

        return index;
    }

    /**
     * Updates the center arrow
     */
    private void updateCenterArrow() {
        // Takes the angle and type of the pie's current item when that index is within range. When
        // the pie's current type differs from it, including when no slice was found, the arrow is
        // hidden; when both are null, nothing changes.
        float arrowAngle = 0f;
        DrainType drainType = null;

        if (chartSlices.size() > 0 && pieChartView.getCurrentItem() < chartSlices.size()) {
            arrowAngle = ((ChartSlice) chartSlices.get(pieChartView.getCurrentItem())).outerRadius;
            drainType = ((ChartSlice) chartSlices.get(pieChartView.getCurrentItem())).drainType;
        }

        // If there's no power drain on the active item, hide arrow and bypass
        if (pieChartView.getCurrentDrainTyep() != drainType) {
            arrowView.setVisibility(View.GONE);
        } else {
            if (drainType != null) {
                arrowView.setVisibility(View.VISIBLE);
                // A matching type spins the arrow one full turn from the slice angle, which also
                // restores its position after resume.
                animateRotation(arrowView, arrowAngle, arrowAngle + 360);
            }
        }
    }

    // Refresh the view mode buttons
    private void refreshView() {
        updateViewModeButtons();
    }

    /**
     * Looks up the page views and attaches their listeners, starting in pie mode with the list,
     * filter button and type text hidden. The select-all-types row is hidden but still gets a
     * listener.
     */
    private void initViews() {
        topAppsLayout = (LinearLayout) findViewById(R.id.linearLayout_listTopApp);
        pieScrollView = (FriendlyScrollView) findViewById(R.id.scrollView_pie);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_select_all_types);
        linearLayout.setVisibility(View.INVISIBLE);

        TextView textView = (TextView) findViewById(R.id.status_bar_my_apps_text);
        textView.setText(getString(R.string.my_apps) + ":");

        topAppsLayout.setVisibility(View.GONE);

        refreshButton = (ImageView) findViewById(R.id.imageViewRefresh);

        selectedTypeText = (TextView) findViewById(R.id.tv_selected_type);
        filterButton = (ImageView) findViewById(R.id.image_filter);
        filterButton.setVisibility(View.GONE);
        selectedTypeText.setVisibility(View.GONE);

        pieViewButton = (ImageView) findViewById(R.id.imageViewPie);
        listViewButton = (ImageView) findViewById(R.id.imageViewList);
        dividerLine = (ImageView) findViewById(R.id.imageDividerLine_pie_or_list);
        // Listener classes are attached as named; each receives this activity so it can call back
        // into its package-visible methods.
        pieViewButton.setOnClickListener(new OptimizerMainPowerHogRescanClickListener(this));
        listViewButton.setOnClickListener(new OptimizerMainPowerHogCleanClickListener(this));

        refreshButton.setOnClickListener(new OptimizerMainPowerHogReloadClickListener(this));

        linearLayout.setOnClickListener(new OptimizerMainPowerHogShowDialogClickListener(this));

        // pieChartLayout must be assigned before initLegend, which puts the pie and its center
        // overlay into it.
        pieChartLayout = (FrameLayout) findViewById(R.id.linearLayout_piechart);
        initLegend();

        startCleanerButton = (Button) findViewById(R.id.btn_start_apps_cleaner);
        startCleanerButton.setOnClickListener(new OptimizerMainPowerHogStartClickListener(this));

        cleanerSettingsButton = (Button) findViewById(R.id.btn_start_apps_cleaner_setting);
        cleanerSettingsButton.setOnClickListener(new OptimizerMainPowerHogApprovedAppsClickListener(this));

        pieAdView = (AdView) findViewById(R.id.adView_pie);
        appListAdView = (AdView) findViewById(R.id.adView_app_list);
    }

    /**
     * Handles tab option from OptimizerMainEntry.
     *
     * tab_select_option 1 shows the app list, 2 shows the pie chart, anything else leaves
     * the current view unchanged.
     */
    private void handleTabOption() {
        // The parent activity must be an OptimizerMainEntry or the cast throws. Option 1 switches
        // to the list and option 2 to the pie, each only when not already showing.
        final OptimizerMainEntry parent = (OptimizerMainEntry) getParent();
        final Intent intent = parent.getStartIntent();
        // The option is applied only when the start intent differs from the last one handled, so
        // resuming with the same intent keeps the view the user chose.
        if (!intent.equals(lastIntent)) {

            final int tabOption = intent.getIntExtra("tab_select_option", -1);
            Log.e(TAG, "tabOption: " + tabOption);

            final LinearLayout topAppsListLayout = (LinearLayout) OptimizerMainPowerHogActivity.this
                    .findViewById(R.id.linearLayout_listTopApp);
            final FriendlyScrollView pieLayout = (FriendlyScrollView) OptimizerMainPowerHogActivity.this
                    .findViewById(R.id.scrollView_pie);

            switch (tabOption) {
            case 1:
                if (showingPie) {
                    showAppListView();
                }
                break;
            case 2:
                if (!showingPie) {
                    showPieView();
                }
                break;
            default:
                // Leave it unchanged.
                 break;
            }
        }

        // Recorded on every call, whether or not the option was applied.
        lastIntent = intent;
    }

    /**
     * Pie mode: the pie button becomes unclickable because it is already active and the list
     * button becomes clickable. Only the pie's banner is loaded while the list's banner is hidden.
     */
    final void showPieView() {
        // Pie mode
        topAppsLayout.setVisibility(View.GONE);
        filterButton.setVisibility(View.GONE);
        selectedTypeText.setVisibility(View.GONE);
        pieScrollView.setVisibility(View.VISIBLE);
        pieViewButton.setClickable(false);
        listViewButton.setClickable(true);

        showingPie = true;
        updateViewModeButtons();

        appListAdView.setVisibility(View.GONE);
        AdHelper.loadBanner(getApplicationContext(), pieAdView);
    }

    /**
     * List mode mirrors showPieView: the list controls are shown, the list button is disabled, and
     * only the list banner is loaded.
     */
    final void showAppListView() {
        filterButton.setVisibility(View.VISIBLE);
        selectedTypeText.setVisibility(View.VISIBLE);
        topAppsLayout.setVisibility(View.VISIBLE);
        pieScrollView.setVisibility(View.GONE);
        pieViewButton.setClickable(true);
        listViewButton.setClickable(false);

        showingPie = false;
        updateViewModeButtons();

        pieAdView.setVisibility(View.GONE);
        AdHelper.loadBanner(getApplicationContext(), appListAdView);
    }

    /**
     * Reloads the drain list, then removes every app whose package starts with the same
     * com.pelsavio prefix as this code, along with any entry whose power times 100 truncates to 0,
     * such as 0.009. It then builds the adapter from a filtered copy sorted by
     * PowerUsageComparator and returns the unfiltered remainder, which still holds the non-app
     * drains.
     */
    final List loadTopApps() {
        // Load apps again, make sure that app data is up-to-date.
        List batterySippers = BatteryModelManager.getInstance(getApplicationContext())
                .getPowerHogList(false);

        // Remove Trend apps and zero power apps from the list.
        List temp = new  ArrayList();
        for (Object object : batterySippers) {
            BatterySipperExtend item = (BatterySipperExtend) object;
            if(DebugFlags.debugEnabled) Log.d(TAG, item.getDisplayName() + ":" + String.valueOf(item.getPower()));
            if (item.isApp() && (item.getPackageName().startsWith("com.pelsavio"))) {
                temp.add(item);
            } else {
                // This test applies to every entry that is not one of those apps, so zero-drain
                // non-app items are dropped as well.
                if ((int) (item.getPower() * 100) == 0) {
                    temp.add(item);
                }
            }
        }
        // Removal happens after the loop so the list is not modified while it is being iterated.
        batterySippers.removeAll(temp);

        List filterList = filterListByType(batterySippers);
        Collections.sort(filterList, new PowerUsageComparator());

        // Now create the list adapter for the activity
        topAppsAdapter = new TopAppsAdapter(this, filterList, this);
        return batterySippers;
    }

    /**
     * Requires topAppsAdapter from loadTopApps. The empty-state layout replaces the list only when
     * the list is empty under filters 1, 2 or 3; filter 0 with no items still shows the list
     * layout.
     */
    final void setupListView() {
        RelativeLayout listTopAppIsEmptyLayout = (RelativeLayout) OptimizerMainPowerHogActivity.this
                .findViewById(R.id.linearLayout_listTopAppIsEmpty);
        RelativeLayout listTopAppsLayout = (RelativeLayout) OptimizerMainPowerHogActivity.this
                .findViewById(R.id.included_list_top_apps);

        if ((topAppsAdapter.getCount() == 0)
                && (AppPreferences.getCurrentTopAppFilterType() == 2 // "My Apps"
                || AppPreferences.getCurrentTopAppFilterType() == 1 // "All Running Apps"
                || AppPreferences.getCurrentTopAppFilterType() == 3)) { // "My Running Apps"
            listTopAppsLayout.setVisibility(View.GONE);
            listTopAppIsEmptyLayout.setVisibility(View.VISIBLE);

        } else {
            listTopAppsLayout.setVisibility(View.VISIBLE);
            listTopAppIsEmptyLayout.setVisibility(View.GONE);
        }

        // create the on click listener while we are here
        ListView listView = (ListView) findViewById(R.id.process_listview);
        listView.setAdapter(topAppsAdapter);
        listView.setOnItemClickListener(new OptimizerMainPowerHogItemClickListener(this));
    }

    /**
     * The divider and both cleaner buttons are shown only in list mode; the button images mark
     * whichever mode is active.
     */
    private void updateViewModeButtons() {
        if (showingPie) {
            pieViewButton.setImageResource(R.drawable.optimizer_btn_pie_view_selected);
            listViewButton.setImageResource(R.drawable.optimizer_btn_list_view);
            dividerLine.setVisibility(View.GONE);
            startCleanerButton.setVisibility(View.GONE);
            cleanerSettingsButton.setVisibility(View.GONE);
        } else {
            pieViewButton.setImageResource(R.drawable.optimizer_btn_pie_view);
            listViewButton.setImageResource(R.drawable.optimizer_btn_list_view_selected);
            dividerLine.setVisibility(View.VISIBLE);
            startCleanerButton.setVisibility(View.VISIBLE);
            cleanerSettingsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Init and setup legend item in chart. Setup onclick listener for each legend item
     */
    private void initLegend() {
        // Sets up the legend.

        // Screen
        legendTexts[0] = (TextView) findViewById(R.id.legendtext_screen);
        // Phone (Voice call)
        legendTexts[2] = (TextView) findViewById(R.id.legendtext_voice);
        // App
        legendTexts[1] = (TextView) findViewById(R.id.legendtext_app);
        // Wi-Fi
        legendTexts[4] = (TextView) findViewById(R.id.legendtext_wifi);
        // Bluetooth
        legendTexts[3] = (TextView) findViewById(R.id.legendtext_bluetooth);
        // Cell (Standby)
        legendTexts[5] = (TextView) findViewById(R.id.legendtext_cell);

        // Array positions follow legend slots: 0 screen, 1 app, 2 voice, 3 bluetooth, 4 wifi, 5
        // cell, matching getLegendIndex and getDrainTypeAt.
        legendIcons[0] = (ImageView) findViewById(R.id.iv_legend_screen);
        legendIcons[2] = (ImageView) findViewById(R.id.iv_legend_voice);
        legendIcons[1] = (ImageView) findViewById(R.id.iv_legend_app);
        legendIcons[4] = (ImageView) findViewById(R.id.iv_legend_wifi);
        legendIcons[3] = (ImageView) findViewById(R.id.iv_legend_bluetooth);
        legendIcons[5] = (ImageView) findViewById(R.id.iv_legend_cell);

        legendLayouts[0] = (RelativeLayout) findViewById(R.id.ll_legend_screen);
        legendLayouts[2] = (RelativeLayout) findViewById(R.id.ll_legend_voice);
        legendLayouts[1] = (RelativeLayout) findViewById(R.id.ll_legend_app);
        legendLayouts[4] = (RelativeLayout) findViewById(R.id.ll_legend_wifi);
        legendLayouts[3] = (RelativeLayout) findViewById(R.id.ll_legend_bluetooth);
        legendLayouts[5] = (RelativeLayout) findViewById(R.id.ll_legend_cell);

        // Slots 2 and 5 get no action view, so every loop below must check for null.
        legendActions[0] = findViewById(R.id.legend_screen_action);
        legendActions[2] = null;
        legendActions[1] = findViewById(R.id.legend_app_action);
        legendActions[4] = findViewById(R.id.legend_wifi_action);
        legendActions[3] = findViewById(R.id.legend_bluetooth_action);
        legendActions[5] = null;

        {
            // Screen, App, Phone, Bluetooth, WIFI, Cell
            for (int i = 0; i < 6; ++i) {

                // Both the text and the whole row receive listeners that carry the legend slot,
                // not the slice position.
                legendTexts[i].setOnClickListener(
                        new OptimizerMainPowerHogSelectClickListener(this, i));

                legendLayouts[i].setOnClickListener(new OptimizerMainPowerHogItemPerformClickListener(this, i));

                if (legendActions[i] != null) {
                    // Slots 3 and 4 are bluetooth and wifi; their action views must be Switchers
                    // for these casts, and the others get a plain click listener.
                    if (i == 4 || i == 3) {
                        ((Switcher) legendActions[i]).setImages(
                                R.drawable.btn_powerhop_switch_mask,
                                R.drawable.btn_powerhop_switch_normal,
                                R.drawable.btn_powerhop_switch_pressed);

                        ((Switcher) legendActions[i]).setSwitchListener(
                                new OptimizerMainPowerHogToggleCallback(this, i));
                    } else {
                        legendActions[i].setOnClickListener(
                                new OptimizerMainPowerHogToggleClickListener(this, i));
                    }
                }
            }
        }

        // create the center pie chart for later
        pieChartView = new PieChartView(this);

        // Dynamically size the PieChartView to account for various screen sizes
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthHeight;
        // The pie side is picked in dp per density bucket and converted to pixels with rounding;
        // at 240 dpi with density 1.5 it is 1.5 * 200 + 0.5 = 300.5, truncated to 300 px.
        if (metrics.densityDpi <= 120) {
            widthHeight = (int) (metrics.density * 200 + 0.5f);
        } else if (metrics.densityDpi <= 160) {
            widthHeight = (int) (metrics.density * 195 + 0.5f);
        } else if (metrics.densityDpi <= 240) {
            widthHeight = (int) (metrics.density * 200 + 0.5f);
        } else {
            widthHeight = (int) (metrics.density * 195 + 0.5f);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthHeight, widthHeight);
        params.gravity = Gravity.CENTER;
        pieChartView.setLayoutParams(params);
        // The pie is square, with both sides equal to widthHeight.
        pieChartView.setGeometry(widthHeight, widthHeight, 0, 0, 0, 0);

        // After clearing, the pie and then the center overlay are the only children; as the later
        // child, the overlay is drawn on top of the pie.
        pieChartLayout.removeAllViews();
        pieChartLayout.addView(pieChartView);

        // Inflate the view that displays the text in center and the little arrow
        View textView = getLayoutInflater().inflate(R.layout.pie_centre_text, null);

        // Center the view, (for tablets and phones)
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        pieChartLayout.addView(textView, params);

        arrowView = (View) textView.findViewById(R.id.pie_arrow);
        volumeText = (TextView) textView.findViewById(R.id.tv_pie_volume);
        itemNameText = (TextView) textView.findViewById(R.id.tv_pie_item_name);

        // When the user rotates the pie, this listener is called telling us what
        // the pie is currently pointed at and to update the text and legend.
        pieChartView.setPieRotateChangeListener(new OptimizerMainPowerHogSipperSelectedListener(this));
    }

    /**
     * Opens the approved-apps screen and tags it with a caller extra.
     */
    private void openApprovedApps() {
        Intent intent = new Intent(this, ApprovedAppsActivity.class);
        intent.putExtra("caller", "OptimizerMainEntry");
        startActivity(intent);
    }

    /**
     * Queues an uninstall request for each item in the current adapter that is an app, is not a
     * system app, is not whitelisted and does not start with the com.pelsavio prefix. Each request
     * uses code 1, and the counters are reset first so onActivityResult tracks only this batch.
     * When nothing qualifies, no request starts and no refresh follows.
     */
    private void uninstallAllListedApps() {
        if (null == topAppsAdapter) {
            Log.d(TAG, "showUninstalAllApps: there's no list adapter");
            return;
        }
        List BatterySipperList = topAppsAdapter.getItems();
        if (null != BatterySipperList) {

            WhitelistManager whitelistManager = new WhitelistManager(getApplicationContext());
            ArrayList<String>  whitelistedPkgs = whitelistManager.getWhitelistPackageNames();
            uninstallCount = 0;
            uninstallResultCount = 0;

            List uninstallPkgs = new ArrayList<String>();
            for (Object object : BatterySipperList) {
                BatterySipperExtend item = (BatterySipperExtend) object;
                if (!whitelistedPkgs.contains(item.getPackageName())) {
                    // Exclude trend apps
                    if (!item.getPackageName().startsWith("com.pelsavio")
                            && item.isApp() && !item.isSystem()) {
                        uninstallPkgs.add(item.getPackageName());
                        uninstallCount ++;
                    }
                }
            }

            for (Object object : uninstallPkgs) {
                String pkg = (String) object;
                Uri packageURI = Uri.parse("package:" + pkg);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                startActivityForResult(uninstallIntent, 1);
            }
        }
    }

    // Opens the help page.
    private void openHelp() {
        Intent it = new Intent(this, HelpActivity.class);
        it.putExtra("anchor", "#power_hogs");
        startActivity(it);
    }

    /**
     * Dismisses any visible dialog first, then reuses the same instance: indeterminate and not
     * cancelable, with a key listener attached after it is shown.
     */
    ProgressDialog showProgressDialog(String content) {
        dismissProgressDialog();

        synchronized (progressDialog) {
            progressDialog.setMessage(content);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setOnKeyListener(new OptimizerMainPowerHogKeyListener(this));
            return progressDialog;
        }
    }

    /**
     * Dismisses only if showing; it is called from onDestroy so the dialog does not outlive the
     * activity's window.
     */
    void dismissProgressDialog() {
        synchronized (progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Looks up the slice for the type under chartLock. A match shows its value and the arrow; no
     * match hides the arrow and shows 0. The legend highlight then follows getLegendIndex, which
     * maps unknown types to slot 5.
     */
    public void updateForDrainType(DrainType drainType) {
        final int index;
        synchronized (chartLock) {
            index = indexOfDrainType(drainType);
        }
        // updates the helpbar below the pie center to describe what you are looking at
        if (index != -1) {
            // show the help bar

            arrowView.setVisibility(View.VISIBLE);
            showSliceInfo((ChartSlice) chartSlices.get(index));

        } else {
            arrowView.setVisibility(View.GONE);
            showEmptyCenterText(drainType);
        }

        // makes sure to highlight the correct legend item
        updateLegendSelection(getLegendIndex(drainType));
    }

    /**
     * Synchronized on the activity so the flag check and set cannot interleave between callers;
     * calls made during a refresh are dropped, not queued.
     */
    synchronized void refreshProcessList() {
        if (!processListLoading) {
            processListLoading = true;
            new RefreshProcessListTask(this).execute();
        }
    }

    /**
     * Performs optimization.
     */
    void runOptimizer() {
        // The Handler binds to the calling thread's looper, so the optimize callback messages
        // arrive on that thread; this must be a looper thread such as the main thread.
        TaskLauncher.optimize(getApplicationContext(),
                new Handler(new OptimizerMainPowerHogMessageCallback(this)));
    }

    /**
     * Code 0 always refreshes, code 1 counts uninstall results, and code 2 refreshes only on
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == 0) {
            refreshProcessList();
        }

        // Uninstall: refresh once every started uninstall has returned
        if (reqCode == 1) {
            // Every result counts, including a cancelled uninstall; with three requests started,
            // the refresh runs once when the third result returns.
            ++uninstallResultCount;
            if (uninstallResultCount == uninstallCount) {
                refreshProcessList();
            }
        }

        if (reqCode == 2 && Activity.RESULT_OK == resultCode) {
            refreshProcessList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usage_page);
        // The progress dialog is created before initViews and the first refresh, because its show
        // and dismiss methods lock on it.
        progressDialog = new ProgressDialog(this);

        initViews();

        int currentFilterType = AppPreferences.getCurrentTopAppFilterType();
        // -1 means no filter has been stored yet; 3 is saved and used as the default.
        if (currentFilterType == -1) {

            // Default value
            AppPreferences.setCurrentTopAppFilterType(3);
            filterType = 3;
        } else {
            filterType = currentFilterType;
        }

        refreshProcessList();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 101 builds the filter chooser and id 102 builds the cleaner confirmation dialog; any
        // other id returns null.
        Dialog dialog = null;

        switch (id) {
        case 101:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.menu_filter_by));
            OptimizerMainPowerHogSortChoiceListener choiceListener =
                    new OptimizerMainPowerHogSortChoiceListener(this);
            builder.setPositiveButton(getString(R.string.ok), new OptimizerMainPowerHogFilterChoiceListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new OptimizerMainPowerHogNoOpListener(this));
            // The checked row is the stored filter type, so the array's order must match filter
            // codes 0 to 3.
            builder.setSingleChoiceItems(R.array.array_topapp_filter_type,
                    AppPreferences.getCurrentTopAppFilterType(), choiceListener);
            dialog = builder.create();
            break;
        case 102:
            cleanerDialog = new Dialog(this);
            cleanerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cleanerDialog.setContentView(R.layout.dialog_running_apps_cleaner);
            // A transparent window background lets the custom layout define the dialog's visible
            // shape.
            cleanerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final CheckBox neverShow = (CheckBox) cleanerDialog.findViewById(R.id.cb_never_show);

            final Button cancel = (Button) cleanerDialog.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new OptimizerMainPowerHogDismissClickListener(this));

            final Button confirm = (Button) cleanerDialog.findViewById(R.id.btn_next);
            // The never-show checkbox is passed to the confirm listener, which reads it when the
            // button is pressed.
            confirm.setOnClickListener(new OptimizerMainPowerHogConfirmClickListener(this, neverShow));

            dialog = cleanerDialog;
            break;

        default:
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Activity onDestroy");
        dismissProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        switch (item.getItemId()) {
        case R.id.menu_filter_types:
            showDialog(101);
            break;
        case R.id.turn_off_settings:
            (new CloseWifiBluetoothTask(this)).execute();
            break;
        case R.id.approved_apps:
            openApprovedApps();
            break;
        case R.id.uninstall_all_listed_apps:
            uninstallAllListedApps();
            break;
        // Id 2 is the help item added with that id in onPrepareOptionsMenu.
        case 2: // Help
            openHelp();
            break;

        default:
            handled = false;
            break;
        }

        return handled;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 101:
            // The managed dialog is created only once, so the stored filter is checked again each
            // time it is shown.
            AlertDialog alertDialog = (AlertDialog) dialog;
            ListView listView = alertDialog.getListView();
            if (listView != null)
                listView.setItemChecked(AppPreferences.getCurrentTopAppFilterType(), true);
            break;

        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every preparation: the filter-specific menu appears only in list
        // mode, and help is always appended.
        menu.clear();

        if (!showingPie) {
            MenuInflater inflater = getMenuInflater();

            switch (AppPreferences.getCurrentTopAppFilterType()) {
            case 0: // View -> all apps
                inflater.inflate(R.menu.all_types, menu);
                break;
            case 1: // View -> all running apps
                inflater.inflate(R.menu.all_running_apps, menu);
                break;
            case 2: // View -> my apps
                inflater.inflate(R.menu.my_apps, menu);
                break;
            case 3: // View -> my running apps
                inflater.inflate(R.menu.my_running_apps, menu);
                break;
            default:
                break;
            }
        }

        menu.add(0, 2, 0, getResources().getString(R.string.help)).setIcon(
                R.drawable.optimizer_menu_icon_help);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();

        // The tab option is applied first so the mode buttons and banners below reflect the final
        // view mode.
        handleTabOption();

        refreshView();

        // update the center arrow unless the process list is still loading
        if (!processListLoading) {
            updateCenterArrow();
        }

        BatteryModelManager batteryModelManager = BatteryModelManager.getInstance(getApplicationContext());
        // While the power model holds a pending wifi restore and auto-restore is on, the wifi
        // switch shows off regardless of the radio's actual state.
        if (batteryModelManager.getPowerModel().hasRestoreAction(RestoreAction.WIFI) && WifiSettings.autoRestore) {
            if (legendActions[4] != null) {
                ((Switcher) legendActions[4]).setSwitch(false);
            }
        } else {
            if (legendActions[4] != null) {
                if (DeviceSettings.isWifiDisabled(this)) {
                    ((Switcher) legendActions[4]).setSwitch(false);
                } else {
                    ((Switcher) legendActions[4]).setSwitch(true);
                }
            }
        }

        if (legendActions[3] != null) {
            if (DeviceSettings.isBluetoothOff()) {
                ((Switcher) legendActions[3]).setSwitch(false);
            } else {
                ((Switcher) legendActions[3]).setSwitch(true);
            }
        }

        // Only the banner for the visible mode is loaded and the other is hidden, matching
        // showPieView and showAppListView.
        if (showingPie) {
            appListAdView.setVisibility(View.GONE);
            AdHelper.loadBanner(getApplicationContext(), pieAdView);
        } else {
            pieAdView.setVisibility(View.GONE);
            AdHelper.loadBanner(getApplicationContext(), appListAdView);
        }
    }
}
