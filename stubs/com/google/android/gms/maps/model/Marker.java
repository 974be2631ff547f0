// Stands in for Google Maps' Marker: a handle on a renderer marker; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.MarkerDelegate;

public class Marker {
    /** The renderer's delegate of this marker. */
    public final MarkerDelegate delegate;

    public Marker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        MapObjectCall.send(delegate, 1, null);
    }
}
