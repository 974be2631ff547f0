/*
 * Relays a map snapshot from the renderer to a SnapshotReadyCallback through a Binder that is its
 * own interface.
 */
package app.renderer;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;

/** Local binder through which the map renderer calls a SnapshotReadyCallback (transaction 1 with the bitmap). */
public final class SnapshotCallbackStub extends Binder implements IInterface {
    private final SnapshotReadyCallback listener;

    public SnapshotCallbackStub(SnapshotReadyCallback listener) {
        this.listener = listener;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // A leading int marks presence: 0 hands the callback null, and any other value means a
        // Bitmap follows and is read from the parcel.
        listener.onSnapshotReady(data.readInt() == 0 ? null : android.graphics.Bitmap.CREATOR.createFromParcel(data));
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
