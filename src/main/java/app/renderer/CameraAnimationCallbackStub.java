/*
 * Wraps a CameraAnimationCallback in a Binder that returns itself as its interface; the
 * transaction code chooses which of the callback's two methods runs.
 */
package app.renderer;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;

/** Local binder through which the map renderer calls a CameraAnimationCallback (transaction 1, 2 = cancelled). */
public final class CameraAnimationCallbackStub extends Binder implements IInterface {
    private final CameraAnimationCallback listener;

    public CameraAnimationCallbackStub(CameraAnimationCallback listener) {
        this.listener = listener;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 means finished, and every other code, not just 2, is treated as a cancel.
        if (code == 1) {
            listener.onFinished();
        } else {
            listener.onCancelled();
        }
        // The no-exception header goes out only when a reply parcel exists, since a caller may
        // pass none.
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
