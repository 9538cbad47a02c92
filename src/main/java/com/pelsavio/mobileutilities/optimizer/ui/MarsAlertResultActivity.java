/*
 * Shows the result of a reputation scan for one installed app at a time, and lets the user swipe
 * or tap arrows through a list of MarsRecordItem records. An intent carries a package name and,
 * optionally, the records. handleIntent picks the record list and the start index, then createPage
 * inflates one page and binds it to the current record through showApp, showRankView and
 * updatePromotionArea, and the ViewFlipper holds that single page. Paging and rescans share
 * currentIndex, records and the rescanning flag, and the rank widgets always belong to the page
 * built last.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelsavio.mobileutilities.common.tracker.EventTracker;
import com.pelsavio.mobileutilities.common.tracker.TrackedActivity;
import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.TmmsPackageFinder;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsNotificationHelper;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsRecordItem;
import com.pelsavio.mobileutilities.optimizer.marsalert.business.MarsScanManager;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.ui.report.SavingReportActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

/*
 * Display Mars scan result in data flipper
 */
public class MarsAlertResultActivity extends TrackedActivity{

    /**
     * Tag used for the debug logs below, which are written only when DebugFlags.debugEnabled is set.
     */
    private static final String LOG_TAG = LogTag.getTag(MarsAlertResultActivity.class);

    /**
     * Extra key for the package name whose record should be shown first.
     */
    private static final String MARS_REPUTATION_PACKAGE_NAME = "mars_reputation_package_name";

    /**
     * Length in milliseconds of both page slide animations; it is static, so every instance shares
     * it.
     */
    private static long animationDuration = 600;

    /**
     * Extra key for the parcelable list of records passed by createIntentWithRecords.
     */
    private static final String MARS_REPUTATION_DATAS = "mars_reputation_datas";

    private TextView appName;

    private ImageView appIcon;

    private ViewFlipper dataFlipper;

    /**
     * Package-private, like records, currentIndex and gestureDetector, so other classes in this
     * package can reach it; createPage overwrites it with the package of the record on screen.
     */
    String packageName = null;

    private ImageView batteryRankImage;

    private TextView  batteryRankText;

    private Button promotionButton;

    GestureDetector gestureDetector;

    private ImageButton previousArrowButton;

    private ImageButton nextArrowButton;

    /**
     * Records being paged through, set by handleIntent from the intent or from MarsScanManager;
     * each element is cast to MarsRecordItem where it is read.
     */
    ArrayList records;

    /**
     * Position in records of the page on screen; createPage clamps it into 0..size-1 whenever
     * records is not empty.
     */
    int currentIndex = 0;

    /**
     * A single listener, made in the constructor, is attached to every page that createPage builds
     * with records.
     */
    private View.OnTouchListener touchListener;

    private LayoutInflater inflater;

    /**
     * True from showRescanDialog until onRankResult; while it is set, showNextPage and
     * showPreviousPage do nothing.
     */
    private boolean rescanning = false;

    private ProgressDialog progressDialog;

    private View suggestedActionLayout;

    private TextView errorMessageView;

    private Button actionButton;

    /**
     * Rank-to-MenuItemInfo cache filled by getRankInfo, so each rank's display data and click
     * listener are built once and then reused.
     */
    private WeakHashMap rankViewCache = new WeakHashMap();

    public MarsAlertResultActivity(){
        touchListener = new ResultTouchListener(this);
    }

    /**
     * Returns the position of the first record whose package name equals the given one, or 0 when
     * nothing matches or the list is null; for records of packages a, b, c, looking up c gives 2
     * and looking up z gives 0.
     */
    private int findRecordIndex(ArrayList records, String packageName){
        int index = 0;
        if (records != null) {
            for (index = 0; index < records.size(); index++) {
                MarsRecordItem item = (MarsRecordItem) records.get(index);
                if (item.getPackageName().equals(packageName)) {
                    return index;
                }
            }
            return 0;
        } else {
            return index;
        }
    }

    /**
     * Same as the notification variant with fromNotification false, so handleIntent takes records
     * from the intent extras and, when there are none, from MarsScanManager.
     */
    public static Intent createIntent(Context context, String packageName){
        return createIntentFromNotification(context, packageName, false);
    }

    public static Intent createIntentFromNotification(Context context, String packageName,
                    boolean fromNotification) {
        Intent intent = new Intent(context, MarsAlertResultActivity.class);
        intent.putExtra(MARS_REPUTATION_PACKAGE_NAME, packageName);
        intent.putExtra("mars_reputation_from_notification", fromNotification);
        // Single-top lets an instance already on top receive this intent in onNewIntent, which
        // rebuilds the page through handleIntent instead of starting a second instance.
        intent.setFlags(intent.getFlags()|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Carries the records themselves, so handleIntent pages through exactly this list; unlike the
     * other factory it adds no single-top flag.
     */
    public static Intent createIntentWithRecords(Context context, ArrayList records,
                    String packageName) {
        Intent intent = new Intent(context, MarsAlertResultActivity.class);
        intent.putParcelableArrayListExtra(MARS_REPUTATION_DATAS, records);
        intent.putExtra(MARS_REPUTATION_PACKAGE_NAME, packageName);
        return intent;
    }

    /**
     * Paints the rank widgets of the page built last from the cached MenuItemInfo for the rank,
     * showing or hiding the error line and the suggested action area as that info says. When the
     * app is not installed, the action button stays visible but is disabled and drawn with the
     * disabled background.
     */
    private void showRankView(int rank, boolean packageExist) {
        MenuItemInfo info = getRankInfo(rank);

        batteryRankText.setText(info.getId());
        batteryRankText.setTextColor(info.getTextResId());
        batteryRankImage.setImageResource(info.getType());

        if (info.hasBadge()) {
            errorMessageView.setText(info.getBadgeResId());
            errorMessageView.setVisibility(View.VISIBLE);
        } else {
            errorMessageView.setVisibility(View.GONE);
        }

        if (info.hasClickListener()) {
            suggestedActionLayout.setVisibility(View.VISIBLE);
            if (!packageExist) {
                actionButton.setEnabled(false);
                actionButton.setBackgroundResource(R.drawable.optmizer_btn_disable);
            } else {
                actionButton.setEnabled(true);
                actionButton.setBackgroundResource(R.drawable.optimize_common_button);
            }
            // Listener and label come from the rank's info; for example, rank 2 gets the uninstall
            // listener, and ranks 4 and 5 get the rescan listener.
            actionButton.setOnClickListener(info.getClickListener());
            actionButton.setText(info.getIconResId());
        }
        else{
            suggestedActionLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Chooses the record list and start index from the intent, then replaces whatever page the
     * flipper shows with a fresh one; onCreate and onNewIntent both call it.
     */
    private void handleIntent(Intent intent) {
        packageName = intent.getStringExtra(MARS_REPUTATION_PACKAGE_NAME);
        boolean fromNotification = intent.getBooleanExtra("mars_reputation_from_notification", false);

        // If the activity is come from notification, we will always use all of records
        // to have user swipeable records.
        if(fromNotification){
            MarsNotificationHelper.clearPending();
            records = MarsScanManager.getRecords(getApplicationContext());
            currentIndex = findRecordIndex(records, packageName);
        }
        else {
            // If record is using last scan result, we use the result from activity intent
            records = intent.getParcelableArrayListExtra(MARS_REPUTATION_DATAS);
            if(records == null){
                records = MarsScanManager.getRecords(getApplicationContext());
            }
            currentIndex = findRecordIndex(records, packageName);
        }
        // Removing all views first leaves the flipper with exactly one page, the state that
        // showNextPage and showPreviousPage rely on when they remove index 0.
        dataFlipper.removeAllViews();
        dataFlipper.addView(createPage());
    }


    /**
     * Binds one record to the header and the current page. The icon comes from the package
     * manager; a missing package falls back to the default icon and marks the package absent,
     * which disables the suggested action button.
     */
    private void showApp(String appLabel, int batteryRank) {
        if(DebugFlags.debugEnabled){
            Log.d(LOG_TAG, "Reputation app: " + appLabel + ", package name: " + packageName +
                    " battery rank: " + batteryRank);
        }

        PackageManager pm = getPackageManager();
        boolean packageExist = true;

        try {
            Drawable icon = pm.getApplicationIcon(packageName);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            if(DebugFlags.debugEnabled){
                Log.d(LOG_TAG, "App " + appLabel + "[" + packageName + "] not exist");
            }
            appIcon.setImageResource(R.drawable.sym_def_app_icon);
            packageExist = false;
        }

        appName.setText(appLabel);

        // updatePromotionArea, called next, reads records.get(currentIndex), so currentIndex must
        // already point at this record; createPage sets it before calling here.
        showRankView(batteryRank, packageExist);

        // update promotion
        updatePromotionArea();
    }

    /**
     * Returns display data for a rank and builds it on first request. Rank 0 is low; 1 is medium
     * with the middle description; 2 is high with an uninstall action; 4 and 5 are unknown with a
     * rescan action and a no-network or no-service message; any other value, such as 3, is
     * unrated. MenuItemInfo takes the label, text color, symbol, click listener, action label and
     * error message, with null or -1 where the rank has none.
     */
    private MenuItemInfo getRankInfo(int rank) {
        MenuItemInfo info = (MenuItemInfo) rankViewCache.get(rank);

        if (info == null) {
            switch (rank) {
                case 0:
                    info = new MenuItemInfo(R.string.mars_reputation_low,
                            getResources().getColor(R.color.green_mars_good),
                            R.drawable.optimizer_symbol_good, null, -1, -1);
                    break;
                case 1:
                    info = new MenuItemInfo(R.string.mars_reputation_medium,
                            getResources().getColor(R.color.yellow_mars_warning),
                            R.drawable.optimizer_symbol_warning, null, -1,
                            R.string.notification_mars_reputation_middle_description);
                    break;
                case 2:
                    info = new MenuItemInfo(R.string.mars_reputation_high,
                            getResources().getColor(R.color.red_mars_critical),
                            R.drawable.optimizer_symbol_critical, new ResultUninstallClickListener(
                                    this), R.string.mars_action_uninstall, -1);
                    break;
                case 4:
                    info = new MenuItemInfo(R.string.mars_reputation_unknown,
                            getResources().getColor(R.color.yellow_mars_warning),
                            R.drawable.optimizer_symbol_warning, new ResultScanClickListener(this),
                            R.string.mars_action_rescan,
                            R.string.notification_mars_reputation_failed_no_network);
                    break;
                case 5:
                    info = new MenuItemInfo(R.string.mars_reputation_unknown,
                            getResources().getColor(R.color.yellow_mars_warning),
                            R.drawable.optimizer_symbol_warning, new ResultScanClickListener(this),
                            R.string.mars_action_rescan,
                            R.string.notification_mars_reputation_failed_no_service);
                    break;
                default:
                    info = new MenuItemInfo(R.string.mars_reputation_unrated,
                            getResources().getColor(R.color.yellow_mars_warning),
                            R.drawable.optimizer_symbol_warning, null, -1, -1);
                    break;
            }

            // Keyed by the boxed rank, so a later call with the same rank returns this same
            // instance and listener.
            rankViewCache.put(rank, info);
        }

        return info;

    }


    /**
     * Hides the next arrow on the last record and the previous arrow on the first. With three
     * records, index 0 shows only next, index 1 shows both and index 2 shows only previous; a
     * single record hides both.
     */
    private void updateArrows(int index){
        if(index >= records.size() - 1){
            nextArrowButton.setVisibility(View.GONE);
        }
        else{
            nextArrowButton.setVisibility(View.VISIBLE);
        }
         if(index <= 0){
             previousArrowButton.setVisibility(View.GONE);
         }
         else {
             previousArrowButton.setVisibility(View.VISIBLE);
         }
    }


    /**
     * Starts the new page one parent width to the right and moves it into place, speeding up over
     * animationDuration; used when moving forward.
     */
    public static Animation createSlideInAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(animationDuration);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Like the slide-in, but starts one parent width to the left, so a page reached backwards
     * enters from the left.
     */
    public static Animation createSlideOutAnimation(){
        Animation animation = new TranslateAnimation(
                Animation. RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(animationDuration);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Installs the custom title layout and fills it through TitleBar; it relies on onCreate having
     * requested FEATURE_CUSTOM_TITLE and set the content view first.
     */
    private void setupTitle(){
        requestWindow();
        TitleBar.setTitleBar(this, R.string.mars_alert_detail_result_title, TitleBarMode.OTHER);
    }

    private void requestWindow(){
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
    }

    /**
     * Looks up the fixed header views and wires the arrow and promotion buttons; the rank widgets
     * live on each page, so createPage looks them up instead. It must run before handleIntent,
     * because createPage needs inflater and both arrow buttons.
     */
    private void findViews(){
        appIcon = (ImageView) findViewById(R.id.iv_mars_app_image);
        appName = (TextView) findViewById(R.id.reputation_app_name);
        dataFlipper = (ViewFlipper) findViewById(R.id.viewflipper_data);
        gestureDetector = new GestureDetector(new ResultGestureListener(this));
        inflater = LayoutInflater.from(this);
        previousArrowButton = (ImageButton) findViewById(R.id.btn_arrow_left);
        nextArrowButton = (ImageButton) findViewById(R.id.btn_arrow_right);
        previousArrowButton.setOnClickListener(new ResultPreviousClickListener(this));
        nextArrowButton.setOnClickListener(new ResultNextClickListener(this));
        promotionButton = (Button)findViewById(R.id.btn_promotion_button);
        promotionButton.setOnClickListener(new ResultStateClickListener(this));
    }


    /**
     * Decides where the promotion button leads from LicenseManager.enabled, the license type and
     * whether a TMMS package is found. With licensing on, type 1 opens the activate screen unless
     * TMMS is absent and the current record has mal rank 400, which opens the promotion. Type 0
     * always opens the activate screen. Type 2 opens the report when TMMS is installed and the
     * promotion otherwise, whatever the mal rank. Any other type, or licensing off, opens the
     * report.
     */
    final void routeToNextScreen(){
        LicenseManager licenseManager = LicenseManager.getInstance(getApplicationContext());
        int licenseType = licenseManager.getLicenseType();
        boolean tmmsInstalled = TmmsPackageFinder.findTmmsPackage(getApplicationContext()) != null;
        MarsRecordItem info = (MarsRecordItem) records.get(currentIndex);
        // Mal rank 400 is the only value treated as infected, both here and in
        // updatePromotionArea.
        boolean packageInfected = info.getMalRank() == 400;
        if (LicenseManager.enabled) {
            if (1 == licenseType) {
                if (tmmsInstalled) {
                    openActivateScreen();
                }
                else{
                    if(packageInfected){
                        openPromotion();
                    }
                    else{
                        openActivateScreen();
                    }
                }
            }
            else if(0 == licenseType){
                openActivateScreen();
            }
            else if(2 == licenseType){
                if(tmmsInstalled){
                    openReportScreen();
                }
                else{
                    if(packageInfected){
                        openPromotion();
                    }
                    else{
                        openPromotion();
                    }
                }
            }
            else{
                openReportScreen();
            }
        } else {
            openReportScreen();
        }
    }

    /**
     * Fills the promotion strip using the same inputs as routeToNextScreen, so the text matches
     * where the button leads. Only types 1 and 2 make the strip visible and type 0 hides it; the
     * other branches set the image, text and button label but leave visibility as it was.
     */
    private void updatePromotionArea() {

        LinearLayout promtionAreaLayout = (LinearLayout) findViewById(R.id.ll_promtion_area);
        ImageView promotionImageView = (ImageView) findViewById(R.id.iv_promotion_image);
        TextView promotionTextView = (TextView) findViewById(R.id.tv_promotion_desc);
        LicenseManager licenseManager = LicenseManager.getInstance(getApplicationContext());
        int licenseType = licenseManager.getLicenseType();
        boolean tmmsInstalled = TmmsPackageFinder.findTmmsPackage(getApplicationContext()) != null;
        MarsRecordItem info = (MarsRecordItem) records.get(currentIndex);
        boolean packageInfected = info.getMalRank() == 400;

        if (LicenseManager.enabled) {
            if (1 == licenseType) {
                promtionAreaLayout.setVisibility(View.VISIBLE);
                if (tmmsInstalled) {
                    promotionImageView.setImageResource(R.drawable.ico_longevity);
                    int leftDays = licenseManager.getLeftDays();
                    // Picks the wording by day count, passing the count as the format argument: 0
                    // uses the zero form, 1 the one form, and any other value, such as 5, the
                    // other form.
                    String daysMsg = leftDays == 0 ? getResources().getString(
                            R.string.message_for_trial_user_license_count_down_zero,
                            leftDays) : 1 == leftDays ? getResources().getString(
                            R.string.message_for_trial_user_license_count_down_one, leftDays)
                            : getResources().getString(
                                    R.string.message_for_trial_user_license_count_down_other,
                                    leftDays);
                    promotionTextView.setText(daysMsg);
                    promotionButton.setText(R.string.go_premium);
                } else {
                    if(packageInfected){
                        promotionImageView.setImageResource(R.drawable.ico_tmms);
                        promotionTextView
                                .setText(R.string.message_for_trial_user_no_tmms_malicious_app);
                        promotionButton.setText(R.string.scan_for_free);
                    }
                    else{
                        promotionImageView.setImageResource(R.drawable.ico_longevity);
                        int leftDays = licenseManager.getLeftDays();
                        String daysMsg = leftDays == 0 ? getResources().getString(
                            R.string.message_for_trial_user_license_count_down_zero,
                            leftDays) : 1 == leftDays ? getResources().getString(
                            R.string.message_for_trial_user_license_count_down_one, leftDays)
                            : getResources().getString(
                                    R.string.message_for_trial_user_license_count_down_other,
                                    leftDays);
                        promotionTextView.setText(daysMsg);
                        promotionButton.setText(R.string.go_premium);
                    }
                }

            }
            else if(0 == licenseType){
                promtionAreaLayout.setVisibility(View.GONE);
           }
           else if(2 == licenseType){
                promtionAreaLayout.setVisibility(View.VISIBLE);
                if(tmmsInstalled){
                    promotionImageView.setImageResource(R.drawable.ico_longevity);
                    promotionTextView.setText(R.string.message_for_premium_user_tmms_installed);
                    promotionButton.setText(R.string.view_report_now);
                }
                else{
                    if(packageInfected){
                        promotionImageView.setImageResource(R.drawable.ico_tmms);
                        promotionTextView.setText(R.string.message_for_premium_user_no_tmms_malicious_app);
                        promotionButton.setText(R.string.scan_for_free);
                    }
                    else{
                        promotionImageView.setImageResource(R.drawable.ico_tmms);
                        promotionTextView.setText(R.string.message_for_premium_user_no_tmms_safe_app);
                        promotionButton.setText(R.string.get_free_security);
                    }
                }
            }
            else{
                promotionImageView.setImageResource(R.drawable.ico_longevity);
                promotionTextView.setText(R.string.message_for_premium_user_tmms_installed);
                promotionButton.setText(R.string.view_report_now);
            }

        } else {
            promotionImageView.setImageResource(R.drawable.ico_longevity);
            promotionTextView.setText(R.string.message_for_premium_user_tmms_installed);
            promotionButton.setText(R.string.view_report_now);
        }
    }

    /**
     * Advances one record: it appends the new page, slides it in from the right, and removes the
     * old page at index 0, so the flipper again holds one page. currentIndex is incremented before
     * createPage, which clamps it if it passes the end.
     */
    final void showNextPage(){
        if (!rescanning) {
            currentIndex++;
            dataFlipper.addView(createPage());
            dataFlipper.setInAnimation(createSlideInAnimation());
            dataFlipper.showNext();
            dataFlipper.removeViewAt(0);
        }
    }

    /**
     * Mirror of showNextPage going backwards; the new page is still appended and shown with
     * showNext, and only the animation enters from the left. createPage raises an index below 0
     * back to 0.
     */
    final void showPreviousPage(){
        if (!rescanning) {
            currentIndex--;
            dataFlipper.addView(createPage());
            dataFlipper.setInAnimation(createSlideOutAnimation());
            dataFlipper.showNext();
            dataFlipper.removeViewAt(0);
        }
    }

    /**
     * Builds the page for records[currentIndex]. License type 0 gets the cross promotion layout,
     * whose button is handled by ResultRefreshClickListener; any other type gets the result
     * layout, whose rank widgets replace the fields so that later showRankView and onRankResult
     * calls paint this page.
     */
    private View createPage() {

        // This placeholder is always replaced by one of the two inflated layouts below.
        View v = new View(this);

        LicenseManager licenseManager = LicenseManager.getInstance(getApplicationContext());
        int licenseType = licenseManager.getLicenseType();
        if (licenseType != 0) {
            v = inflater.inflate(R.layout.mars_alert_result_item_layout, null);
            batteryRankImage = (ImageView) v.findViewById(R.id.mars_image_battery_rank);
            batteryRankText = (TextView)v.findViewById(R.id.mars_battery_rank);
            suggestedActionLayout = v.findViewById(R.id.ll_suggested_action);
            errorMessageView = (TextView) v.findViewById(R.id.mars_tv_error_msg);
            actionButton = (Button) v.findViewById(R.id.mars_btn_action);
        } else {
            v = inflater.inflate(R.layout.cross_promotion_layout, null);
            Button btn = (Button) v.findViewById(R.id.btn_promotion_button);
            btn.setOnClickListener(new ResultRefreshClickListener(this));
        }

        // With no records, both arrows are hidden and the page is returned unbound and without the
        // touch listener; otherwise the index is clamped and the record is bound.
        if (records.size() == 0) {
            previousArrowButton.setVisibility(View.GONE);
            nextArrowButton.setVisibility(View.GONE);
        } else {
            if (DebugFlags.debugEnabled) {
                Log.d(LOG_TAG, "Datas size: " + records.size() + " CurrentIndex: " + currentIndex);
            }
            // The clamp keeps currentIndex inside the list; for example, size 3 with index 3
            // becomes 2, and index -1 becomes 0.
            if (currentIndex >= records.size()) {
                currentIndex = records.size() - 1;
            }
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            updateArrows(currentIndex);
            // Any exception while binding the record is printed and swallowed, so the page is
            // still returned and added to the flipper.
            try {
                MarsRecordItem info = (MarsRecordItem) records.get(currentIndex);
                packageName = info.getPackageName();
                showApp(info.getAppName(), info.getRank());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // set touch opration listener for gesture
            v.setOnTouchListener(touchListener);
        }
        return v;
    }

    /**
     * In the Japan partner edition, opens a promotion web page with ACTION_VIEW. Otherwise it
     * opens the market listing for one of two package ids, chosen by isMasiaMode, and records a
     * TMMS promotion event.
     */
    void openPromotion(){
        if (ModeChecker.isJapanPartnerEdition(getApplicationContext())) {
            Uri uri = Uri.parse("http://promotion.example/android/m24/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            String uid = ModeChecker.isMasiaMode(getApplicationContext())
                    ? "com.pelsavio.tmmspersonal.jp.googleplayversion"
                    : "com.pelsavio.tmmspersonal";
            TimeAndLinkUtils.openMarket(this, uid);
            EventTracker.trackEvent(getApplicationContext(),
                    EventTracker.TMMS_PROMOTION_ID, "Start TMMS promotion", "Start TMMS promotion",
                    1);
        }
    }

    /**
     * Called when a rescan finishes. It stores the new rank on the current record so that paging
     * back shows it, repaints the on-screen rank views as if the app is installed, dismisses the
     * progress dialog and allows paging again.
     */
    void onRankResult(int rank){
        if (records != null && currentIndex <= records.size()) {
            MarsRecordItem record = (MarsRecordItem) records.get(currentIndex);
            record.setRank(rank);
        }
        showRankView(rank, true);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        rescanning = false;
    }

    void openActivateScreen(){
        Intent intent = new Intent(this, ActivateActivity.class);
        startActivity(intent);
    }

    void openReportScreen(){
        Intent intent = new Intent(this, SavingReportActivity.class);
        startActivity(intent);
    }

    /**
     * Blocks paging and shows a non-cancelable progress message until onRankResult clears the flag
     * and dismisses it; the dialog is created once and reused for later rescans.
     */
    void showRescanDialog(){
        rescanning = true;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.mars_rescan_msg));
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        // The custom title feature must be requested before setContentView, and setupTitle
        // installs the title layout after it; findViews then runs before handleIntent builds the
        // first page.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.reputation_alert);
        setupTitle();
        findViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent){
        // Reached when a single-top intent arrives while this activity is on top; the records,
        // index and page are rebuilt for the new package.
        handleIntent(intent);
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

}
