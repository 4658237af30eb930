/*
 * Parcelable.Creator for FlexboxLayoutManager.c. createFromParcel passes the parcel to its Parcel
 * constructor, and newArray returns an array of the requested size filled with nulls.
 */
package com.torbedor.iReader.bookstoreCartoon.recyclermanager.flexbox;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<FlexboxLayoutManager.c> {
    @Override
    public FlexboxLayoutManager.c createFromParcel(Parcel in) {
        return new FlexboxLayoutManager.c(in);
    }

    @Override
    public FlexboxLayoutManager.c[] newArray(int size) {
        return new FlexboxLayoutManager.c[size];
    }
}
