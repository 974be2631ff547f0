/*
 * Rebuilds MapArea objects from parcels. Both methods create MapArea whatever kind holds, so a
 * creator of any kind yields MapArea objects.
 */
package app.creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.tools.MapArea;

/** Parcelable creators by kind; kind 15 rebuilds a MapArea. */
@SuppressWarnings("rawtypes")
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return new MapArea(parcel);
    }

    /**
     * Returns an array of the requested size filled with nulls, typed MapArea[] so it can receive
     * the rebuilt objects.
     */
    @Override
    public Object[] newArray(int size) {
        return new MapArea[size];
    }
}
