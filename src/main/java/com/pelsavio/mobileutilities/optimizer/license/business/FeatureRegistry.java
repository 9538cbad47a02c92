/*
 * Holds one process-wide set of feature ids that ProfileConfigReader reports as disabled, read
 * once when the instance is created. getInstance builds that instance lazily from the application
 * context, so any Context passed on later calls is ignored. LicenseManager takes this set as its
 * blocked ids.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import android.content.Context;

import com.pelsavio.mobileutilities.optimizer.license.config.ProfileConfigReader;

import java.util.HashSet;

public class FeatureRegistry {
    private HashSet ids;
    private static FeatureRegistry instance = null;
    private FeatureRegistry() {
        ids = new HashSet();
    }
    private FeatureRegistry(Context ctx) {
        ids = new ProfileConfigReader().getDisabledFeatures(ctx);
    }

    public static synchronized FeatureRegistry getInstance(Context ctx) {
        if (instance == null)
            instance = new FeatureRegistry(ctx.getApplicationContext());
        return instance;
    }

    /**
     * Returns the live field, so a caller that changes the set changes what containsId and
     * LicenseManager see.
     */
    public HashSet getIds() {
        return ids;
    }

    public boolean containsId(int id) {
        return ids.contains(id);
    }
}
