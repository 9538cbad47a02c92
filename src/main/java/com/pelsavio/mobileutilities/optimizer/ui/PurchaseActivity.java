/*
 * Presents a paged upgrade introduction and starts in-app purchases. A ViewPager shows five intro
 * pages. showPreviousPage, showNextPage, updateArrowVisibility and highlightIndicator move between
 * pages and keep the arrows and indicator dots in step with the current one. purchaseProduct
 * lazily creates a BillingService bound to the application context and registers this activity and
 * its handler with ResponseHandler. It then shows a progress dialog and runs the purchase on a new
 * thread. onStop dismisses the dialog and unregisters the activity, and onDestroy unbinds the
 * market service. Error, network and purchase-option dialogs are built on demand by numeric id in
 * onCreateDialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.BillingService;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends Activity {

    private static final String logTag = LogTag.getTag(PurchaseActivity.class);

    BillingService billingService;

    /**
     * Maps a position in the purchase-option list dialog to an option index. It is filled when
     * dialog 1010 is built.
     */
    SparseIntArray dialogItemIndexes = new SparseIntArray();

    private ViewPager viewPager;
    /**
     * The array order sets the page order, the number of indicator dots and the arrow limits. The
     * first page passes -1 where the others pass a description string.
     */
    private IntroPage[] introPages = new IntroPage[] {
            new IntroPage(R.drawable.upgrade_intro_home, R.string.purchase_overall_title, -1),
            new IntroPage(R.drawable.img_intro_powersaver, R.string.purchase_auto_saver_title,
                    R.string.purchase_auto_saver_des),
            new IntroPage(R.drawable.upgrade_intro_power_hog_alert, R.string.app_reputation_alert,
                    R.string.purchase_power_hog_app_alert_des),
            new IntroPage(R.drawable.upgrade_intro_fast_drain_alert, R.string.purchase_fast_drain_alert_title,
                    R.string.purchase_fast_drain_alert_des),
            new IntroPage(R.drawable.upgrade_intro_low_power_alert, R.string.purchase_low_power_alert_title,
                    R.string.purchase_low_power_alert_des) };

    private ImageView[] indicatorViews;

    private ImageButton leftArrowButton;

    private ImageButton rightArrowButton;

    private Handler responseHandler = new PurchaseHandler(this);


    private ProgressDialog progressDialog = null;

    /**
     * Clearing progressDialog first makes showProgress build a new dialog even if an older one is
     * still referenced. The billing service is created once and reused for later purchases until
     * onDestroy releases it.
     */
    void purchaseProduct(String productID) {
        Log.d(logTag, "GC productID = " + productID);

        if (billingService == null) {
            billingService = new BillingService();
            billingService.attachContext(this.getApplicationContext());
        }
        ResponseHandler.setActivity(this, responseHandler);
        progressDialog = null;
        showProgress();

        new Thread(new PurchaseRunnable(this, productID)).start();
    }

    final void onActivateClicked() {
        openActivateActivity();
    }

    final void openActivateActivity() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        localIntent.setClass(this, ActivateActivity.class);        
        startActivity(localIntent);
    }

    /**
     * Does nothing if a dialog is already held, so repeated calls do not stack dialogs.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(this.getResources().getString(R.string.wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);

            progressDialog.setOnCancelListener(new PurchaseCancelListener(this));

            progressDialog.setOnKeyListener(new PurchaseKeyListener(this));
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * progressDialog is cleared even if dismiss throws, so the next showProgress can build a new
     * dialog.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                progressDialog = null;
            }
        }
    }

    private void setupViews() {

        viewPager = (ViewPager) findViewById(R.id.vp_purchase_content);
        viewPager.setAdapter(new PurchasePagerAdapter(this.getApplicationContext(), introPages));
        viewPager.setOnPageChangeListener(new PurchasePageListener(this));
        setupIndicators();
        Button checkoutButton = (Button) findViewById(R.id.btn_purchase_now);
        checkoutButton.setOnClickListener(new PurchaseRetryClickListener(this));

        // close button
        ImageButton closeButton = (ImageButton) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new PurchaseCloseClickListener(this));

        leftArrowButton = (ImageButton) findViewById(R.id.btn_arrow_left);
        leftArrowButton.setOnClickListener(new PurchaseLoadClickListener(this));
        
        rightArrowButton = (ImageButton) findViewById(R.id.btn_arrow_right);
        rightArrowButton.setOnClickListener(new PurchaseRefreshClickListener(this));

    }

    private void setupIndicators() {
        LinearLayout indicatorViewLayout = (LinearLayout) findViewById(R.id.ll_purchase_indicators);
        ImageView view;
        this.indicatorViews = new ImageView[introPages.length];

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // There is one dot per intro page, and the first starts highlighted to match the pager's
        // first page. All dots share the same layout params object.
        for (int i = 0; i < introPages.length; i++) {
            view = new ImageView(this);
            view.setLayoutParams(params);
            if (i == 0) {
                view.setImageResource(R.drawable.optimizer_toturial_page_indicator_on);
            } else {
                view.setImageResource(R.drawable.optimizer_toturial_page_indicator_off);
            }
            indicatorViewLayout.addView(view);
            indicatorViews[i] = view;
        }
    }

    /**
     * Steps back one page with animation. On page 0 nothing happens.
     */
    void showPreviousPage() {
        if (this.viewPager.getCurrentItem() > 0) {
            this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * With five pages, page 0 hides the left arrow, page 4 hides the right arrow, and pages 1 to 3
     * show both.
     */
    void updateArrowVisibility(int currentItem) {
        if (currentItem >= introPages.length - 1) {
            rightArrowButton.setVisibility(View.GONE);
        } else {
            rightArrowButton.setVisibility(View.VISIBLE);
        }

        if (currentItem <= 0) {
            leftArrowButton.setVisibility(View.GONE);
        } else {
            leftArrowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves forward one page with animation, and stops at the last page (index 4 with five pages).
     */
    void showNextPage() {
        if (this.viewPager.getCurrentItem() < introPages.length - 1) {
            this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Turns every dot off, then lights the one at currentItem. currentItem must be a valid page
     * index, or the array access throws.
     */
    void highlightIndicator(int currentItem) {
        for (ImageView view : this.indicatorViews) {
            view.setImageResource(R.drawable.optimizer_toturial_page_indicator_off);
        }
        this.indicatorViews[currentItem].setImageResource(R.drawable.optimizer_toturial_page_indicator_on);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 335, result 98 shows the network-error dialog 1014, and RESULT_OK reads the
        // productID extra and starts the purchase. Any other result is ignored.
        if (335 == requestCode) {
            if (resultCode == 98) {
                showDialog(1014);
            } else if (resultCode == RESULT_OK) {
                // data must be non-null on RESULT_OK, because it is read directly.
                String productID = data.getStringExtra("productID");
                purchaseProduct(productID);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.lockOrientation(this);
        // The custom title is requested before setContentView and filled after it, as Android
        // requires.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.purchase);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        TitleBar.setTitleBar(this, R.string.summary_version, TitleBarMode.OTHER);
        setupViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Each call inflates the message layout. Ids 1011 to 1013 put their own text in it, hide
        // the support link and are not cancelable, and each uses its own OK listener. An unknown
        // id returns null.
        Dialog dialog = null;
        View layout = null;
        TextView msgTextView = null;
        SupportDetailLink fastDrainLink = null;
        layout = getLayoutInflater().inflate(R.layout.ikb_dialog_message, null);
        msgTextView = (TextView) layout.findViewById(R.id.tv_dialog_message);
        fastDrainLink = (SupportDetailLink) layout.findViewById(R.id.ikb_support_link);

        AlertDialog.Builder builder = null;
        switch (id) {
        case 1011:
            msgTextView.setText(R.string.in_app_billing_unsupport_msg);
            fastDrainLink.setHide(true);
            builder = new AlertDialog.Builder(this).setTitle(R.string.in_app_billing_unsupport_title).setView(layout)
                    .setCancelable(false).setPositiveButton(R.string.ok, new DismissDialogListener3(this));
            dialog = builder.create();
            break;
        case 1012:
            msgTextView.setText(R.string.in_app_billing_noservice_msg);
            fastDrainLink.setHide(true);
            builder = new AlertDialog.Builder(this).setTitle(R.string.in_app_billing_unsupport_title).setView(layout)
                    .setCancelable(false).setPositiveButton(R.string.ok, new DismissDialogListenerB(this));
            dialog = builder.create();
            break;
        case 1013:
            msgTextView.setText(R.string.in_app_billing_service_unreach_msg);
            fastDrainLink.setHide(true);
            builder = new AlertDialog.Builder(this).setTitle(R.string.in_app_billing_unsupport_title).setView(layout)
                    .setCancelable(false).setPositiveButton(R.string.ok, new DismissDialogListenerC(this));
            dialog = builder.create();
            break;
        // This is a plain message dialog without the custom layout, and unlike 1011 to 1013 it is
        // cancelable.
        case 1014: {
            CharSequence msg = this.getResources().getString(R.string.create_account_server_unreachable);
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.network_error).setMessage(msg).setCancelable(true)
                    .setPositiveButton(R.string.ok, new NoOpDialogListener(this));
            dialog = builder.create();
        }
            break;
        case 1010:
            List<String> itemList = new ArrayList<String>(4);
            itemList.add(this.getString(R.string.buy_now));
            // This stores position 0 for option 0, because itemList.size() - 1 is 0 right after
            // the first add.
            dialogItemIndexes.put(itemList.size() - 1, 0);

            builder = new AlertDialog.Builder(this).setTitle(R.string.extend_license_title)
                    .setItems(itemList.toArray(new String[0]), new PurchaseOptionClickListener(this));
            dialog = builder.create();
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "PurchaseActivity onDestroy");
        // Unbinding errors are printed and swallowed. The field is cleared only when unbinding
        // succeeds.
        try {
            if (billingService != null) {
                billingService.unbindMarketService();
                billingService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop dismisses the dialog and unregisters from ResponseHandler, so a stopped
        // activity does not stay registered.
        dismissProgress();
        ResponseHandler.clearActivity();
    }
}
