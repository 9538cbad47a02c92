/*
 * Reads and writes single key/value pairs in private app files through java.util.Properties, fills
 * the {n} placeholders of a URL pattern with URL-encoded values, and checks strings for null or
 * empty. loadProperty and saveProperty synchronize on the class, so within the process a read
 * never overlaps a write.
 */
package jp.co.solvodor.android.conversion;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Properties;

public class ConversionUtil {
    public static synchronized String loadProperty(Context context,
                                                   String filename,
                                                   String key) {
        // Stays null when the file is missing or reading fails; an existing file without the key
        // gives "" instead.
        String value = null;
        FileInputStream in = null;
        try {
            Properties params = new Properties();
            in = context.openFileInput(filename);
            params.load(in);
            value = params.getProperty(key, "");
        } catch (FileNotFoundException e) {
            DebugLog.logDebug("SOLVODOR", "load" + key + "failed. file '" + filename
                                       + "' not found.");
        } catch (IOException e) {
            DebugLog.logError("SOLVODOR",
                              "load" + key + "failed. " + e.getMessage());
        } finally {
            if ( in != null ) {
                try {
                    in.close();
                } catch(IOException e) {
                }
            }
        }
        MessageFormat mf = new MessageFormat("load:" + key + "={0}");
        DebugLog.logDebug("SOLVODOR", mf.format(new String[] {value}));
        return value;
    }

    public static String formatUrl(String url, String[] params) {
        for ( int i = 0; i < params.length; i++ ) {
            // Encodes in place, so the caller's array is changed. For example, "a b" becomes "a+b"
            // before formatting.
            params[i] = URLEncoder.encode(params[i]);
        }
        // MessageFormat treats single quotes in the pattern as quoting, so a literal quote in a
        // URL pattern would need doubling.
        MessageFormat mf = new MessageFormat(url);
        return mf.format(params);
    }

    public static synchronized void saveProperty(Context context,
                                                 String filename,
                                                 String key, String value) {
        FileOutputStream out = null;
        try {
            Properties params = new Properties();
            // Each save writes a fresh Properties with only this key, and MODE_PRIVATE replaces
            // the file, so any other key stored earlier in the same file is lost.
            params.setProperty(key, value);
            out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            params.store(out, "ADPLAN Information");
        } catch (FileNotFoundException e) {
            DebugLog.logError("SOLVODOR", "save" + key + "failed. file '" + filename
                                       + "' not found.");
        } catch (IOException e) {
            DebugLog.logError("SOLVODOR",
                              "save" + key + "failed. " + e.getMessage());
        } finally {
            if ( out != null ) {
                try {
                    out.close();
                } catch(IOException e) {
                }
            }
        }
        MessageFormat mf = new MessageFormat("save:" + key + "={0}");
        DebugLog.logDebug("SOLVODOR", mf.format(new String[] {value}));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
