// Stands in for Google Maps' GroundOverlay: a handle on a renderer groundoverlay; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.GroundOverlayDelegate;
import app.mapmodel.ParcelCodec;

/**
 * Lacks equals, unlike Google Maps' GroundOverlay.
 */
public class GroundOverlay {
    /** The renderer's delegate of this groundoverlay. */
    public final GroundOverlayDelegate delegate;

    public GroundOverlay(GroundOverlayDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        MapObjectCall.send(delegate, 1, null);
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        MapObjectCall.send(delegate, 8, d -> ParcelCodec.writeParcelable(d, bounds));
    }

    public void setTransparency(float transparency) {
        MapObjectCall.send(delegate, 12, d -> d.writeFloat(transparency));
    }
}
