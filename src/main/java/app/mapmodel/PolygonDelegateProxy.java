package app.mapmodel;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Client proxy of a renderer polygon (IPolygonDelegate). */
public final class PolygonDelegateProxy extends BinderProxy implements PolygonDelegate {
    public PolygonDelegateProxy(IBinder remote) {
        // Must equal the renderer side's interface name exactly.
        super(remote, "com.google.android.gms.maps.model.internal.IPolygonDelegate");
    }
}
