// Stands in for Google Maps' Marker: a handle on a renderer marker; each call goes to its delegate.
package com.google.android.gms.maps.model;

import app.mapmodel.MarkerDelegate;

public class Marker {
    /** The renderer's delegate of this marker. */
    public final MarkerDelegate delegate;

    public Marker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    /** Two handles are equal when they stand for the same renderer marker. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Marker && ((Marker) other).delegate.asBinder() == delegate.asBinder();
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(delegate.asBinder());
    }

    /** An object of the app kept with this marker handle (not sent to the renderer). */
    public Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        MapObjectCall.send(delegate, 1, null);
    }

    public void setPosition(LatLng position) {
        MapObjectCall.send(delegate, 3, data -> {
            data.writeDouble(position.latitude);
            data.writeDouble(position.longitude);
        });
    }

    public void setTitle(String title) {
        MapObjectCall.send(delegate, 5, data -> data.writeString(title));
    }

    public void setSnippet(String snippet) {
        MapObjectCall.send(delegate, 7, data -> data.writeString(snippet));
    }

    public void showInfoWindow() {
        MapObjectCall.send(delegate, 11, null);
    }

    public void hideInfoWindow() {
        MapObjectCall.send(delegate, 12, null);
    }

    public void setIcon(BitmapDescriptor icon) {
        MapObjectCall.send(delegate, 18, data -> data.writeStrongBinder(icon.getRemoteObject()));
    }

    public void setVisible(boolean visible) {
        MapObjectCall.send(delegate, 14, data -> data.writeInt(visible ? 1 : 0));
    }
}
