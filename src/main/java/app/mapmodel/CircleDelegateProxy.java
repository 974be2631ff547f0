package app.mapmodel;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Client proxy of a renderer circle (ICircleDelegate). */
public final class CircleDelegateProxy extends BinderProxy implements CircleDelegate {
    public CircleDelegateProxy(IBinder remote) {
        // Written as the interface token on every call, so it must match the renderer's interface
        // name.
        super(remote, "com.google.android.gms.maps.model.internal.ICircleDelegate");
    }
}
