/*
 * Wraps a renderer binder for projection calls, handing BinderProxy the binder and the projection
 * interface descriptor.
 */
package app.mapproxy;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Client proxy of the renderer's IProjectionDelegate. */
public final class ProjectionDelegateProxy extends BinderProxy {
    public ProjectionDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }
}
