/*
 * Reads the plain license.config asset into a map from license section to the set of feature
 * indexes turned off in that section. Header lines such as "[trial]" switch the current section,
 * with free, trial and premium giving 0, 1 and 2. Later "key=false" lines add the key's index to
 * that section's set, and the map is built on the first getFeatureExclusions call.
 */
package com.pelsavio.mobileutilities.optimizer.license.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashSet;

public class LicenseConfigReader extends ConfigFileReader {

    /**
     * Lines before any recognised header are filed under key -1.
     */
    private int currentSection = -1;
    private SparseArray featureExclusions;
    
    private int sectionIndex(String key) {
        if (key.equals(LicenseTypes.freeLicense)) {
            return 0;
        } else if (key.equals(LicenseTypes.trialLicense)) {
            return 1;
        } else if (key.equals(LicenseTypes.premiumLicense)) {
            return 2;
        }
        return -1;
    }
    
    private int parseSectionHeader(String line) {
        if (line.startsWith("[")) {
            String key = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
            return sectionIndex(key);
        }
        return -1;
    }

    @Override
    protected String getAssetName() {
        return "license.config";
    }

    /**
     * The field becomes non-null before loading, so the map is kept even when loadFromAssets
     * returns false, and later calls return it without reading the asset again.
     */
    public SparseArray getFeatureExclusions(Context context) {
        if (featureExclusions == null) {
            featureExclusions = new SparseArray();
            loadFromAssets(context);
        }
        return featureExclusions;
    }
 
    @Override
    protected void parseLine(String line) {
        line = line.trim();
        if (TextUtils.isEmpty(line)) {
            return;
        }
        
        // A header with an unknown name gives -1, so the current section stays as it was and the
        // line is then checked for "=".
        int section = parseSectionHeader(line);
        if (section >= 0) {
            currentSection = section;
        } else {
            // A key before "=" is required; in "widget=false" index is 6 and the key "widget" maps
            // to 11.
            int index = line.indexOf("=");
            if (index > 0) {
                String[] kv = new String[2];
                kv[0] = line.substring(0, index);
                kv[1] = line.substring(index + 1);
                int feature = featureIndex(kv[0]);
                if (feature >= 0) {
                    // A section gets an empty set on its first known feature line, so sections
                    // whose features are all enabled still appear in the map.
                    if (featureExclusions.indexOfKey(currentSection) < 0) {
                        featureExclusions.put(currentSection, new HashSet());
                    }
                    if (kv[1].equals("false")) {
                        ((HashSet)featureExclusions.get(currentSection)).add(feature);
                    }
                }
            }
        }
    }
    
    @Override
    protected boolean isEncoded() {
        return false;
    }
}
