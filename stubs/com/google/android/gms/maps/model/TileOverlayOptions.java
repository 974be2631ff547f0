// Stand-in for Google Maps' TileOverlayOptions (Google Play services is not served): the settings of a tile layer.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    private TileProvider tileProvider;
    private float zIndex;
    private float transparency;
    private boolean visible = true;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        if (tileProvider == null) throw new NullPointerException("tileProvider must not be null.");
        this.tileProvider = tileProvider;
        return this;
    }

    /**
     * The fade-in flag is dropped here, while the real options keep it (true by default) and give
     * it back from getFadeIn.
     */
    public TileOverlayOptions fadeIn(boolean fadeIn) {
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public TileOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public float getTransparency() {
        return transparency;
    }

    public boolean isVisible() {
        return visible;
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }
}
