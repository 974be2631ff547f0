package app.mapmodel;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Client proxy of a renderer polyline (IPolylineDelegate). */
public final class PolylineDelegateProxy extends BinderProxy implements PolylineDelegate {
    public PolylineDelegateProxy(IBinder remote) {
        // Must equal the renderer side's interface name exactly.
        super(remote, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }
}
