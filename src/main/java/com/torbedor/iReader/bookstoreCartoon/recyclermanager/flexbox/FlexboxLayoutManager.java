package com.torbedor.iReader.bookstoreCartoon.recyclermanager.flexbox;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The module's flexbox layout manager: it hands the layout on to the served
 * com.google.android.flexbox library, and carries that library's saved state in its own
 * Parcelable c, which SavedStateCreator rebuilds.
 */
public class FlexboxLayoutManager extends com.google.android.flexbox.FlexboxLayoutManager {

    public FlexboxLayoutManager(Context context) {
        super(context);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return new c(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state instanceof c ? ((c) state).superState : state);
    }

    public static class LayoutParams extends com.google.android.flexbox.FlexboxLayoutManager.LayoutParams {
        public static final Parcelable.Creator<LayoutParams> CREATOR = new LayoutParamsCreator();

        protected LayoutParams(Parcel in) {
            super(in);
        }
    }

    /**
     * Saved state: the library's own, written as a nested parcelable.
     */
    public static class c implements Parcelable {
        public static final Parcelable.Creator<c> CREATOR = new SavedStateCreator();
        final Parcelable superState;

        c(Parcelable superState) {
            this.superState = superState;
        }

        c(Parcel in) {
            superState = in.readParcelable(FlexboxLayoutManager.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(superState, flags);
        }
    }
}
