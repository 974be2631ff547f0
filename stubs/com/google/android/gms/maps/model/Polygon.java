// Stands in for Google Maps' Polygon: a handle on a renderer polygon; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.PolygonDelegate;

import java.util.List;

/**
 * Lacks equals, unlike Google Maps: handles compare by identity.
 */
public class Polygon {
    /** The renderer's delegate of this polygon. */
    public final PolygonDelegate delegate;

    public Polygon(PolygonDelegate delegate) {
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

    public void setVisible(boolean visible) {
        MapObjectCall.send(delegate, 15, d -> d.writeInt(visible ? 1 : 0));
    }
}
