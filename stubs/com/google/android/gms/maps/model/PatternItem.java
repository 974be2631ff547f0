// Stand-in for Google Maps' PatternItem: one element (by type) of a line's stroke pattern.
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PatternItem implements Parcelable {
    public final int type;

    /**
     * No length, unlike Google Maps.
     */
    public PatternItem(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }
}
