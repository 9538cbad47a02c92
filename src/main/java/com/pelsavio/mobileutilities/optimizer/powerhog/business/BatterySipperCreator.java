package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Battery info creator
 */
final class BatterySipperCreator implements Parcelable.Creator {
    /**
     * Reading parcelable object
     * 
     * @param source
     *            The information we wanna get
     * @return The battery information
     */
    public BatterySipperExtend readFromParcel(Parcel source) {
        // The result has no context or icon, so callers must call setContext before getIcon.
        BatterySipperExtend sipper = new BatterySipperExtend();
        // Reads in the same order that BatterySipperExtend.writeToParcel writes. The ints for the
        // two flags are read as booleans, where any non-zero value means true.
        sipper.drainType = DrainType.fromLabel(source.readString());
        sipper.system = source.readInt() != 0;
        sipper.running = source.readInt() != 0;
        sipper.name = source.readString();
        sipper.setPackageName(source.readString());
        sipper.setVersionName(source.readString());
        sipper.setCpuPercent(source.readDouble());
        sipper.setMemory(source.readLong());
        sipper.uid = source.readInt();
        return sipper;
    }

    /**
     * Create new array of battery info
     * 
     * @param size
     *            The size of battery info
     * @return Array of battery info
     */
    public BatterySipperExtend[] createArray(int size) {
        return new BatterySipperExtend[size];
    }
    

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }
    

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
    
    
}
