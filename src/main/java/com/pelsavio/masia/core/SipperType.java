package com.pelsavio.masia.core;

/**
 * Kind of power consumer a sipper stands for; the name is what BatterySipperExtend writes to a
 * Parcel and BatterySipperCreator reads back.
 */
public enum SipperType {
    /**
     * These names are written into Parcels. Renaming one stops fromName from reading data written
     * under the old name.
     */
    IDLE ("IDLE"),
    CELL ("CELL"),
    PHONE ("PHONE"),
    WIFI ("WIFI"),
    BLUETOOTH ("BLUETOOTH"),
    SCREEN ("SCREEN"),
    APP ("APP");

    /**
     * The text equals the constant's own name.
     */
    private String name;
    private SipperType(String name) {
        this.name = name;
    }

    /**
     * Case-sensitive exact match; unknown text throws IllegalArgumentException.
     */
    static public SipperType fromName(String s) {
        for (SipperType type : values()) {
            if (type.name.equals(s)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Cannot recoganize value " + s);
    }

    public String getName() {
        return name;
    }
}
