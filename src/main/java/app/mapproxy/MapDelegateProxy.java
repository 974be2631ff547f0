package app.mapproxy;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Client proxy of the renderer's IGoogleMapDelegate. */
public final class MapDelegateProxy extends BinderProxy {
    public MapDelegateProxy(IBinder remote) {
        // Must equal the renderer side's interface name exactly.
        super(remote, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }
}
