/*
 * Stores and reads the time of the last successful check in the preference store named "AU";
 * getPreferences returns -1 when no time was saved.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.content.Context;

import com.pelsavio.mobileutilities.common.util.PreferenceStore;

public class AuCheckPreferences extends PreferenceStore {

    public AuCheckPreferences(Context _context) {
        super(_context, "AU");
    }

    public long getPreferences() {
        long time = getLong("last_au_check_time_successfully", -1L);
        return time;
    }

    public void setLastCheckTime(long time) {
        putLong("last_au_check_time_successfully", time);
    }
}
