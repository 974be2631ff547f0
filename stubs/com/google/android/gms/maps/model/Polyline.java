// Stands in for Google Maps' Polyline: a handle on a renderer polyline; each call goes to its delegate.
package com.google.android.gms.maps.model;

import android.os.IBinder;
import android.os.Parcel;

import app.mapmodel.ParcelCodec;
import app.mapmodel.PolylineDelegate;

import java.util.List;

/**
 * Lacks equals, unlike Google Maps: handles compare by identity.
 */
public class Polyline {
    /** The renderer's delegate of this polyline. */
    public final PolylineDelegate delegate;

    public Polyline(PolylineDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        MapObjectCall.send(delegate, 1, null);
    }

    /** Replaces the points: a count, then each latitude and longitude. */
    public void setPoints(List<LatLng> points) {
        MapObjectCall.send(delegate, 3, d -> {
            d.writeInt(points.size());
            for (LatLng point : points) {
                d.writeDouble(point.latitude);
                d.writeDouble(point.longitude);
            }
        });
    }

    public int getColor() {
        return MapObjectCall.ask(delegate, 8, Parcel::readInt);
    }

    /** The object set as the line's tag (sent wrapped as a binder), or null. */
    public Object getTag() {
        IBinder tag = MapObjectCall.ask(delegate, 28, Parcel::readStrongBinder);
        return tag instanceof ParcelCodec.ValueBinder ? ((ParcelCodec.ValueBinder) tag).value : null;
    }

    public void setColor(int color) {
        MapObjectCall.send(delegate, 7, d -> d.writeInt(color));
    }
}
