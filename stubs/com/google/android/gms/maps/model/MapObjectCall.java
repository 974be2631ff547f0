// Stand-in helper (no real counterpart): sends one call of a map object handle to its renderer delegate.
package com.google.android.gms.maps.model;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BinderProxy;

final class MapObjectCall {
    interface Args {
        void write(Parcel data);
    }

    static void send(IInterface delegate, int code, Args args) {
        BinderProxy proxy = (BinderProxy) delegate;
        Parcel data = proxy.obtainParcel();
        if (args != null) {
            args.write(data);
        }
        try {
            proxy.transactVoid(data, code);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
