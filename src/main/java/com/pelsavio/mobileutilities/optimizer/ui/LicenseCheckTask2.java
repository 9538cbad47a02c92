/*
 * Checks the license off the UI thread and maps the outcome to a code that the UI thread turns
 * into dialogs or product views. The background step asks LicenseManager to check now, then
 * branches on AppConfig.cidValue: for the in-app ids with notify day 1 it loads products and
 * starts a new BillingHelper whose setup listener continues the flow, and other paths return a
 * code at once. onPostExecute hands the code to showLicenseResult, where a null code defers to the
 * checkPending flag that BillingSetupListener sets.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.AppConfig;
import com.pelsavio.mobileutilities.optimizer.billing.util.BillingHelper;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseException;
import com.pelsavio.mobileutilities.optimizer.license.business.LicenseManager;

public class LicenseCheckTask2 extends AsyncTask<Void, Void, Integer> {
    final ActivateActivity activity;

    public LicenseCheckTask2(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return loadLicenseStatus(params);
    }

    /**
     * Returns 4104 for an in-app cid whose notify day is not 1, for a client cid whose notify day
     * is not 1, or after the business LicenseException; 4112 for a client cid at notify day 1;
     * 4113 for no products or another cid; null once billing setup has started.
     */
    protected Integer loadLicenseStatus(Void... params) {
        Integer result = null;
        try {
            LicenseManager manager = LicenseManager
                    .getInstance(this.activity.getApplicationContext());

            manager.checkLicenseNow();
            if (("INAPPGL".equals(AppConfig.cidValue)) ||
                    ("INAPPJP".equals(AppConfig.cidValue))) {
                int noti = manager.getNotifyDay();
                // Example: getNotifyDay returns 3, so 4104 is returned at once and no product list
                // or billing session is made.
                if (1 != noti) {
                    return Integer.valueOf(4104);
                } else {
                    /* get product list */
                    this.activity.productList = this.activity.productManager
                            .getLicenseList();
                    if ((this.activity.productList != null)
                            && (this.activity.productList.items != null) &&
                            (this.activity.productList.items.size() > 0)) {
                        this.activity.descShown = false;
                        // release any previous billing session before creating a new one
                        try {
                            if (this.activity.billingSession != null) {
                                this.activity.billingSession.dispose();
                            }
                            this.activity.billingSession = null;
                        } catch (Exception e2) {
                            this.activity.billingSession = null;
                        }
                        // A new helper is made each run with the key from readPublicKey; result
                        // stays null here and the outcome arrives through BillingSetupListener.
                        this.activity.billingSession = new BillingHelper(
                                this.activity, ActivateActivity
                                        .readPublicKey(this.activity));
                        this.activity.billingSession.enableDebugLogging(true);

                        this.activity.billingSession
                                .startSetup(new BillingSetupListener(this));
                    } else {
                        result = Integer.valueOf(4113);
                    }
                }
            } else if ("CLIENT".equals(AppConfig.cidValue)) {
                int dayLeft = manager.getNotifyDay();
                if (1 == dayLeft) {
                    return Integer.valueOf(4112);
                }
                return Integer.valueOf(4104);
            } else {
                result = Integer.valueOf(4113);
            }
        } catch (com.pelsavio.mobileutilities.optimizer.license.LicenseException e) {
            // A server LicenseException sets 4104 only when debug logging is on. Otherwise the result
            // stays null.
            if (DebugFlags.debugEnabled) {
                Log.e("ActivateActivity", e.getMessage());
                result = Integer.valueOf(4104);
            }
        } catch (LicenseException e) {
            if (DebugFlags.debugEnabled) {
                Log.e("ActivateActivity", e.getMessage());
            }
            // This exception sets 4104 whatever the debug flag is.
            result = Integer.valueOf(4104);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        showLicenseResult(result);
    }

    /**
     * Any non-null code dismisses the progress dialog first; 4112 and 4113 share the buy label,
     * and a code with no case only dismisses.
     */
    protected void showLicenseResult(Integer result) {
        if (result != null) {
            this.activity.dismissProgressDialog();
            switch (result) {
            case 4104:
                this.activity.showDialogSafely(10030);
                break;
            case 4105:
                this.activity.updateProductViews();
                break;
            case 4112:
            case 4113:
                this.activity
                        .showBuyLabel(this.activity.buyButtonLabelRes);
            }
        } else if (!this.activity.checkPending) {
            this.activity.dismissProgressDialog();
            this.activity.updateProductViews();
        }
    }
}
