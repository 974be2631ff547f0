/*
 * Wraps a MapLoadedCallback in a Binder that is its own interface, so the renderer can hold it as
 * a binder and fire the callback by transacting on it.
 */
package app.renderer;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;

/** Local binder through which the map renderer calls a MapLoadedCallback (transaction 1). */
public final class CallbackStub extends Binder implements IInterface {
    private final MapLoadedCallback listener;

    public CallbackStub(MapLoadedCallback listener) {
        this.listener = listener;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Any transaction code fires onMapLoaded, and the data parcel is not read.
        listener.onMapLoaded();
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
