/*
 * Reads the plain profile.config asset into one set of feature indexes whose lines say "false";
 * unlike the license reader it has no sections. The set is built on the first getDisabledFeatures
 * call and returned from then on.
 */
package com.pelsavio.mobileutilities.optimizer.license.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;

public class ProfileConfigReader extends ConfigFileReader {

    private HashSet disabledFeatures = null;
    
    @Override
    protected String getAssetName() {
        return "profile.config";
    }

    public HashSet getDisabledFeatures(Context context) {
        if (disabledFeatures == null) {
            disabledFeatures = new HashSet();
            loadFromAssets(context);
        }
        return disabledFeatures;
    }

    @Override
    protected void parseLine(String line) {
        line = line.trim();
        if (TextUtils.isEmpty(line)) {
            return;
        }
        
        int index = line.indexOf("=");
        if (index > 0) {
            String[] kv = new String[2];
            kv[0] = line.substring(0, index);
            kv[1] = line.substring(index + 1);
            int feature = featureIndex(kv[0]);
            // Only the exact value "false" disables a feature. "true", other text and unknown keys
            // are ignored, and a key listed twice is added once.
            if (feature >= 0 && kv[1].equals("false")) {
                if (!disabledFeatures.contains(feature)) {
                    disabledFeatures.add(feature);
                }
            }
        }
    }

    @Override
    protected boolean isEncoded() {
        return false;
    }

}
