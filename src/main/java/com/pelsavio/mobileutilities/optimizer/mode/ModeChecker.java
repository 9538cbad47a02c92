package com.pelsavio.mobileutilities.optimizer.mode;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

public class ModeChecker {
    public static boolean isMasiaMode(Context context) {
        return TestPreferences.getMode() == 2 || TestPreferences.getMode() == 4
                || TestPreferences.getMode() == 5 || context.getPackageName()
                .equals("com.pelsavio.mobileutilities.optimizer.jp") || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp.tm") || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp.tm.partner");
    }

    public static boolean isJapanStandardEdition(Context context) {
        return TestPreferences.getMode() == 2 || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp");
    }

    public static boolean isJapanPartnerEdition(Context context) {
        return TestPreferences.getMode() == 4 || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp.tm") || TestPreferences.getMode() == 5 || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp.tm.partner");
    }

    public static int getMode(Context context) {
        return TestPreferences.getMode();
    }

    public static void setMode(Context context, int mode) {
        TestPreferences.setMode(mode);
    }
}
