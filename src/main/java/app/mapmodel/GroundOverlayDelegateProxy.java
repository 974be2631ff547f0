/*
 * Wraps a renderer ground-overlay binder for the client; BinderProxy writes this descriptor as the
 * interface token into each parcel it obtains.
 */
package app.mapmodel;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Client proxy of a renderer groundoverlay (IGroundOverlayDelegate). */
public final class GroundOverlayDelegateProxy extends BinderProxy implements GroundOverlayDelegate {
    public GroundOverlayDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }
}
