package com.bumptech.glide;

import delegates.CreatorProxy;

/** Merged class; d is the renderer's camera-update factory delegate, set by MapsUtils.initialize. */
public final class c_2 {
    public static CreatorProxy d;

    /** A camera update to the given position. */
    public static com.google.android.gms.maps.CameraUpdate L(com.google.android.gms.maps.model.CameraPosition position) {
        return com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(position);
    }

    /** A camera update fitting the bounds with the padding in pixels. */
    public static com.google.android.gms.maps.CameraUpdate M(com.google.android.gms.maps.model.LatLngBounds bounds, int padding) {
        return com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, padding);
    }

    /** Throws when the named value is null. */
    /** A message channel holding up to capacity elements. */
    public static app.channels.MessageChannel a(int capacity, int overflow, int flags) {
        return new app.channels.MessageChannel(capacity);
    }

    public static void m(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " == null");
    }
}
