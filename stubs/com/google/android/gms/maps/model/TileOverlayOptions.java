// Stand-in for Google Maps' TileOverlayOptions (Google Play services is not served): the settings of a tile layer.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    private TileProvider tileProvider;
    private boolean fadeIn = true;
    private float zIndex;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        if (tileProvider == null) throw new NullPointerException("tileProvider must not be null.");
        this.tileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions fadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public boolean getFadeIn() {
        return fadeIn;
    }

    public float getZIndex() {
        return zIndex;
    }
}
