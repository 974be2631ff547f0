// Stand-in for Google Maps' Projection: screen points to map positions through the renderer's IProjectionDelegate.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Parcel;
import android.os.RemoteException;

import app.mapproxy.ProjectionDelegateProxy;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final ProjectionDelegateProxy delegate;

    public Projection(ProjectionDelegateProxy delegate) {
        this.delegate = delegate;
    }

    public LatLng fromScreenLocation(Point point) {
        try {
            Parcel data = delegate.obtainParcel();
            data.writeInt(point.x);
            data.writeInt(point.y);
            Parcel reply = delegate.transactForReply(data, 1);
            LatLng latLng = new LatLng(reply.readDouble(), reply.readDouble());
            reply.recycle();
            return latLng;
        } catch (RemoteException e) {
            // A plain RuntimeException is thrown here, where the real class throws its
            // RuntimeRemoteException.
            throw new RuntimeException(e);
        }
    }
}
