/*
 * Parcelable.Creator for FlexboxLayoutManager.LayoutParams. createFromParcel hands the parcel to
 * the Parcel constructor, so the parcel must hold what that constructor reads. newArray allocates
 * an empty typed array.
 */
package com.torbedor.iReader.bookstoreCartoon.recyclermanager.flexbox;

import android.os.Parcel;
import android.os.Parcelable;

final class LayoutParamsCreator implements Parcelable.Creator<FlexboxLayoutManager.LayoutParams> {
    @Override
    public FlexboxLayoutManager.LayoutParams createFromParcel(Parcel in) {
        return new FlexboxLayoutManager.LayoutParams(in);
    }

    @Override
    public FlexboxLayoutManager.LayoutParams[] newArray(int size) {
        return new FlexboxLayoutManager.LayoutParams[size];
    }
}
