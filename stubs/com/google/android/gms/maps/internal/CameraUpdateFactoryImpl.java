// Stand-in for the renderer's ICameraUpdateFactoryDelegate (in Google Play services): 7 = new camera position,
// 10 = new LatLngBounds with padding; each answer is an Update binder the map delegate applies.
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import app.mapmodel.ParcelCodec;

final class CameraUpdateFactoryImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate";

    static final class Update extends Binder {
        final CameraPosition position;
        final LatLngBounds bounds;
        final int padding;

        Update(CameraPosition position, LatLngBounds bounds, int padding) {
            this.position = position;
            this.bounds = bounds;
            this.padding = padding;
        }
    }

    CameraUpdateFactoryImpl() {
        super(DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 7 && code != 10) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        Update update = code == 7
                ? new Update((CameraPosition) ParcelCodec.readParcelable(data, CameraPosition.CREATOR), null, 0)
                : new Update(null, (LatLngBounds) ParcelCodec.readParcelable(data, null), data.readInt());
        reply.writeNoException();
        reply.writeStrongBinder(update);
        return true;
    }
}
