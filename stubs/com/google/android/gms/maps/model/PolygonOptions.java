// Stands in for Google Maps' PolygonOptions: the shape a polygon is added with.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Exposes its settings as public fields instead of Google Maps getters such as getPoints() and
 * getStrokeColor().
 */
public final class PolygonOptions {
    public final ArrayList<LatLng> points = new ArrayList<>();
    public int color = 0xff000000;
    public int fillColor;
    public float width = 10f;

    public PolygonOptions add(LatLng... added) {
        points.addAll(Arrays.asList(added));
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.color = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.width = width;
        return this;
    }
}
