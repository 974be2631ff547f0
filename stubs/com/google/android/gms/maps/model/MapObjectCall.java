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

    interface Reply<T> {
        T read(Parcel reply);
    }

    /** A call that answers: the reply is read, then recycled. */
    static <T> T ask(IInterface delegate, int code, Reply<T> read) {
        BinderProxy proxy = (BinderProxy) delegate;
        try {
            Parcel reply = proxy.transactForReply(proxy.obtainParcel(), code);
            try {
                return read.read(reply);
            } finally {
                reply.recycle();
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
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
