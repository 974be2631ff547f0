package app.mapmodel;

import android.os.IBinder;
import android.os.IInterface;

import app.ipc.BinderProxy;

/** Turns a marker binder from the renderer into a MarkerDelegate: the local object, or a proxy. */
public final class MarkerDelegateStub {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    public static MarkerDelegate asInterface(IBinder binder) {
        // A null binder gives a null delegate instead of a proxy.
        if (binder == null) {
            return null;
        }
        // In the same process the binder returns its local object, so no proxy is built.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof MarkerDelegate) {
            return (MarkerDelegate) local;
        }
        // Otherwise calls cross the binder through a proxy that writes DESCRIPTOR as the token.
        return new Proxy(binder);
    }

    static final class Proxy extends BinderProxy implements MarkerDelegate {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
