// Stand-in for Google Maps' GroundOverlayOptions (Google Play services is not served): the settings of an image laid on the map.
package com.google.android.gms.maps.model;

/**
 * Keeps only an image, visibility, bounds and z-index, without the Google Maps class's bearing,
 * transparency, anchor or width-based position settings.
 */
public final class GroundOverlayOptions {
    private BitmapDescriptor image;
    private boolean visible = true;
    private LatLngBounds bounds;
    private float zIndex;

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        if (image == null) throw new NullPointerException("imageDescriptor must not be null");
        this.image = image;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public boolean isVisible() {
        return visible;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
