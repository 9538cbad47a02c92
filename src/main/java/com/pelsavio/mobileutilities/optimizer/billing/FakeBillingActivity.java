/*
 * Offers three buttons that report a made-up purchase result to the static billingCallback:
 * success with license type 2 expiring in 30 days, failure, or cancellation. Success also records
 * the same license in FakeBillingPrefs. Each choice closes the screen, and onDestroy clears the
 * callback.
 */
package com.pelsavio.mobileutilities.optimizer.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.pelsavio.mobileutilities.common.util.ScreenUtil;
import com.pelsavio.mobileutilities.optimizer.R;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBar;
import com.pelsavio.mobileutilities.optimizer.ui.TitleBarMode;

import java.util.Calendar;

public class FakeBillingActivity extends Activity {
    /**
     * Static, so it outlives any one instance; while it is null, every button just closes the
     * screen.
     */
    static BillingCallback billingCallback = null;

    void grantFakeLicense() {
        if (billingCallback != null) {
            Calendar cal = Calendar.getInstance();
            // Calendar keeps local wall-clock time, so the gap is about 30 × 86,400,000 =
            // 2,592,000,000 ms, an hour off if daylight saving changes in between.
            cal.add(Calendar.DAY_OF_MONTH, 30);
            long expiredDate = cal.getTimeInMillis();

            Bundle result = new Bundle();
            result.putInt("license_type", 2);
            result.putLong("expired_date_utc", expiredDate);
            // The callback hears of the license before it is written to FakeBillingPrefs, and the
            // prefs are written only when a callback is present.
            billingCallback.onSuccess(result);

            FakeBillingPrefs fakeBillingPrefs = new FakeBillingPrefs(getApplicationContext());
            fakeBillingPrefs.setExpirationDate(expiredDate);
            fakeBillingPrefs.setLicenseType(2);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.lockOrientation(this);

        // take over the title bar
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.fake_billing);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title_consumer);

        TitleBar.setTitleBar(this, R.string.billing_activity_title,
                TitleBarMode.OTHER);

        Button btnSucceed = (Button) findViewById(R.id.btn_purchase_succeed);
        // The texts set here replace whatever the layout gives these buttons.
        btnSucceed.setText("Succeed");
        btnSucceed.setOnClickListener(new FakeBillingSucceedListener(this));

        Button btnFailed = (Button) findViewById(R.id.btn_purchase_failed);
        btnFailed.setText("Failed");
        btnFailed.setOnClickListener(new FakeBillingFailedListener(this));

        Button btnCancelled = (Button) findViewById(R.id.btn_purchase_cancelled);
        btnCancelled.setText("Cancelled");
        btnCancelled.setOnClickListener(new FakeBillingCancelListener(this));
    }

    @Override
    protected void onDestroy() {
        // Clearing it means a later instance starts with no callback unless one is assigned again.
        billingCallback = null;

        super.onDestroy();
    }
}
