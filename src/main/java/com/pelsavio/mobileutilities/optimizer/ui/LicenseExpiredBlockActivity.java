/*
 * Blocks use of the app once the license has expired, offering buy or renew, learn more and
 * activation-code actions. onStart finishes the screen when the license type is not 0 and
 * otherwise fills the button label and expiry text from LicenseManager. The buy button opens
 * BuyProductWebAcitvity for a result, and a RESULT_OK that carries a productID starts an in-app
 * purchase. startPurchase shows a progress dialog, registers b2cHandler with ResponseHandler and
 * runs the billing call on a worker thread. Billing answers and the broadcast receiver both close
 * the progress dialog and lead back to the buy page or an error dialog. Dialogs are built lazily
 * through showDialog and onCreateDialog.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.BillingService;
import com.pelsavio.mobileutilities.optimizer.billing.googlewallet.ResponseHandler;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;
import com.pelsavio.mobileutilities.optimizer.payment.WsePreferences;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

import java.util.ArrayList;

public class LicenseExpiredBlockActivity extends Activity {
	/**
	 * A message code b2cHandler treats the same as 10111: the progress dialog closes and the buy
	 * page opens again.
	 */
	private static final int IAB_NOT_SUPPORT = 338;
	private static final String logTag = LogTag.getTag(LicenseExpiredBlockActivity.class);

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog; the receiver passes the literal
	 * 1014, which equals DIALOG_ENTERAK_UNREACH.
	 */
	private static final int DIALOG_GLOBAL_MENU_BUY = 1010;
	private static final int DIALOG_IN_APP_BILLING_UNSUPPORT = 1011;
	private static final int DIALOG_IN_APP_BILLING_NOSERVICE = 1012;
	private static final int DIALOG_IN_APP_BILLING_SERVICE_UNREACH = 1013;
	private static final int DIALOG_ENTERAK_UNREACH = 1014;
	private static final int DIALOG_NETWORK_ERROR = 1004;
	/**
	 * Created on the first startPurchase call and reused for later ones; onDestroy unbinds it and
	 * sets it back to null.
	 */
	@SuppressWarnings("deprecation")
	BillingService billingService;
	
	SparseIntArray productPrices = new SparseIntArray();
	/**
	 * Built while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread even when billing posts from a worker thread.
	 */
	private Handler handler = new b2cHandler();
	/**
	 * Holds the progress dialog currently showing, or null; cancel, dismissProgressDialog and the
	 * start of startPurchase all reset it.
	 */
	private ProgressDialog progressDialog=null;
	
	/**
	 * Request code 335 is the only one onActivityResult acts on.
	 */
	final void startBuyActivity()
	{
		Intent intent = new Intent(this,BuyProductWebAcitvity.class);
		startActivityForResult(intent, 335);
	}
	/**
	 * Precondition: productID comes from the buy page's result extra and is passed unchanged to
	 * BillingService.
	 */
	final void startPurchase(String productID)
	{
		Log.d(logTag, "GC productID = " + productID);
		if (billingService == null) {
			billingService = new BillingService();
			billingService.attachContext(this.getApplicationContext());
		}
		// Lets billing responses reach b2cHandler; onStop calls clearActivity to undo this.
		ResponseHandler.setActivity(this, handler);
		// Because the field is nulled first, the check below always passes and each call builds a
		// new dialog.
		progressDialog = null;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(LicenseExpiredBlockActivity.this);
			progressDialog.setMessage(getResources().getString(
					R.string.wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					progressDialog = null;
				}
			});
			// Any key except power dismisses the progress dialog; returning false leaves the key
			// to the default handling as well.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent key) {
					if(key.getKeyCode()!= KeyEvent.KEYCODE_POWER) {
						dismissProgressDialog();
					}
					return false;
				}});
			// An exception from show is ignored, and the purchase thread still starts.
			try{
			progressDialog.show();}catch (Exception e){}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Checks billing support, then asks the market for the purchase; an unsupported
				// billing answers through the handler (10111).
				billingService.handleNotification(productID);
			}
		}).start();
	}
	/**
	 * Can be called any number of times: after the first call the field is null and nothing
	 * happens. The field is cleared even if dismiss throws.
	 */
	final void dismissProgressDialog()
	{
		if (progressDialog != null) {
			try{
				progressDialog.dismiss();
				progressDialog = null;
			}catch(Exception e)
			{
				progressDialog = null;				
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 98 shows the server-unreachable dialog, and RESULT_OK starts the purchase. Any
		// other result, for example a cancel, does nothing.
		if(335 == requestCode)
		{
			if(resultCode == 98) showDialog(DIALOG_ENTERAK_UNREACH);
			else if(resultCode == Activity.RESULT_OK)
			{
				// Assumes data is non-null whenever the buy page returns RESULT_OK.
				String productid = data.getStringExtra("productID");
				
				startPurchase(productid);
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		ScreenUtil.lockOrientation(this);
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the custom title layout is applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.license_expired_block);		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_consumer);
		TitleBar.setTitleBar(this, R.string.summary_version, TitleBarMode.OTHER);
		
		// Registered here and unregistered in onDestroy, so it stays active for the whole lifetime
		// of the activity, including while stopped.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mobileutil.logevity.enterak.net.error");
		filter.addCategory(this.getPackageName());
		registerReceiver(receiver, filter);
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,Intent intent) {
			// The progress dialog closes for every intent received, before the extra is checked.
			dismissProgressDialog();
			// Only a "target_id" extra of "enterak_unreach" opens the dialog.
			if(intent == null) return;
			String str = intent.getStringExtra("target_id");
			if ("enterak_unreach".equals(str)) showDialog(1014);
		}
	};
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Inflated on every call, but only the three billing-error cases use this view.
		View contentView = getLayoutInflater().inflate(R.layout.ikb_dialog_message, null);
		TextView messageTextView = (TextView)contentView.findViewById(R.id.tv_dialog_message);
		SupportDetailLink supportLinkView = (SupportDetailLink)contentView.findViewById(R.id.ikb_support_link);
		
		switch(id)
		{
			// A one-item menu: item 0 builds a purchase URL from the current locale and the stored
			// auth key, then opens BuyProductWebAcitvity with "url" and "id" extras. It uses plain
			// startActivity, so no result comes back to onActivityResult.
			case DIALOG_GLOBAL_MENU_BUY:
				ArrayList<String> items = new ArrayList<String>(4);
				items.add(getString(R.string.buy_now));
				// With one item, items.size() - 1 is 0, so index 0 maps to 0.
				productPrices.put(items.size() - 1, 0);
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.extend_license_title)
				.setItems(items.toArray(new String[0]), new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						try
						{
							dialogInterface.dismiss();
							LicenseManager lm = LicenseManager.getInstance(getApplicationContext());
							Activity activity = LicenseExpiredBlockActivity.this;
							String url = "";
							if(which == 0)
							{ 
								url = BuyProductWebAcitvity.buildPurchaseUrl(activity, getResources().getConfiguration().locale.toString(), new WsePreferences(activity).getAuthKey());
							}
							// A null or empty URL starts nothing; the dialog has already been
							// dismissed.
							if(url != null && url.isEmpty() == false)
							{
								final int productID = which;
								
								Intent intent = new Intent(activity,BuyProductWebAcitvity.class).putExtra("url",url).putExtra("id", productID);
								// On API levels up to 13 the intent also gets NEW_TASK and
								// CLEAR_TOP.
								if(Build.VERSION.SDK_INT > 13) startActivity(intent);
								else{
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									activity.startActivity(intent);
								}
							}
						}
						catch (SQLException s)
						{
							// A database failure shows the exception message in a toast and closes
							// the block screen.
							s.printStackTrace();
							Toast.makeText(LicenseExpiredBlockActivity.this, "Failed to get the product information\n Database exception:\n" + s.getMessage(), Toast.LENGTH_LONG).show();
							LicenseManager.getInstance(LicenseExpiredBlockActivity.this.getApplicationContext()).getLicenseType();
							finish();
						}
						
					}
				}
						)
				.create();
				break;
			// The three billing dialogs differ only in their message. They cannot be cancelled, so
			// the user must press OK, which reopens the buy page, and they show the support link.
			case DIALOG_IN_APP_BILLING_UNSUPPORT:
				messageTextView.setText(R.string.in_app_billing_unsupport_msg);
				supportLinkView.setHide(false);
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.in_app_billing_unsupport_title)
				.setView(contentView)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startBuyActivity();
					}
				}).create();
				break;
			case DIALOG_IN_APP_BILLING_NOSERVICE:
				messageTextView.setText(R.string.in_app_billing_noservice_msg);
				supportLinkView.setHide(false);
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.in_app_billing_unsupport_title)
				.setView(contentView)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startBuyActivity();
					}
				}).create();
				break;
			case DIALOG_IN_APP_BILLING_SERVICE_UNREACH:
				messageTextView.setText(R.string.in_app_billing_service_unreach_msg);
				supportLinkView.setHide(false);
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.in_app_billing_unsupport_title)
				.setView(contentView)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startBuyActivity();
					}
				}).create();
				break;
			// Cancellable; OK reopens the buy page so the user can try again.
			case DIALOG_ENTERAK_UNREACH:
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.network_error)
				.setMessage(getResources().getString(R.string.create_account_server_unreachable))
				.setCancelable(true)
				.setPositiveButton(R.string.ok, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						startBuyActivity();
					}
				}).create();
				break;
			// Shown from the activation-code link; OK only closes it.
			case DIALOG_NETWORK_ERROR:
				dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.network_error)
				.setMessage(getResources().getString(R.string.create_account_server_unreachable))
				.setCancelable(true)
				.setPositiveButton(R.string.ok, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
					}
				}).create();
				break;
			default:
				dialog = null;
				break;
		}
		return dialog;
	}
	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
		Log.d(logTag, "LicenseExpiredBlockActivity onDestroy");
		try
		{
			// The billing service exists only if startPurchase ran; unbinding errors are printed
			// and do not stop teardown.
			if(billingService != null)
			{
				billingService.unbindMarketService();
				billingService = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	protected void onStart() {
		// finish() does not return from this method, so the setup below still runs before the
		// screen closes.
		if (LicenseManager.getInstance(getApplicationContext()).getLicenseType() != 0) {
			finish();
		}
		final LicenseManager lm = LicenseManager.getInstance(getApplicationContext());
		Button buyNowButton = (Button) findViewById(R.id.btn_buy_now);
		// Plan id 1 gets the buy-now label and the free-trial texts; any other plan gets the renew
		// label and the premium texts.
		if(lm.getPlanId() == 1){
			buyNowButton.setText(R.string.buy_now);
		}else{
			buyNowButton.setText(R.string.renew_now);
		}
		buyNowButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				startBuyActivity();
				
				
			}
		});

		((Button) findViewById(R.id.btn_purchase_learn_more)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Activity activity = LicenseExpiredBlockActivity.this;
				try {
					// A failure to start PurchaseActivity is caught and reported with a toast.
					startActivity(new Intent(activity, PurchaseActivity.class));
				} catch (Exception e) {
					Toast.makeText(activity, R.string.facebook_is_not_installed, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		TextView licenseDescription = (TextView) findViewById(R.id.tv_license_block_desc);
		long time = lm.getExpirationTime();
		
		// The date follows the device's date-format setting; an expiration time of 0 or less shows
		// "--".
		java.text.DateFormat format = DateFormat.getDateFormat(getApplicationContext());
		String date = "--";
		if(time > 0) date  = format.format(time);
		String middleDescText = lm.getPlanId() == 1 ? getString(R.string.license_block_free_trial_expire_des, date)
				: getString(R.string.license_block_premium_expire_des, date);
		licenseDescription.setText(middleDescText);
		
		// Embeds the button's current label, so it must be read after the label is set above, and
		// the result is parsed as HTML.
		String actionText = lm.getPlanId() == 1 ? getString(R.string.license_block_free_trial_expire_des_action, buyNowButton.getText())
				: getString(R.string.license_block_premium_expire_des_action, buyNowButton.getText());
		((TextView)findViewById(R.id.tv_license_block_desc_action)).setText(Html.fromHtml(actionText));

		
		
		TextView refresh = (TextView) findViewById(R.id.tv_has_activation_code);
		String str = getString(R.string.license_block_has_activation_code);
		IkbLabelOnClickListener linkListener = new IkbLabelOnClickListener(LicenseExpiredBlockActivity.this);
		SpannableString spanText = new SpannableString(str);
		// The whole string is one clickable span; LinkMovementMethod is needed for the TextView to
		// deliver taps to it.
		spanText.setSpan(linkListener, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		refresh.setText(spanText);
		refresh.setMovementMethod(LinkMovementMethod.getInstance());
		// In Masia mode the activation-code link is hidden.
		if (ModeChecker.isMasiaMode(getApplicationContext()) == true) {
			refresh.setVisibility(View.GONE);
		}
		super.onStart();
	}
	protected void onStop() {
		super.onStop();
		// Closes any progress dialog and detaches from ResponseHandler, undoing setActivity from
		// startPurchase.
		dismissProgressDialog();
		ResponseHandler.clearActivity();
	}

	/**
	 * Taps show the network-error dialog. updateDrawState loads the typeface named by a string
	 * resource from assets on each draw and underlines the text.
	 */
	private class IkbLabelOnClickListener extends ClickableSpan {
		private Activity ctx;

		public IkbLabelOnClickListener(Activity ctx) {
			this.ctx = ctx;
		}

		public void onClick(View widget) {

			showDialog(DIALOG_NETWORK_ERROR);

		}

		public void updateDrawState(TextPaint ds) {
			String fontpath = this.ctx.getString(R.string.trend_font);
			ds.setTypeface(Typeface.createFromAsset(ctx.getAssets(), fontpath));
			ds.setUnderlineText(true);
		}
	}
	/**
	 * Only codes 10111 and IAB_NOT_SUPPORT are acted on; every other message is ignored.
	 */
	class b2cHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			String str = String.valueOf(msg.obj);

			switch(msg.what)
			{
			case 10111:
			case IAB_NOT_SUPPORT:
				dismissProgressDialog();
				startBuyActivity();
				break;
			default:
				break;
			}
		}
	}
}
