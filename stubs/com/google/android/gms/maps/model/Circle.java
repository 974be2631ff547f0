// Stands in for Google Maps' Circle: a handle on a renderer circle; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.CircleDelegate;

/**
 * Lacks equals, unlike Google Maps: handles compare by identity.
 */
public class Circle {
    /** The renderer's delegate of this circle. */
    public final CircleDelegate delegate;

    public Circle(CircleDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        MapObjectCall.send(delegate, 1, null);
    }

    public void setCenter(LatLng center) {
        MapObjectCall.send(delegate, 3, d -> { d.writeDouble(center.latitude); d.writeDouble(center.longitude); });
    }

    public void setRadius(double radius) {
        MapObjectCall.send(delegate, 5, d -> d.writeDouble(radius));
    }

    public void setStrokeWidth(float width) {
        MapObjectCall.send(delegate, 7, d -> d.writeFloat(width));
    }

    public void setStrokeColor(int color) {
        MapObjectCall.send(delegate, 9, d -> d.writeInt(color));
    }
}
