// Stands in for Google Maps' PolylineOptions: the line a polyline is added with.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Exposes its settings as public fields, not through getters like getPoints() and getWidth(), and
 * has no setter for zIndex or jointType.
 */
public final class PolylineOptions {
    public final ArrayList<LatLng> points = new ArrayList<>();
    public int color = 0xff000000;
    public float width = 10f;
    public float zIndex;
    public int jointType;

    public PolylineOptions add(LatLng... added) {
        points.addAll(Arrays.asList(added));
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
