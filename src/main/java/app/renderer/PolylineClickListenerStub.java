/*
 * Relays a polyline tap from the renderer to a PolylineClickListener, rebuilding the tapped
 * Polyline from the delegate binder carried in the transaction.
 */
package app.renderer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.maps.model.Polyline;

import app.mapmodel.PolylineDelegate;
import app.mapmodel.PolylineDelegateProxy;

/** Local binder through which the map renderer reports a polyline tap (transaction 1 with the polyline's delegate). */
public final class PolylineClickListenerStub extends Binder implements IInterface {
    private final PolylineClickListener listener;

    public PolylineClickListenerStub(PolylineClickListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        IBinder binder = data.readStrongBinder();
        // queryLocalInterface returns a delegate only when the binder is local and registered
        // under this descriptor; that delegate is then used directly, and otherwise a
        // PolylineDelegateProxy wraps the binder.
        IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
        listener.onPolylineClick(new Polyline(local instanceof PolylineDelegate ? (PolylineDelegate) local : new PolylineDelegateProxy(binder)));
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
