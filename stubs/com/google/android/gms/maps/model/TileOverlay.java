// Stands in for Google Maps' TileOverlay: a handle on a renderer tileoverlay; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.TileOverlayDelegate;

public class TileOverlay {
    /** The renderer's delegate of this tileoverlay. */
    public final TileOverlayDelegate delegate;

    public TileOverlay(TileOverlayDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        MapObjectCall.send(delegate, 1, null);
    }

    public void clearTileCache() {
        MapObjectCall.send(delegate, 2, null);
    }

    public void setVisible(boolean visible) {
        MapObjectCall.send(delegate, 5, d -> d.writeInt(visible ? 1 : 0));
    }

    public void setZIndex(float zIndex) {
        MapObjectCall.send(delegate, 4, d -> d.writeFloat(zIndex));
    }

    public void setFadeIn(boolean fadeIn) {
        MapObjectCall.send(delegate, 10, d -> d.writeInt(fadeIn ? 1 : 0));
    }

    public void setTransparency(float transparency) {
        MapObjectCall.send(delegate, 12, d -> d.writeFloat(transparency));
    }
}
