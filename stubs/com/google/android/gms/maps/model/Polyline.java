// Stands in for Google Maps' Polyline: a handle on a renderer polyline; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.PolylineDelegate;

import java.util.List;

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

    public void setColor(int color) {
        MapObjectCall.send(delegate, 7, d -> d.writeInt(color));
    }
}
