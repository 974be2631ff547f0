/*
 * Wraps a renderer binder as a TileOverlayDelegate, handing BinderProxy the binder and the tile
 * overlay interface descriptor.
 */
package app.mapmodel;

import android.os.IBinder;

import app.ipc.BinderProxy;

/** Client proxy of a renderer tileoverlay (ITileOverlayDelegate). */
public final class TileOverlayDelegateProxy extends BinderProxy implements TileOverlayDelegate {
    public TileOverlayDelegateProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate");
    }
}
