// Stands in for Google Maps' CameraUpdate: a camera change made by the renderer's factory.
package com.google.android.gms.maps;

public final class CameraUpdate {
    /** The renderer's object for this update (an app.wrapping.RemoteObjectHandle). */
    public final Object value;

    public CameraUpdate(Object value) {
        this.value = value;
    }
}
