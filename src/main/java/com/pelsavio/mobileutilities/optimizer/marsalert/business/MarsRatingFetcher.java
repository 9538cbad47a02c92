/*
 * Looks up an app's rating from a remote query service and returns it as a MarsResult whose code
 * gives the outcome. queryRating first queries by package name and version code; if that ends with
 * code -1, it clears the conditions and queries again by package name alone. On a hit, the value
 * of each RATING_KEYS entry is copied from the first result row and the code becomes 0. Client
 * error codes are sorted into -1, -2 or -3. fetchRating wraps all of this and returns null when
 * any other exception escapes.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.tmmi.TmmiClient;
import com.pelsavio.tmmi.TmmiException;

public class MarsRatingFetcher {
    private static final String TAG = LogTag.getTag(MarsRatingFetcher.class);

    private MarsResult queryRating(final PackageInfo pkgInfo) {
        if (DebugFlags.debugEnabled) {
            TmmiClient.setDebug(true);
        }

        MarsResult mars = new MarsResult();
        // Every path that returns normally overwrites this starting code.
        mars.setResultCode(-2);

        // One client is created per call and reused for the fallback query below.
        TmmiClient client = new TmmiClient("query.service.example", "APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER",
                0);
        try {
            client.addCondition("0103", pkgInfo.packageName);
            client.addCondition("0107", String.valueOf(pkgInfo.versionCode));
            client.query();

            // Only row 0 is read, even if the service returns several rows.
            if (client.getCount() > 0) {
                mars.setResultCode(0);

                for (String key : MarsResult.RATING_KEYS) {
                    String value = client.getValue(0, key);
                    Log.i(TAG, key + ": " + value);
                    mars.put(key, value);
                }
            } else {
                mars.setResultCode(-1);
            }
        } catch (TmmiException ex) {

            if (DebugFlags.errorEnabled) {
                Log.e(TAG, "ExceptionCode: " + ex.getErrorCode());
                Log.e(TAG, ex.getMessage());
            }
            // Errors 8, 9, 20, 62 and 63 map to -2, errors 12 and 13 map to -1, and any other code
            // maps to -3. Because 12 and 13 give -1, they also trigger the package-name-only retry
            // below.
            switch (ex.getErrorCode()) {
                case 8:
                case 9:
                case 20:
                case 62:
                case 63:
                    mars.setResultCode(-2);
                    break;

                case 12:
                case 13:
                    mars.setResultCode(-1);
                    break;

                default:
                    mars.setResultCode(-3);
                    break;
            }
        }

        // unrated with the version code: retry with the package name only
        if (mars.getResultCode() == -1) {
            Log.e(TAG, "Secondly Query only using PackageName when unrated");
            try {
                // Clearing removes the version-code condition, so the second query matches any
                // version of the package.
                client.clearConditions();
                client.addCondition("0103", pkgInfo.packageName);
                client.query();

                if (client.getCount() > 0) {
                    mars.setResultCode(0);

                    for (String key : MarsResult.RATING_KEYS) {
                        String value = client.getValue(0, key);
                        Log.i(TAG, key + ": " + value);
                        mars.put(key, value);
                    }
                } else {
                    // If the second query also finds nothing, -1 is what the caller receives.
                    mars.setResultCode(-1);
                }
            } catch (TmmiException ex) {

                if (DebugFlags.errorEnabled) {
                    Log.e(TAG, "ExceptionCode: " + ex.getErrorCode());
                    Log.e(TAG, ex.getMessage());
                }
                switch (ex.getErrorCode()) {
                    case 8:
                    case 9:
                    case 20:
                    case 62:
                    case 63:
                        mars.setResultCode(-2);
                        break;

                    case 12:
                    case 13:
                        mars.setResultCode(-1);
                        break;

                    default:
                        mars.setResultCode(-3);
                        break;
                }
            }
        }

        return mars;
    }

    /**
     * Returns null instead of a MarsResult when queryRating throws anything other than the
     * client's checked exception, so callers have to check for null.
     */
    public MarsResult fetchRating(final PackageInfo pkgInfo) {
        MarsResult result = null;
        try {
            result = queryRating(pkgInfo);
        } catch (Exception ex) {
            if (DebugFlags.errorEnabled) {
                Log.e(TAG, ex.getMessage(), ex.getCause());
                ex.printStackTrace();
            }
        }

        return result;
    }
}
