/*
 * Holds one rating lookup: the key/value pairs copied from the service, stored in the inherited
 * map, plus an integer result code. toString prints the code and the values of the RATING_KEYS
 * entries only, even if ALL_KEYS or other keys were stored.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import java.util.HashMap;

public class MarsResult extends HashMap {

    /**
     * MarsRatingFetcher copies exactly these keys from a query hit.
     */
    public final static String[] RATING_KEYS = new String[] {
            "8202",
            "8601"
    };

    public final static String[] ALL_KEYS = new String[] {
            "8101", "8102", "8103",
            "8201", "8202", "8203", "8204",
            "8301", "8302", "8303",
            "8401", "8402",
            "8501", "8502",
            "8601", "8602", "8603",
            "8701", "8702", "8703",
            "8801", "8802",
            "8901", "8902",
    };

    /**
     * Public as well as reachable through the getter and setter; MarsRatingFetcher sets 0 for a
     * hit and -1, -2 or -3 otherwise.
     */
    public int resultCode = 0;

    public MarsResult() {
        this.resultCode = 0;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int code) {
        this.resultCode = code;
    }

    @Override
    public String toString() {
        String detail = "";

        // Example: code 0 with 8202 mapped to a and 8601 mapped to b prints Result: 0, MarsResult:
        // {"8202":"a","8601":"b"}; a missing key prints null as its value.
        for (int i = 0; i < RATING_KEYS.length; i++) {
            detail += "\"" + RATING_KEYS[i] + "\":\"" + this.get(RATING_KEYS[i]) + "\"";
            if (i + 1 < RATING_KEYS.length) {
                detail += ",";
            }
        }

        return "Result: " + resultCode + ", MarsResult: {" + detail + "}";
    }
}
