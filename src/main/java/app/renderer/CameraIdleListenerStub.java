/*
 * Wraps a CameraIdleListener in a Binder that is its own interface, so the renderer reports an
 * idle camera by transacting on it.
 */
package app.renderer;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;

/** Local binder through which the map renderer calls a CameraIdleListener (transaction 1). */
public final class CameraIdleListenerStub extends Binder implements IInterface {
    private final CameraIdleListener listener;

    public CameraIdleListenerStub(CameraIdleListener listener) {
        this.listener = listener;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        listener.onCameraIdle();
        if (reply != null) {
            reply.writeNoException();
        }
        // Returning true marks every code as handled, so Binder's default handling never runs.
        return true;
    }
}
