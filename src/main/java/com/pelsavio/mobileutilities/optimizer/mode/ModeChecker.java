/*
 * Classifies the app edition from the build type stored in TestPreferences or from the package
 * name. Masia mode holds for build types 2, 4 and 5 or any of three jp package names. Standard
 * edition is type 2 or the plain jp package, and partner edition is type 4 or 5 or the two tm
 * packages, so Masia mode is exactly the union of the two editions. getMode and setMode read and
 * write that same build type and ignore the context.
 */
package com.pelsavio.mobileutilities.optimizer.mode;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.settings.TestPreferences;

public class ModeChecker {
    public static boolean isMasiaMode(Context context) {
        return TestPreferences.getBuildTypeForTest() == 2 || TestPreferences.getBuildTypeForTest() == 4
                || TestPreferences.getBuildTypeForTest() == 5 || context.getPackageName()
                .equals("com.pelsavio.mobileutilities.optimizer.jp") || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp.tm") || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp.tm.partner");
    }

    public static boolean isJapanStandardEdition(Context context) {
        return TestPreferences.getBuildTypeForTest() == 2 || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp");
    }

    public static boolean isJapanPartnerEdition(Context context) {
        return TestPreferences.getBuildTypeForTest() == 4 || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp.tm") || TestPreferences.getBuildTypeForTest() == 5 || context
                .getPackageName().equals("com.pelsavio.mobileutilities.optimizer.jp.tm.partner");
    }

    public static int getMode(Context context) {
        return TestPreferences.getBuildTypeForTest();
    }

    public static void setMode(Context context, int mode) {
        // Changing the stored type changes the result of every check above.
        TestPreferences.setBuildTypeForTest(mode);
    }
}
