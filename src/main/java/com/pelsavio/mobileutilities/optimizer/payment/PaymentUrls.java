/*
 * Builds a fixed-format non-payment URL by filling positional placeholders in order: key, the
 * constant "Longevity", preTrialVID, vid, and then a locale. The locale is "JA-JP" when
 * ModeChecker.isMasiaMode reports that mode, otherwise the app's current locale passed through
 * LocaleMap.normalizeLocale.
 */
package com.pelsavio.mobileutilities.optimizer.payment;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.LocaleMap;
import com.pelsavio.mobileutilities.optimizer.mode.ModeChecker;

public class PaymentUrls {

    public static String buildNonPaymentUrl(Context context, String key, String preTrialVID, String vid) {
        return String.format("http://gr.vendor.example/GREntry/NonPayment?Target=%1$s&amp;OS=&amp;SP=30&amp;PID=%2$s&amp;FunID=%3$s&amp;VID=%4$s&amp;Locale=%5$s",
                key, "Longevity", preTrialVID, vid, ModeChecker.isMasiaMode(context) ? "JA-JP" :
                LocaleMap.normalizeLocale(context.getApplicationContext().getResources().getConfiguration().locale.toString()));
    }
}
