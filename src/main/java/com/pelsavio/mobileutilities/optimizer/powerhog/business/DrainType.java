/*
 * Enumerates the kinds of power drain, each holding a text label equal to its constant name, and
 * maps such a label back to its constant.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

public enum DrainType {
    IDLE ("IDLE"),
    CELL ("CELL"),
    PHONE ("PHONE"),
    WIFI ("WIFI"),
    BLUETOOTH ("BLUETOOTH"),
    SCREEN ("SCREEN"),
    APP ("APP");

    private String label;
    private DrainType(String label) {
        this.label = label;
    }
    /**
     * Matching is exact and case-sensitive; any other string throws IllegalArgumentException, and
     * a null argument fails with NullPointerException at the first equals call.
     */
    static public DrainType fromLabel(String s) {
        if (s.equals("IDLE"))
            return IDLE;
        else if (s.equals("CELL"))
            return CELL;
        else if (s.equals("PHONE"))
            return PHONE;
        else if (s.equals("WIFI"))
            return WIFI;
        else if (s.equals("BLUETOOTH"))
            return BLUETOOTH;
        else if (s.equals("SCREEN"))
            return SCREEN;
        else if (s.equals("APP"))
            return APP;
        else
            throw new IllegalArgumentException("Cannot recoganize value " + s);
    }
    
    public String getLabel() {
        return label;
    }
}
