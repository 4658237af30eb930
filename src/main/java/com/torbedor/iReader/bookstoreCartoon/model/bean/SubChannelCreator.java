/*
 * Rebuilds a SubChannel from a Parcel through its protected constructor and allocates typed arrays
 * for Parcelable array reads.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SubChannelCreator implements Parcelable.Creator<SubChannel> {
    public final SubChannel createFromParcel(Parcel in) {
        return new SubChannel(in);
    }

    public final SubChannel[] newArray(int size) {
        return new SubChannel[size];
    }
}
