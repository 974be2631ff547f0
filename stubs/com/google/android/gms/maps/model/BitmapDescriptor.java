// Stand-in for Google Maps' BitmapDescriptor (Google Play services is not served): a handle to an image the renderer holds.
package com.google.android.gms.maps.model;

import android.os.IBinder;

public final class BitmapDescriptor {
    private final IBinder remoteObject;

    public BitmapDescriptor(IBinder remoteObject) {
        if (remoteObject == null) throw new NullPointerException("null reference");
        this.remoteObject = remoteObject;
    }

    public IBinder getRemoteObject() {
        return remoteObject;
    }
}
