/*
 * Shows the alerts and premium page, with rows for the battery alerts and the auto-saver features,
 * and swaps its license banner and buttons by license state. onCreate loads the layout, ties each
 * row to its own listener class and reads the low-battery threshold. onStart redraws the license
 * UI and listens for local license-change broadcasts while visible; onResume refreshes the ON/OFF
 * labels. A purchase builds a BillingService, registers this activity and its handler with
 * ResponseHandler, shows a wait dialog and starts a background task. onStop undoes the listening
 * and the wait dialog, and onDestroy unbinds billing.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.autosaver.business.FeatureManager;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.BillingService;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.ResponseHandler;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.mode.PhoneOnlyResources;
import com.pelsavio.mobileutilities.optimizer.settings.AppPreferences;
import com.pelsavio.mobileutilities.optimizer.smartscreen.business.SmartScreenManager;
import com.pelsavio.mobileutilities.optimizer.smartwifi.business.SmartWifiManager;

import java.util.ArrayList;
import java.util.List;

public class OptimizerMainAlertActivity extends Activity {
    private static final String logTag = LogTag.getTag(OptimizerMainAlertActivity.class);
    static int alertCount = 0;
    static int defaultThreshold = 5;
    private RelativeLayout lowBatteryAlertRow = null;
    private TextView powerHogAppScanState;
    private TextView standByAutoSaverState;
    private TextView wifiBatteryAutoSaverState;
    private TextView autoSaverState;
    private View autoSaverView;
    private View wifiBatteryAutoSaverView;
    private View standByAutoSaverView;
    /**
     * Built lazily on the first purchaseProduct call and reused after that; onDestroy unbinds it
     * and sets it back to null. It is package-visible, so other classes in this package can reach
     * it.
     */
    BillingService billingService;
    /**
     * Holds the low-battery alert percentage that updateLowBatteryText shows. onCreate loads it
     * from AppPreferences.
     */
    int batteryThreshold = 0;
    private TextView lowBatteryAlertTitle;
    /**
     * Built once per activity instance. onStart registers it and onStop unregisters it, so it only
     * gets license-change broadcasts while the page is visible.
     */
    private LicenseChangeReceiver licenseChangeReceiver = new LicenseChangeReceiver(this);
    /**
     * Maps a dialog list position to a value. Dialog 1010 fills it with position 0 mapped to 0.
     */
    SparseIntArray selectedIndexes = new SparseIntArray();
    /**
     * Created in onCreate and passed to ResponseHandler.setActivity at each purchase, so billing
     * replies can be posted back to this activity.
     */
    private Handler responseHandler;
    /**
     * Null means no wait dialog is showing. showWaitDialog builds one only while this is null, and
     * dismissWaitDialog clears it.
     */
    private ProgressDialog waitDialog = null;

    /**
     * Replaces every occurrence of placeHolder with replacedText, then styles only the part where
     * the first placeholder stood. For example, with "Valid until %s", "%s" and "3/4/25", the
     * start is 12 and the end is 12+6=18, which covers exactly "3/4/25". placeHolder must occur in
     * originText: indexOf gives -1 otherwise, and setSpan rejects a negative range.
     */
    private SpannableString buildStyledText(String originText, String placeHolder,
                                            String replacedText, boolean applyStyle, float relSize,
                                            boolean applyColor, int color) {
        int oldStartIndex = originText.indexOf(placeHolder);
        // The end comes from the replacement's length, not the placeholder's, because the span is
        // set on the text after replacement.
        int oldEndIndex = oldStartIndex + replacedText.length();
        String replacedOriginText = originText.replace(placeHolder, replacedText);
        SpannableString ss = new SpannableString(replacedOriginText);
        if (applyStyle) {
            ss.setSpan(new StyleSpan(Typeface.BOLD), oldStartIndex, oldEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (applyColor) {
            ss.setSpan(new ForegroundColorSpan(color), oldStartIndex, oldEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A relSize of zero or below skips the size span. Every caller in this file passes -1f, so
        // they get bold and color only.
        if (relSize > 0.0f) {
            ss.setSpan(new RelativeSizeSpan(relSize), oldStartIndex, oldEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Starts an in-app purchase for the given product id. The wait dialog stays up until something
     * calls dismissWaitDialog, or until the user cancels it or onStop runs.
     */
    final void purchaseProduct(String propuctName) {
        Log.i(logTag, "GC productID = " + propuctName);
        if (null == billingService) {
            billingService = new BillingService();
            // Uses the parent activity's application context, so this activity must be embedded in
            // a parent; getParent() returns null for a standalone activity.
            billingService.attachContext(this.getParent().getApplicationContext());
        }

        // Registers before the worker thread starts, so replies from the task can find this
        // activity and its handler.
        ResponseHandler.setActivity(OptimizerMainAlertActivity.this, responseHandler);

        // Drops any old reference so showWaitDialog always builds and shows a fresh dialog for
        // this purchase.
        waitDialog = null;
        showWaitDialog();
        (new Thread(new OptimizerMainAlertMessageTask(this, propuctName))).start();
    }

    /**
     * Finds each label only on first use, then sets it to ON in dark green or OFF in red. The
     * states come from the wifi, screen and auto-saver managers.
     */
    private void refreshAutoSaverStates() {
        if (wifiBatteryAutoSaverState == null) {
            wifiBatteryAutoSaverState = (TextView) findViewById(R.id.tv_wifi_battery_auto_saver_state);
        }
        if (SmartWifiManager.getInstance(getApplicationContext()).isSmartWifiEnabled()) {
            wifiBatteryAutoSaverState.setText(getString(R.string.on));
            wifiBatteryAutoSaverState.setTextColor(getResources().getColor(R.color.dark_green));
        } else {
            wifiBatteryAutoSaverState.setText(getString(R.string.off));
            wifiBatteryAutoSaverState.setTextColor(getResources().getColor(R.color.red1));
        }
        if (standByAutoSaverState == null) {
            standByAutoSaverState = (TextView) findViewById(R.id.tv_stand_by_auto_saver_state);
        }
        if (SmartScreenManager.getInstance(getApplicationContext()).isScreenCheckAllowed()) {
            standByAutoSaverState.setText(getString(R.string.on));
            standByAutoSaverState.setTextColor(getResources().getColor(R.color.dark_green));
        } else {
            standByAutoSaverState.setText(getString(R.string.off));
            standByAutoSaverState.setTextColor(getResources().getColor(R.color.red1));
        }
        if (autoSaverState == null) {
            autoSaverState = (TextView) findViewById(R.id.tv_auto_saver_state);
        }
        if (FeatureManager.getInstance(getApplicationContext()).isAutoSaverEnabled()) {
            autoSaverState.setText(getString(R.string.on));
            autoSaverState.setTextColor(getResources().getColor(R.color.dark_green));
        } else {
            autoSaverState.setText(getString(R.string.off));
            autoSaverState.setTextColor(getResources().getColor(R.color.red1));
        }
    }

    /**
     * Must run after setContentView, because every lookup here needs the inflated premium_page
     * layout. Each row gets its own listener class that holds this activity.
     */
    private void bindViews() {
        // Just A Phone
        findViewById(R.id.ll_advance_just_a_phone)
                .setOnClickListener(new OptimizerAdvancedClickListener(this));
        // The texts for the phone-only entry come from PhoneOnlyResources, not from fixed string
        // ids.
        PhoneOnlyResources res = PhoneOnlyResources.getInstance(getApplicationContext());
        ((TextView) findViewById(R.id.tv_advance_just_a_phone)).setText(res
                .getAdvanceJustAPhoneString());
        ((TextView) findViewById(R.id.tv_advance_just_a_phone_desc)).setText(res
                .getAdvanceJustAPhoneDescString());

        findViewById(R.id.rl_power_hog_app_scan)
                .setOnClickListener(new OptimizerMainAlertScanClickListener(this));
        findViewById(R.id.ll_longevity_widget)
                .setOnClickListener(new OptimizerMainAlertWidgetClickListener(this));

        lowBatteryAlertRow = (RelativeLayout) findViewById(R.id.rl_low_battery_alert);
        lowBatteryAlertRow.setOnClickListener(new OptimizerMainAlertShowDialogClickListener(this));

        standByAutoSaverView = findViewById(R.id.rl_stand_by_auto_saver);
        standByAutoSaverView
                .setOnClickListener(new OptimizerMainAlertStandbySaverClickListener(this));

        wifiBatteryAutoSaverView = findViewById(R.id.rl_wifi_battery_auto_saver);
        wifiBatteryAutoSaverView
                .setOnClickListener(new OptimizerMainAlertWifiSaverClickListener(this));

        autoSaverView = findViewById(R.id.rl_auto_saver);
        autoSaverView.setOnClickListener(new OptimizerMainAlertAutoSaverClickListener(this));

        // The full-charge row is made visible here. The row's listener also gets the checkbox, so
        // a tap on the row can act on the box.
        RelativeLayout fullChargeRl = (RelativeLayout) findViewById(R.id.full_charge_alert);
        fullChargeRl.setVisibility(View.VISIBLE);
        CheckBox fullChargecb = (CheckBox) fullChargeRl
                .findViewById(R.id.cb_full_charge_alert_enable);
        fullChargeRl.setOnClickListener(new OptimizerMainAlertCheckBoxClickListener(this, fullChargecb));
        // Both alert checkboxes start from the stored preference, so the screen matches the saved
        // settings on every create.
        fullChargecb.setChecked(AppPreferences.isBatteryFullChargeAlert());
        fullChargecb.setOnClickListener(new OptimizerMainAlertCheckedChangeListener(this));

        findViewById(R.id.full_charge_alert_divider).setVisibility(View.VISIBLE);

        RelativeLayout drainRl = (RelativeLayout) findViewById(R.id.rl_drain_alert);
        CheckBox drainCb = (CheckBox) drainRl.findViewById(R.id.cb_drain_alert_enable);
        drainRl.setOnClickListener(new OptimizerCheckBoxClickListener(this, drainCb));

        drainCb.setChecked(AppPreferences.isDrainAlert());
        drainCb.setOnClickListener(new OptimizerAlertCheckListener(this));

        // Cached for updateLowBatteryText, so it has to be set before onCreate calls that method.
        lowBatteryAlertTitle = (TextView) findViewById(R.id.tv_low_battery_alert_title);
    }

    /**
     * Public entry point for other classes; it just opens the activation screen.
     */
    final void onActivateClicked() {
        openActivate();
    }

    /**
     * Picks one of four layouts. If licensing is off, the banner is hidden. Type 1 shows a trial
     * with its expiry date. Type 0 shows an expired trial or plan with a cover over the premium
     * list. Any other type is a paid license, which shows a renew prompt only when 14 or fewer
     * days are left. Runs on every onStart, so the listeners are bound again each time.
     */
    final void updateLicenseUi() {
        // Zero duration with fillAfter makes the alpha change at once and stay there. The disable
        // animation leaves the premium list at half opacity, so it looks inactive.
        AlphaAnimation disableAnimation = new AlphaAnimation(0f, 0.5f);
        disableAnimation.setDuration(0);
        disableAnimation.setFillAfter(true);
        AlphaAnimation enableAnimation = new AlphaAnimation(0.5f, 1f);
        disableAnimation.setDuration(0);
        disableAnimation.setFillAfter(true);

        LicenseManager lm = LicenseManager.getInstance(this);

        LinearLayout alertRl = (LinearLayout) findViewById(R.id.alert_cover);
        LinearLayout premiumEntryLl = (LinearLayout) findViewById(R.id.premium_list);
        RelativeLayout toggleButtonBar = (RelativeLayout) findViewById(R.id.upgrade_wrapper);

        final TextView premiumInfo = (TextView) findViewById(R.id.tv_expiration_desc);
        final View topListDivider = findViewById(R.id.top_list_divider);

        // buttons
        final Button btnUpgrade = (Button) findViewById(R.id.btn_upgrade_now);
        btnUpgrade.setOnClickListener(new OptimizerMainStartClickListener(this));
        final Button btnActivate = (Button) findViewById(R.id.btn_update_now);
        final Button btnLearnMore = (Button) findViewById(R.id.btn_purchase_learn_more);
        btnLearnMore.setOnClickListener(new OptimizerMainSettingsClickListener(this));

        // When licensing is off, the upgrade bar, cover and divider are hidden and the method
        // returns before reading any license type.
        if (!LicenseManager.enabled) {
            toggleButtonBar.setVisibility(View.GONE);
            premiumEntryLl.startAnimation(enableAnimation);
            alertRl.setVisibility(View.GONE);
            topListDivider.setVisibility(View.GONE);

            return;
        }

        if (lm.getLicenseType() == 1) {
            premiumEntryLl.startAnimation(enableAnimation);
            alertRl.setVisibility(View.GONE);
            toggleButtonBar.setVisibility(View.VISIBLE);
            premiumInfo.setVisibility(View.VISIBLE);
            // An expiry of zero or below shows "--". Otherwise the time in milliseconds is
            // formatted with the device's short date format.
            long expirationTime = lm.getExpirationTime();
            String str;
            if (expirationTime > 0) {
                str = DateFormat.getDateFormat(getApplicationContext()).format(
                        expirationTime);
            } else {
                str = "--";
            }
            // Puts the date into the trial text, bold and dark green. The size is unchanged
            // because -1f is passed.
            SpannableString ss = buildStyledText(getString(R.string.trial_desc_with_date), "%s",
                    str, true, -1f, true, getResources().getColor(R.color.dark_green));
            premiumInfo.setText(ss);

            topListDivider.setVisibility(View.VISIBLE);
            btnActivate.setVisibility(View.GONE);
            btnUpgrade.setVisibility(View.VISIBLE);
            btnUpgrade.setText(R.string.buy_now);
            btnUpgrade.setBackgroundResource(R.drawable.btn_green_half_left);
            btnLearnMore.setVisibility(View.VISIBLE);
        } else if (lm.getLicenseType() == 0) {
            premiumEntryLl.startAnimation(disableAnimation);
            alertRl.setVisibility(View.VISIBLE);
            toggleButtonBar = (RelativeLayout) findViewById(R.id.upgrade_wrapper);
            toggleButtonBar.setVisibility(View.VISIBLE);
            btnActivate.setVisibility(View.GONE);
            btnUpgrade.setVisibility(View.VISIBLE);
            btnLearnMore.setVisibility(View.VISIBLE);

            if (lm.getPlanId() == 1) {
                SpannableString ss = buildStyledText(getString(R.string.trial_expired_desc), "%s",
                        getString(R.string.expired_captalized), true, -1f, true, getResources()
                                .getColor(R.color.red1));
                premiumInfo.setText(ss);
                btnUpgrade.setText(R.string.buy_now);
                btnUpgrade.setBackgroundResource(R.drawable.btn_orange_half_left);
            } else {
                SpannableString ss = buildStyledText(getString(R.string.premium_expired), "%s",
                        getString(R.string.expired_captalized), true, -1f, true, getResources()
                                .getColor(R.color.red1));
                premiumInfo.setText(ss);

                btnUpgrade.setText(R.string.renew_now);
                btnUpgrade.setBackgroundResource(R.drawable.btn_orange_half_left);
            }

            premiumInfo.setVisibility(View.VISIBLE);
            toggleButtonBar.setVisibility(View.VISIBLE);
            topListDivider.setVisibility(View.VISIBLE);
        } else {
            // For example, with 14 days left the renew button and "going to expire" text appear;
            // with 15 days left the whole bar and divider are hidden.
            if (lm.getLeftDays() <= 14) {
                btnActivate.setVisibility(View.GONE);
                btnLearnMore.setVisibility(View.VISIBLE);
                btnUpgrade.setVisibility(View.VISIBLE);
                btnUpgrade.setText(R.string.renew_now);
                btnUpgrade.setBackgroundResource(R.drawable.btn_green_half_left);
                premiumInfo.setText(getString(R.string.premium_going_to_expire));
                toggleButtonBar.setVisibility(View.VISIBLE);
                topListDivider.setVisibility(View.VISIBLE);
            } else {
                toggleButtonBar.setVisibility(View.GONE);
                topListDivider.setVisibility(View.GONE);
            }

            premiumEntryLl.startAnimation(enableAnimation);
            alertRl.setVisibility(View.GONE);
        }
    }

    /**
     * The "anchor" extra tells HelpActivity which section to open, here the alerts part.
     */
    private void openHelp() {
        Intent i = new Intent(this, HelpActivity.class);
        i.putExtra("anchor", "#alerts");
        startActivity(i);
    }

    /**
     * Same lazy lookup and ON/OFF coloring as the auto-saver rows, driven by the app-reputation
     * alert preference.
     */
    private void refreshPowerHogState() {
        if (powerHogAppScanState == null) {
            powerHogAppScanState = (TextView) findViewById(R.id.tv_power_hog_app_scan_state);
        }
        if (AppPreferences.isAppReputationAlert()) {
            powerHogAppScanState.setText(getString(R.string.on));
            powerHogAppScanState.setTextColor(getResources().getColor(R.color.dark_green));
        } else {
            powerHogAppScanState.setText(getString(R.string.off));
            powerHogAppScanState.setTextColor(getResources().getColor(R.color.red1));
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing ActivateActivity forward instead of stacking a second
     * copy.
     */
    final void openActivate() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClass(OptimizerMainAlertActivity.this, ActivateActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing if a dialog is already held. The dialog is cancelable and has cancel and key
     * listeners. Any exception from show() is swallowed, so the purchase thread still starts and
     * the reference is kept.
     */
    private void showWaitDialog() {
        if (null == waitDialog) {
            waitDialog = new ProgressDialog(OptimizerMainAlertActivity.this);
            waitDialog.setMessage(getResources().getString(R.string.wait));
            waitDialog.setIndeterminate(true);
            waitDialog.setCancelable(true);
            waitDialog.setOnCancelListener(new OptimizerMainAlertCancelListener(this));
            waitDialog.setOnKeyListener(new OptimizerMainAlertKeyListener(this));
            try {
                waitDialog.show();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * The reference is cleared whether dismiss succeeds or throws, so the next showWaitDialog
     * builds a new dialog.
     */
    final void dismissWaitDialog() {
        if (waitDialog != null) {
            try {
                waitDialog.dismiss();
                waitDialog = null;
            } catch (Exception e) {
                // drop the reference even if dismissing failed
                waitDialog = null;
            }
        }
    }

    /**
     * Like openActivate, this reuses an existing PurchaseActivity through REORDER_TO_FRONT.
     */
    void openPurchase() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClass(OptimizerMainAlertActivity.this, PurchaseActivity.class);
        startActivity(intent);
    }

    /**
     * For a threshold of 15, this shows the low_battery_alert string, then " 15%".
     */
    void updateLowBatteryText() {
        lowBatteryAlertTitle.setText(getResources().getString(R.string.low_battery_alert) + " "
                + String.valueOf(batteryThreshold) + "%");
    }

    /**
     * Order matters: the layout must exist before bindViews, and bindViews sets
     * lowBatteryAlertTitle, which updateLowBatteryText needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_page);
        responseHandler = new OptimizerMainAlertHandler(this);
        bindViews();
        batteryThreshold = AppPreferences.getLowBatteryAlertThreshold();
        updateLowBatteryText();
    }

    /**
     * Builds the managed dialogs by id. The message layout is inflated on every call, but only the
     * billing-error cases 1011 to 1013 use it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = null;

        final LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.ikb_dialog_message, null);
        final TextView tvDialogTitle = (TextView) dialogLayout
                .findViewById(R.id.tv_dialog_message);
        final SupportDetailLink serverUnreachable = (SupportDetailLink) dialogLayout
                .findViewById(R.id.ikb_support_link);

        builder = new AlertDialog.Builder(this);

        switch (id) {
        // Low-battery threshold picker. The list comes from the low_battery_threshold array, with
        // the stored position preselected.
        case 1001:
            builder.setIcon(R.drawable.optimizer_btn_more);
            builder.setTitle(R.string.low_battery_alert_title);
            builder.setSingleChoiceItems(R.array.low_battery_threshold,
                    AppPreferences.getLowPowerAlertPosition(), new OptimizerMainPositionSelectListener(this));
            builder.setPositiveButton(R.string.ok, new OptimizerMainPositionConfirmListener(this));
            builder.setNegativeButton(R.string.cancel, new OptimizerMainNoopListener(this));

            break;
        case 1010:
            // The list has one entry, so applications.size() - 1 is 0 and selectedIndexes maps
            // position 0 to 0.
            List<String> applications = new ArrayList<String>(4);
            applications.add(getString(R.string.buy_now));
            selectedIndexes.put(applications.size() - 1, 0);

            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.extend_license_title);
            builder.setItems(applications.toArray(new String[0]),
                    new OptimizerMainPurchaseItemListener(this));

            break;
        // Billing-error dialogs 1011 to 1013 hide the support link and cannot be cancelled, so the
        // user must press OK. Each OK button has its own listener class.
        case 1011:
            tvDialogTitle.setText(R.string.in_app_billing_unsupport_msg);
            serverUnreachable.setHide(true);
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.in_app_billing_unsupport_title).setView(dialogLayout)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new OptimizerMainDismissListener(this));
            break;
        case 1012:
            tvDialogTitle.setText(R.string.in_app_billing_noservice_msg);
            serverUnreachable.setHide(true);
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.in_app_billing_unsupport_title).setView(dialogLayout)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new OptimizerMainAlertDismissListener(this));
            break;

        case 1013:
            tvDialogTitle.setText(R.string.in_app_billing_service_unreach_msg);
            serverUnreachable.setHide(true);
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.in_app_billing_unsupport_title).setView(dialogLayout)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new OptimizerMainCancelListener(this));
            break;
        // The network-error dialog uses a plain message instead of the custom layout and can be
        // dismissed with back.
        case 1014:
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.network_error)
                    .setMessage(
                            getResources().getString(R.string.create_account_server_unreachable))
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new OptimizerMainAlertNoOpListener(this));
            break;
        // Unknown ids return null before builder.create() runs.
        default:
            return null;
        }
        return builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one item with id 2, which onOptionsItemSelected maps to openHelp.
        MenuItem helpItem = menu.add(0, 2, 0, getResources().getString(R.string.help));
        helpItem.setIcon(R.drawable.optimizer_menu_icon_help);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unbinding errors are only printed, so teardown still finishes. The field is cleared only
     * when the unbind succeeds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DebugFlags.debugEnabled) {
            Log.d(logTag, "PurchaseActivity onDestroy");
        }
        try {
            if (null != this.billingService) {
                this.billingService.unbindMarketService();
                this.billingService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 2 opens help and id 3 opens Seeting4TestActivity. Any other id returns false so the
        // framework can handle it.
        switch (item.getItemId()) {
        case 2:
            openHelp();
            return true;
        case 3:
            Intent intent = new Intent(this, Seeting4TestActivity.class);
            startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Managed dialogs are cached after the first onCreateDialog, so the checked row for 1001 is
     * set again from preferences on each show; otherwise it would keep the choice from last time.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 1001:
            ((AlertDialog) dialog).getListView().setItemChecked(AppPreferences.getLowPowerAlertPosition(),
                    true);
            break;

        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }

    /**
     * Refreshes the ON/OFF labels on every return to the page, because those settings can change
     * in other screens.
     */
    @Override
    public void onResume() {
        if (DebugFlags.debugEnabled) {
            Log.d(logTag, "onResume");
        }
        refreshPowerHogState();
        refreshAutoSaverStates();
        super.onResume();
    }

    /**
     * The license UI is redrawn before the receiver is registered, so the screen is current even
     * if no broadcast comes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateLicenseUi();

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelsavio.mobileutitlies.licenes_changed");

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                licenseChangeReceiver, filter);
    }

    /**
     * Unregistering pairs with onStart. Dismissing the wait dialog and clearing ResponseHandler
     * keeps a stopped activity from holding a dialog window or getting billing replies.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                licenseChangeReceiver);
        dismissWaitDialog();
        ResponseHandler.clearActivity();
    }

}
