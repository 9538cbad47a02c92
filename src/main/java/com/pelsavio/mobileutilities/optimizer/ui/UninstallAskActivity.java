/*
 * Shows a dialog-like screen asking whether to remove the app, with a support link pointing at a
 * non-payment URL built from the referral campaign. The remove button and the cancel button each
 * get a separate listener. The URL is logged only when debugging is enabled.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.payment.PaymentUrls;

public class UninstallAskActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.uninstall_ask);
		Button removeButon = (Button)findViewById(R.id.btn_remove);
		Button cancelButon = (Button)findViewById(R.id.btn_cancel);
		
		SupportDetailLink ikb = (SupportDetailLink) this.findViewById(R.id.ikb_support_link);

		// Builds the URL with the fixed values "Full" and "sysreq" plus this device's referral
		// campaign.
		String IKBUrl = PaymentUrls.buildNonPaymentUrl(this, "Full", "sysreq",
				DeviceIdUtil.getReferralCampaign(getApplicationContext()));

        if (DebugFlags.debugEnabled) {
            Log.d("UninstallAskActivity", "IKBUrl:" + IKBUrl);
        }

        ikb.setSupportURL(IKBUrl);

		// The remove button gets UninstallCancelListener and the cancel button gets
		// UninstallCancelBroadcastListener.
		removeButon.setOnClickListener(new UninstallCancelListener(this));
		cancelButon.setOnClickListener(new UninstallCancelBroadcastListener(this));
		
	}

}
