// Stands in for Google Maps' Polygon: a handle on a renderer polygon; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.PolygonDelegate;

public class Polygon {
    /** The renderer's delegate of this polygon. */
    public final PolygonDelegate delegate;

    public Polygon(PolygonDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        MapObjectCall.send(delegate, 1, null);
    }

    public void setVisible(boolean visible) {
        MapObjectCall.send(delegate, 15, d -> d.writeInt(visible ? 1 : 0));
    }
}
