// Stands in for Google Maps' CameraUpdateFactory: asks the renderer's camera-update factory delegate for updates.
package com.google.android.gms.maps;

import android.os.Parcel;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import app.mapmodel.ParcelCodec;
import app.wrapping.RemoteObjectHandle;
import delegates.CreatorProxy;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CreatorProxy factory = factory();
        Parcel data = factory.obtainData();
        ParcelCodec.writeParcelable(data, position);
        return send(factory, data, 7);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CreatorProxy factory = factory();
        Parcel data = factory.obtainData();
        ParcelCodec.writeParcelable(data, bounds);
        data.writeInt(padding);
        return send(factory, data, 10);
    }

    private static CreatorProxy factory() {
        CreatorProxy factory = com.bumptech.glide.c_2.d;
        if (factory == null) {
            // Throws IllegalStateException here, while the real factory fails with
            // NullPointerException when it is not initialized.
            throw new IllegalStateException("CameraUpdateFactory is not initialized");
        }
        return factory;
    }

    private static CameraUpdate send(CreatorProxy factory, Parcel data, int code) {
        Parcel reply = factory.sendForReply(data, code);
        RemoteObjectHandle handle = new RemoteObjectHandle(reply.readStrongBinder());
        reply.recycle();
        return new CameraUpdate(handle);
    }
}
