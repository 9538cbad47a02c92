package com.pelsavio.masia.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Loads BatterySipper objects from Parcel.
 * 
 */
final class BatterySipperCreator implements Parcelable.Creator<BatterySipperExtend> {

    @Override
    public BatterySipperExtend createFromParcel(Parcel p) {
        return readSipper(p);
    }

    @Override
    public BatterySipperExtend[] newArray(int i) {
        return newSipperArray(i);
    }

    /**
     * Reads a BatterySipper from a Parcel
     * 
     * @param in The Parcel to read
     * @return The read BatterySipper object
     */
    public BatterySipperExtend readSipper(Parcel in) {

        // Uses the no-Context constructor, so no package lookups run while reading.
        BatterySipperExtend bs = new BatterySipperExtend();
        // Read order mirrors BatterySipperExtend.writeToParcel; changing either side alone
        // corrupts every later field.
        bs.type = SipperType.fromName(in.readString());
        // Any non-zero int reads as true.
        bs.system = in.readInt() != 0;
        bs.running = in.readInt() != 0;
        bs.label = in.readString();
        bs.setPackageName(in.readString());
        bs.setVersionName(in.readString());
        bs.setTotalPower(in.readDouble());
        bs.setMemoryBytes(in.readLong());
        return bs;

    }

    /**
     * Creates an empty array of BatterySipper objects
     */
    public BatterySipperExtend[] newSipperArray(int size) {
        return new BatterySipperExtend[size];
    }

}
