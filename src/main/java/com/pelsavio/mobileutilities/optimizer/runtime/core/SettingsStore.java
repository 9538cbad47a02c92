/*
 * Typed get and put methods over PropertyStore's string properties, loaded and saved under the
 * preference key given at construction. Values are stored as strings and parsed back when read,
 * and a missing property yields the caller's default.
 */
package com.pelsavio.mobileutilities.optimizer.runtime.core;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PropertyStore;

public class SettingsStore extends PropertyStore{       
 
    private String key;    
    
    public SettingsStore(Context context, String prefKey) {
        super(context);
        key = prefKey;
        // Properties are loaded as soon as the store is created.
        getPreferences();
    }                

    public SettingsStore(SettingsStore src){
        super(src);
        // The copy keeps the same key, so it loads and saves the same preference set.
        key = src.key;
    }

    public void getPreferences() {
            loadProperties(key);
    }

    public int getInt(String key, int defValue) {
        String value = getProperty(key);
        // A stored value that is not a number makes Integer.parseInt throw NumberFormatException.
        return ((value != null) ? Integer.parseInt(value) : defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getProperty(key);
        // Any stored text other than "true" (in any letter case) reads as false.
        return ((value != null) ? Boolean.parseBoolean(value) : defValue);
    }

    public String getString(String key, String defValue) {
        String value = String.valueOf(key);
        value = getProperty(value);
        return ((value != null) ? value : defValue);
    }

    void save() {
        saveProperties(key);
    }

    public void putInt(String key, int value) {
        setProperty(key, String.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        setProperty(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        setProperty(key, value);
    }   
}
