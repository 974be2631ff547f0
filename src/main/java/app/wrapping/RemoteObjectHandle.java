package app.wrapping;

import android.os.IBinder;
import android.os.IInterface;

/** Client handle of an object that lives in the map renderer (a camera update), sent back to it as a binder. */
public final class RemoteObjectHandle implements IInterface {
    private final IBinder binder;

    public RemoteObjectHandle(IBinder binder) {
        this.binder = binder;
    }

    /**
     * Returns the wrapped binder itself, so ParcelWriter writes exactly this binder.
     */
    @Override
    public IBinder asBinder() {
        return binder;
    }
}
