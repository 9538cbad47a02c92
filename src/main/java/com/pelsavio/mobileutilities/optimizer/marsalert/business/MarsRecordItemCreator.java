/*
 * Rebuilds MarsRecordItem objects from a Parcel for Android's Parcelable machinery. Fields are
 * read in the order appName, packageName, rank, time, malRank, so whatever writes the parcel has
 * to use the same order and types. createFromParcel and newArray only delegate to the typed
 * helpers.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import android.os.Parcel;
import android.os.Parcelable;

final class MarsRecordItemCreator implements Parcelable.Creator {
    
    public MarsRecordItem readItem(Parcel source){
        MarsRecordItem retItem = new MarsRecordItem();
        retItem.appName = source.readString();
        retItem.packageName = source.readString();
        retItem.rank = source.readInt();
        retItem.time = source.readLong();
        retItem.malRank = source.readInt();
        return retItem;
    }

    public MarsRecordItem[] newItemArray(int size) {
        return new MarsRecordItem[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readItem(source);
    }
}
