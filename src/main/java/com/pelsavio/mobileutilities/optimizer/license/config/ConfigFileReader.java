/*
 * Gives subclasses one way to load a text config from the app's assets. A subclass names the
 * asset, says whether it is encoded, and receives each line through parseLine. loadFromAssets
 * opens the asset and, when isEncoded is true, decrypts the whole content first. It then feeds the
 * text line by line to parseLine, so any subclass state must exist before the call. featureIndex
 * turns a feature key from such a line into a small integer, which the readers store in place of
 * the key.
 */
package com.pelsavio.mobileutilities.optimizer.license.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;
import com.pelsavio.mobileutilities.common.util.LogTag;
import com.pelsavio.mobileutilities.optimizer.mode.CryptoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

abstract public class ConfigFileReader {
    
    private static final String logTag = LogTag.getTag(ConfigFileReader.class);
    
    protected abstract String getAssetName();
    
    protected abstract boolean isEncoded();
    
    protected abstract void parseLine(String line);
    
    /**
     * Returns true only after every line has reached parseLine. An IOException is logged when
     * debug logging is on and gives false, and a null decryption result gives false before any
     * line is parsed.
     */
    protected boolean loadFromAssets(Context context) {
        AssetManager mgr = context.getResources().getAssets();
        InputStream instream = null;
        try {
            instream = mgr.open(getAssetName());
            if (isEncoded()) {
                int content;

                // Encoded assets are read byte by byte into memory, because decryptAsset takes the
                // whole content as one string rather than a stream.
                BufferedInputStream inBuff = new BufferedInputStream(instream);   
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                content = inBuff.read();
                while (content != -1)
                {
                    baos.write((byte)content);
                    content = inBuff.read();
                }
                String line = CryptoUtil.decryptAsset(baos.toString());
                if (line != null) {
                    // The decrypted text replaces the stream, so the same line loop below serves
                    // both encoded and plain assets.
                    instream = new ByteArrayInputStream(line.getBytes());
                } else {
                    return false;
                }
            }
            // Lines are handed over in file order, one parseLine call per line including blank
            // ones, which subclasses filter themselves.
            BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "utf-8"));
            
            String line;
            while ((line = reader.readLine()) != null) {
                parseLine(line);
            }
            return true;
        } catch (IOException e) {
            if (DebugFlags.debugEnabled) {
                Log.e(logTag, e.getMessage());
            }
        } finally {
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (IOException ie) {
                // do nothing
            }
        }
        return false;
    }
    
    /**
     * Maps a feature key to its fixed index, 0 to 13, or -1 for any other key; for example
     * "smart_wifi" gives 8 and "power_hog_app_alert" gives 0. The checks are not in index order,
     * so keep each key paired with its own number when adding one. key must not be null because
     * equals is called on it.
     */
    protected static int featureIndex(String key) {
        if (key.equals(FeatureKeys.fastDrainAlert)) {
            return 1;
        } else if (key.equals(FeatureKeys.lowPowerAlert)) {
            return 2;
        } else if (key.equals(FeatureKeys.singleClickJustAPhoneMode)) {
            return 3;
        } else if (key.equals(FeatureKeys.batteryStatus)) {
            return 4;
        } else if (key.equals(FeatureKeys.singleClickOptimize)) {
            return 5;
        } else if (key.equals(FeatureKeys.powerHogAppAlert)) {
            return 0;
        } else if (key.equals(FeatureKeys.powerHogPieChartView)) {
            return 6;
        } else if (key.equals(FeatureKeys.powerHogListView)) {
            return 7;
        } else if (key.equals(FeatureKeys.smartWifi)) {
            return 8;
        } else if (key.equals(FeatureKeys.smartScreen)) {
            return 9;
        } else if (key.equals(FeatureKeys.fullChargeAlert)) {
            return 10;
        } else if (key.equals(FeatureKeys.widget)) {
            return 11;
        } else if (key.equals(FeatureKeys.justPhoneAdvance)) {
            return 12;
        } else if (key.equals(FeatureKeys.savingReport)) {
            return 13;
        } else {
            return -1;
        }
    }
}
