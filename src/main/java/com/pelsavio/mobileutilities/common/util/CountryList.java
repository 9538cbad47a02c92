/*
 * Builds, once per process, a list of country display names sorted alphabetically and a parallel
 * list of their ISO codes, and picks the entry to preselect. load must run before getDefaultIndex
 * can find anything; until then the code list is empty and the index is 0.
 */
package com.pelsavio.mobileutilities.common.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Country names for the registration form; the default is the SIM country, else the locale's.
 */
public class CountryList {
    private static CountryList instance;

    private final Context context;
    private final List<String> codes = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();

    private CountryList(Context context) {
        this.context = context;
    }

    public static synchronized CountryList getInstance(Context context) {
        if (instance == null) {
            instance = new CountryList(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void load() {
        // Already loaded, so later calls keep the first result.
        if (!names.isEmpty()) {
            return;
        }
        List<String[]> rows = new ArrayList<String[]>();
        for (String code : Locale.getISOCountries()) {
            rows.add(new String[] {new Locale("", code).getDisplayCountry(), code});
        }
        Collections.sort(rows, new java.util.Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[0].compareToIgnoreCase(b[0]);
            }
        });
        // names and codes share positions, so an index from getDefaultIndex selects the matching
        // entry in getNames.
        for (String[] row : rows) {
            names.add(row[0]);
            codes.add(row[1]);
        }
    }

    public List<String> getNames() {
        return names;
    }

    public int getDefaultIndex() {
        String country = "";
        try {
            country = DeviceIdUtil.getSimCountry(context);
        } catch (Exception e) {
        }
        // A failed or empty SIM lookup falls back to the default locale's country.
        if (country.length() == 0) {
            country = Locale.getDefault().getCountry();
        }
        // ISO codes are upper case, so a SIM value of "de" becomes "DE" before the lookup; an
        // unknown code selects position 0.
        int index = codes.indexOf(country.toUpperCase(Locale.US));
        return index < 0 ? 0 : index;
    }
}
