/*
 * Carries one rectangular map area, with its type id and availability flag, as a Parcelable. An
 * area is built either from a SearchMap or from a parcel. writeToParcel packs all six values into
 * one double array, and the parcel constructor unpacks them in the same order.
 */
package app.tools;

import android.os.Parcel;
import android.os.Parcelable;

import com.sms.maps.models.SearchMap;

import app.creators.ParcelableCreator;

public final class MapArea implements Parcelable {

    public static final Parcelable.Creator<MapArea> CREATOR = new ParcelableCreator(15);
    public final int typeId;
    public final double swLat;
    public final double swLng;
    public double neLat;
    public double neLng;
    public final boolean available;

    public MapArea(SearchMap searchMap) {
        this.typeId = searchMap.getMapTypeId();
        this.swLng = searchMap.getSwLng();
        this.swLat = searchMap.getSwLat();
        this.neLat = searchMap.getNeLat();
        this.neLng = searchMap.getNeLng();
        this.available = searchMap.isAvailable();
    }

    public MapArea(Parcel parcel) {
        // The array length must match the six values that writeToParcel writes, and the indexes
        // follow the same order. For example, {2.0, 10, 20, 11, 21, 1.0} gives type 2, sw (10,20),
        // ne (11,21), available.
        double[] values = new double[6];
        parcel.readDoubleArray(values);
        this.typeId = (int) values[0];
        this.swLat = values[1];
        this.swLng = values[2];
        this.neLat = values[3];
        this.neLng = values[4];
        // Only exactly 1.0 reads as available; writeToParcel writes 1.0 for true.
        this.available = values[5] == 1.0d;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDoubleArray(new double[]{this.typeId, this.swLat, this.swLng, this.neLat, this.neLng, this.available ? 1.0d : 0.0d});
    }
}
