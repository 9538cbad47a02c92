/*
 * Keeps string key-value pairs in a java.util.Properties held in memory and mirrored to a named
 * file in the app's internal files directory. Subclasses and same-package code call loadProperties
 * to read the file into memory. getProperty and setProperty work on the in-memory copy, and
 * saveProperties writes it back. Changes are not on disk until saveProperties runs. The copy
 * constructor gives a separate Properties with the same entries, so later edits to one store leave
 * the other unchanged.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyStore {

    private Context context;
    private Properties properties;

    /**
     * Creates a new instance of PropertyStore
     * @param context The context used to access application resources.
     */
    protected PropertyStore(Context context) {
        this.context = context;
        this.properties = new Properties();
    }

    /**
     * Creates a clone of the given PropertyStore
     * @param store The PropertyStore to clone.
     */
    protected PropertyStore(PropertyStore store) {
        this.context = store.context;
        this.properties = new Properties();
        this.properties.putAll(store.properties);
    }

    private File getFile(String filename) {
        // Get internal file
        return new File(this.context.getFilesDir(), filename);
    }

    protected boolean loadProperties(String storeName) {
        boolean loadSuccess = true;
        FileInputStream in = null;

        try {
            File file = getFile(storeName);
            // Creating a missing file lets the first load of a new store succeed with no entries
            // instead of failing on the open.
            if (!file.exists()) {
                // Create an empty store file when none exists yet.
                file.createNewFile();
            }
            in = new FileInputStream(file);

            // load adds to the entries already in memory without clearing them, so a key absent
            // from the file keeps its current value.
            this.properties.load(in);
        }  catch (IOException e) {
            e.printStackTrace();
            loadSuccess = false;
        }  finally {
            if (in != null) {
                try {
                    in.close();
                }  catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return loadSuccess;
    }

    protected boolean setProperty(String key, String value) {
        if (this.properties == null) {
            return false;
        }

        // Properties throws NullPointerException for a null key or value.
        this.properties.setProperty(key, value);
        return true;
    }

    protected void saveProperties(String storeName) {
        FileOutputStream out = null;

        try {
            File file = getFile(storeName);

            // With append set to false the file is truncated, so afterwards it holds exactly the
            // in-memory entries.
            out = new FileOutputStream(file, false);

            // Failures here are printed and swallowed. The method returns nothing, so a caller
            // cannot tell that a save failed.
            this.properties.store(out, "");
        }  catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if (null != out) {
                try {
                    out.close();
                }  catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected String getProperty(String key) {
        if (this.properties == null) {
            return null;
        }
        return this.properties.getProperty(key);
    }
}
