/*
 * Runs the screen for buying or renewing a license through in-app billing. Each time the screen
 * resumes, it checks for a network connection. If connected, it picks a buy or renew label from
 * the stored license type and starts LicenseCheckTask2; if not, it shows a blocking dialog. The
 * helper objects for clicks, dialog buttons, cancel keys, billing responses and the purchase
 * broadcast are each built with a reference to this activity. A single progress dialog, held in
 * waitDialog, is shared by the license check and the purchase flow and is dismissed in onStop. A
 * broadcast receiver for "google_purchase_succ" stays registered from onCreate until onDestroy, so
 * it also covers the time the screen is stopped.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.TmEncrypt;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.billing.BillingCallback;
import com.pelsavio.mobileutilities.optimizer.billing.util.BillingListener;
import com.pelsavio.mobileutilities.optimizer.billing.util.BillingSession;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.BillingService;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.ResponseHandler;
import com.pelsavio.mobileutilities.optimizer.license.LicenseListHolder;
import com.pelsavio.mobileutilities.optimizer.license.LicenseManager2;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.task.DeviceSettings;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActivateActivity extends Activity {
   
   
    Button activateCodeButton;
    TextView learnMoreLink;
    
    TextView purchaseDescText;
    
    RelativeLayout itemOneLayout;
    RelativeLayout itemTwoLayout;
    TextView itemOneIdText;
    TextView itemTwoIdText;
    TextView itemOnePriceText;
    TextView itemTwoPriceText;
    
    TextView itemOnePriceDetailText;
    TextView itemTwoPriceDetailText;
    
    Button itemOneButton;
    Button itemTwoButton;
    
    LicenseManager2 productManager;
    
    BillingService billingService;
    
    /**
     * Released and set to null in onDestroy.
     */
    BillingSession billingSession = null;
    /**
     * Set to true once showBuyLabel has reduced the screen to its single-button form.
     */
    boolean descShown = false;
    
    /**
     * Must be set before updateProductViews runs, because that method reads its items without a
     * null check.
     */
    LicenseListHolder productList = null;
    
    /**
     * Hold the store product ids that updateProductViews copies from productList; they stay empty
     * until it does.
     */
    String itemOneId = "";
    String itemTwoId = "";
    
    /**
     * Chosen by checkLicense and applied to the first button by showBuyLabel when
     * onProductsUnavailable runs.
     */
    int buyButtonLabelRes = R.string.buy_now;
    
    /**
     * A null value means no dialog is held, and showProgressDialog only builds a new dialog while
     * it is null, so repeated calls never stack dialogs.
     */
    ProgressDialog waitDialog = null;
    
    
    /**
     * Passed to ResponseHandler together with this activity in purchaseProduct.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ActivateMessageHandler(this);
    
    /**
     * Cleared by onQueryFinished.
     */
    boolean checkPending = false;
    
    BillingListener purchaseListener = new PurchaseListener(this);
    
    /**
     * Reads the asset file "PelsaVio/publickey" line by line and joins the lines with no
     * separator. It returns "" if the joined text is longer than 1024 characters or if reading
     * fails; otherwise it returns the result of TmEncrypt.decryptStr on that text.
     */
    static public String readPublicKey(Context context){
        String publicKey = null;
        InputStream open = null;
        BufferedInputStream bi = null;
        DataInputStream in = null;
        
        try {
             open = context.getAssets().open("PelsaVio/publickey");
             bi = new BufferedInputStream(open);
             in = new DataInputStream(bi);
             
            StringBuilder key=new StringBuilder();
            // readLine drops line terminators, so a key stored over several lines is joined into
            // one string.
            while(in.available()!=0){
                key.append(in.readLine());
            }
            
            //If public key length is too long... return empty string.
            if ((key.length()) > 1024) {
               return "";
            }
            
            publicKey = TmEncrypt.decryptStr(key.toString());
            
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally{
            // Each stream is closed in its own try, so a failure closing one stream is logged and
            // does not stop the others from being closed.
            if(open != null){
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bi != null){
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return publicKey;
    }
    
    BillingCallback billingCallback = new ActivateBillingListener(this);
    
    /**
     * Collapses the screen to one button. It swaps in the purchase_desc2 text, hides the second
     * item and the first item's title, price and price detail, and relabels the first button with
     * buyLabelRes (buy_now or renew_now).
     */
    void showBuyLabel(int buyLabelRes){
         descShown = true;
         purchaseDescText.setText(R.string.purchase_desc2);
         itemTwoLayout.setVisibility(View.GONE);
         itemOneIdText.setVisibility(View.GONE);
         itemOnePriceText.setVisibility(View.GONE);
         itemOnePriceDetailText.setVisibility(View.GONE);
         itemOneButton.setText(buyLabelRes);
     }
    
    /**
     * Creates the BillingService on first use, attached to the application context, and reuses it
     * on later purchases until onDestroy unbinds it.
     */
    void purchaseProduct(String pProductId){
        Log.d("ActivateActivity", "GC productID = " + pProductId);  
        if (billingService == null) {
            billingService = new BillingService();
            billingService.attachContext(this.getApplicationContext());
        }
        
        // Registers this activity and its handler with ResponseHandler; onStop clears the
        // registration again.
        ResponseHandler.setActivity(this, this.handler);
        // Clearing the reference forces showProgressDialog to build and show a fresh dialog even
        // if one is already held.
        waitDialog = null;
        showProgressDialog();
        
        // The purchase work for pProductId runs on a new thread, off the UI thread, while the wait
        // dialog stays up.
        new Thread(new ActivateStatusRunnable(this, pProductId)).start();
        
    }
    
    /**
     * Must run after setContentView; before that the views are not in the window and findViewById
     * returns null.
     */
    private void findViews(){
        activateCodeButton = (Button) findViewById(R.id.btn_activate_code);
        learnMoreLink = (TextView)findViewById(R.id.btn_learn_more);
        
        purchaseDescText = (TextView)findViewById(R.id.tv_purchase_desc);
        
        itemOneLayout = (RelativeLayout)findViewById(R.id.rl_item_one);
        itemTwoLayout = (RelativeLayout)findViewById(R.id.rl_item_two);
        itemOneIdText = (TextView)findViewById(R.id.tv_item_one_id);
        itemTwoIdText = (TextView)findViewById(R.id.tv_item_two_id);
        itemOnePriceText = (TextView)findViewById(R.id.tv_item_one_price);
        itemTwoPriceText = (TextView)findViewById(R.id.tv_item_two_price);
        
        itemOnePriceDetailText = (TextView)findViewById(R.id.tv_item_one_price_detail);
        itemTwoPriceDetailText = (TextView)findViewById(R.id.tv_item_two_price_detail);
        
        
        itemOneButton= (Button)findViewById(R.id.btn_item_one);
        itemTwoButton = (Button)findViewById(R.id.btn_item_two);
    }
    /**
     * Shows the dialog only while the activity is not finishing.
     * @param dialogId
     */
    final void showDialogSafely(int dialogId) {
        if (!isFinishing()) {
            showDialog(dialogId);
        }
    }
    /**
     * Depends on findViews having filled the button and link fields, since each setter
     * dereferences them.
     */
    private void setListeners(){
        activateCodeButton.setOnClickListener(new StartInputAKListener(this));
        learnMoreLink.setOnClickListener(new ActivatePurchaseListener(this));
        
        itemOneButton.setOnClickListener(new ActivateBuyNowListener(this));
        itemTwoButton.setOnClickListener(new ActivateBuyNowListener2(this));
    }
    
    /**
     * The label is chosen from the license type. Type 0 with plan id 1 gives buy_now, and type 0
     * with any other plan gives renew_now. Type 1 gives buy_now, and every other type gives
     * renew_now. The label is set before LicenseCheckTask2 starts, so it is ready for
     * showBuyLabel.
     */
    private void checkLicense() {
        
        showProgressDialog();
     
        LicenseManager lManage = LicenseManager.getInstance(this);
        int type = lManage.getLicenseType();
        if (type == 0) {
            buyButtonLabelRes = R.string.buy_now; 
            
            if(lManage.getPlanId() != 1){
                buyButtonLabelRes = R.string.renew_now;
            }
           
        } else if (type == 1) {
            buyButtonLabelRes = R.string.buy_now;
        } else {
            buyButtonLabelRes = R.string.renew_now;            
        }
        new LicenseCheckTask2(this).execute();
        
    }
    
    /**
     * Does nothing if a dialog is already held. Canceling the dialog, by back or touch, goes to
     * ActivateCancelListener.
     */
    private void showProgressDialog(){
        if(waitDialog == null){
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage(getResources().getString(R.string.wait));
            waitDialog.setIndeterminate(true);
            waitDialog.setCancelable(true);
            waitDialog.setOnCancelListener(new ActivateCancelListener(this));
            waitDialog.setOnKeyListener(new ActivateKeyListener3(this));
            
            // show() can throw if the activity's window is no longer valid. The exception is
            // logged, and waitDialog keeps the unshown dialog.
            try{
                waitDialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The reference is cleared whether dismiss succeeds or throws, so the next showProgressDialog
     * call builds a new dialog.
     */
    final void dismissProgressDialog(){
        if(waitDialog != null){
            try{
                waitDialog.dismiss();
                waitDialog = null;
            }catch(Exception dis){
                waitDialog = null;
            }
        }
    }
    
    /** No product has store details: only the buy-on-web button stays. */
    final void onProductsUnavailable(){
        showBuyLabel(buyButtonLabelRes);
    }

    /**
     * Ends a product query by clearing checkPending and removing the wait dialog.
     */
    final void onQueryFinished(){
        checkPending = false;
        dismissProgressDialog();
    }

    final void openBuyWebPage(){
        Intent intent = new Intent(this, BuyProductWebAcitvity.class);
        startActivity(intent);
    }

    /**
     * Fills the item rows from productList, handling only lists of size 1 or 2; any other size
     * leaves the views unchanged. For one product, the second row is hidden. Titles, prices and
     * product ids are copied from each item, and the ids are kept in itemOneId and itemTwoId.
     */
    final void updateProductViews(){
        
        if(productList.items.size() == 1){
            itemTwoLayout.setVisibility(View.GONE);
            itemOneIdText.setText(productList.items.get(0).title);
            
            String price = productList.items.get(0).price;
            // The price detail is shown only in Masia mode and only when it is neither null nor
            // the literal text "null" in any case; for example, "NULL" hides the detail view.
            if(ModeChecker.isMasiaMode(getApplicationContext()) 
                    && productList.items.get(0).priceDetail != null
                    && !"null".equalsIgnoreCase(productList.items.get(0).priceDetail)){
                itemOnePriceDetailText.setText(productList.items.get(0).priceDetail);
            } else {
                itemOnePriceDetailText.setVisibility(View.GONE);
            }
            
            itemOnePriceText.setText(price);
            itemOneId = productList.items.get(0).productId;
        }else if(productList.items.size() == 2){
            itemOneIdText.setText(productList.items.get(0).title);
            
            String price = productList.items.get(0).price;
            if(ModeChecker.isMasiaMode(getApplicationContext()) 
                    && productList.items.get(0).priceDetail != null
                    && !"null".equalsIgnoreCase(productList.items.get(0).priceDetail)){
                itemOnePriceDetailText.setText(productList.items.get(0).priceDetail);
            } else {
                itemOnePriceDetailText.setVisibility(View.GONE);
            }
            
            itemOnePriceText.setText(price);
            itemOneId = productList.items.get(0).productId;
            
            itemTwoIdText.setText(productList.items.get(1).title);
            
            // The second row follows the same price-detail rule, applied to item 1.
            price = productList.items.get(1).price;
            if(ModeChecker.isMasiaMode(getApplicationContext()) 
                    && productList.items.get(1).priceDetail != null
                    && !"null".equalsIgnoreCase(productList.items.get(1).priceDetail)){
                itemTwoPriceDetailText.setText(productList.items.get(1).priceDetail);
            } else {
                itemTwoPriceDetailText.setVisibility(View.GONE);
            }
            
            itemTwoPriceText.setText(price);
            itemTwoId = productList.items.get(1).productId;
        }
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only request code 0 with result code 10010 counts as a license update; any other result
        // is ignored.
        if(requestCode == 0){
            if(resultCode == 10010){
                updateUiAfterLicense();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activate);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
        
        TitleBar.setTitleBar(this, R.string.summary_version, TitleBarMode.OTHER);
            
        findViews();
        setListeners();
        
        productManager = LicenseManager2.getInstance(this);
        
        registerPurchaseReceiver();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.ikb_dialog_message, null);
        
        TextView messageTextView = (TextView) dialogView
                .findViewById(R.id.tv_dialog_message);
        SupportDetailLink supportLinkView = (SupportDetailLink) dialogView
                .findViewById(R.id.ikb_support_link);
        
        switch (id) {
            // Dialogs 1011, 1012 and 1013 differ only in their message and OK listener; each is
            // non-cancelable, so only the OK button closes it.
            case 1011:
                messageTextView.setText(R.string.in_app_billing_unsupport_msg);
                supportLinkView.setHide(true);

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.in_app_billing_unsupport_title)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DismissDialogListener(this))
                        .create();
            break;
            
            case 1012:
                messageTextView.setText(R.string.in_app_billing_noservice_msg);
                supportLinkView.setHide(true);

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.in_app_billing_unsupport_title)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DismissDialogListener2(this))
                        .create();
            break;
            case 1013:
                messageTextView.setText(R.string.in_app_billing_service_unreach_msg);
                supportLinkView.setHide(true);

                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.in_app_billing_unsupport_title)
                        .setView(dialogView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new ActivateDismissDialogListener(this))
                        .create();
            break;
            
            // Network-error dialog; it is cancelable, and its OK listener is
            // ActivateDialogNoOpClickListener.
            case 1014:
                dialog = new AlertDialog.Builder(this)
            	.setTitle(R.string.network_error)
            	.setMessage(getResources().getString(R.string.create_account_server_unreachable))
				.setCancelable(true)
				.setPositiveButton(R.string.ok,
						new ActivateDialogNoOpClickListener(this)).create();
            break;
            
            // No setCancelable call is made here, so this dialog keeps the builder's default
            // cancelable behavior; key events go to ActivateKeyListener.
            case 10030:
            {
                supportLinkView.setHide(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(R.string.unable_contact_tm1)
                        .setMessage(R.string.try_again_later)
                        .setPositiveButton(R.string.ok,new ActivateDismissListener(this))
                        .setOnKeyListener(new ActivateKeyListener(this));
                
                dialog = builder.create();
            }
            break;
            
            // Shown by onResume when there is no network. It is non-cancelable, and its OK button
            // goes to DismissAndFinishListener.
            case 10031:
            {
                supportLinkView.setHide(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(R.string.unable_contact_tm1)
                        .setMessage(R.string.unable_connect_internet)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DismissAndFinishListener(this))
                        .setOnKeyListener(new ActivateKeyListener2(this));
                
                dialog = builder.create();
            }
            break;
        }
        
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Billing cleanup is wrapped in a try, so a failure still lets super.onDestroy and the
        // receiver unregistration run.
        try {
            if (billingSession != null) 
                billingSession.release();
            billingSession = null;
            
            if (billingService != null) {
                billingService.unbindMarketService();
                billingService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        super.onDestroy();
      if (DebugFlags.debugEnabled) {
          Log.d("ActivateActivity", "Activity onDestroy");
      }
      unregisterPurchaseReceiver();
    }

    
    /**
     * Runs on every return to the foreground, so the license and product check is repeated each
     * time, including after another activity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (DeviceSettings.isNetworkConnected(getApplicationContext())) {
            checkLicense();
        } else {
            showDialogSafely(10031);
        }
    }

    @Override
    protected void onStop() {
        // Dismissing here keeps the progress dialog from being left attached to a window that is
        // going away; the ResponseHandler registration from purchaseProduct is dropped at the same
        // time.
        super.onStop();
        
        dismissProgressDialog();
        
        ResponseHandler.clearActivity();
    }

    private BroadcastReceiver purchaseReceiver = new PurchaseReceiver(this);
    /**
     * An intent matches only if every category it carries is in this filter, so it matches when
     * its action is "google_purchase_succ" and its categories come only from this app's package
     * name and DEFAULT.
     */
    private void registerPurchaseReceiver(){
        IntentFilter infilter = new IntentFilter();
        infilter.addAction("google_purchase_succ");
        infilter.addCategory(this.getPackageName());
        infilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(purchaseReceiver, infilter);
    }
    private void unregisterPurchaseReceiver(){
            // Unregistering a receiver that is not registered throws; any such exception is
            // ignored here.
            try{
                unregisterReceiver(purchaseReceiver);
            }catch(Exception re){///don't care...
             
            }
    }
    /**
     * Closes the screen first, then shows the toast through the application context, so the
     * message outlives this activity.
     */
    public void updateUiAfterLicense(){
        Log.d("ActivateActivity", "updateUIAfterLicenseSucc");
        finish();
        Toast.makeText(getApplicationContext(), R.string.subscription_update_success_tips, Toast.LENGTH_SHORT).show();

    }

}
