/*
 * Reads and writes single values in a named, private SharedPreferences file. Each call looks the
 * file up again through the stored application context. Getters fall back to the caller's default
 * when the prefs object is null or the key is missing. Each put opens an editor, writes one value,
 * commits synchronously and returns whether the commit succeeded.
 */
package com.pelsavio.masia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

class PrefsBase {

    private String prefName;
    private Context context;

    public PrefsBase(Context context, String prefName) {
        this.prefName = prefName;
        // Only the application context is kept, so a long-lived subclass such as the MasiaPrefs
        // singleton holds no shorter-lived context.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private Editor getEditor() {
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            return prefs.edit();
        } else {
            return null;
        }
    }

    protected long getLong(String name, long defaultValue) {
        long result = defaultValue;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            result = prefs.getLong(name, defaultValue);
        }
        return result;
    }

    protected String getString(String name, String defaultValue) {
        String result = defaultValue;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            result = prefs.getString(name, defaultValue);
        }
        return result;
    }

    protected boolean getBoolean(String name, boolean defaultValue) {
        boolean result = defaultValue;
        SharedPreferences prefs = getPrefs();
        if (prefs != null) {
            result = prefs.getBoolean(name, defaultValue);
        }
        return result;
    }

    protected boolean putLong(String name, long value) {
        Editor editor = getEditor();
        return setEditor(name, editor, value);
    }

    /**
     * Dispatches on the boxed runtime class. putLong and putBoolean autobox their arguments to
     * Long and Boolean, and a null value is written as a null String.
     */
    private boolean setEditor(String name, Editor editor, Object value) {
        boolean result = false;
        if (editor != null) {
            // A null value can only come from putString
            if (value == null || value.getClass().equals(String.class)) {
                editor.putString(name, (String) value);
            } else if (value.getClass().equals(Long.class)) {
                editor.putLong(name, (long) value);
            } else if (value.getClass().equals(Boolean.class)) {
                editor.putBoolean(name, (boolean) value);
            }
            // commit writes synchronously. The result is false when the commit fails or when no
            // editor could be obtained.
            if (editor.commit()) {
                result = true;
            }
        }
        return result;
    }

    protected boolean putString(String name, String value) {
        Editor editor = getEditor();
        return setEditor(name, editor, value);
    }

    protected boolean putBoolean(String name, boolean value) {
        Editor editor = getEditor();
        return setEditor(name, editor, value);
    }
}
