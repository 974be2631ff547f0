// Stands in for Google Maps' Polyline: a handle on a renderer polyline; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.PolylineDelegate;

public class Polyline {
    /** The renderer's delegate of this polyline. */
    public final PolylineDelegate delegate;

    public Polyline(PolylineDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        MapObjectCall.send(delegate, 1, null);
    }

    public void setColor(int color) {
        MapObjectCall.send(delegate, 7, d -> d.writeInt(color));
    }
}
