/*
 * Relays a marker tap from the renderer to a MarkerClickListener and sends back whether the
 * listener consumed it.
 */
package app.renderer;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.maps.model.Marker;

import app.mapmodel.MarkerDelegateStub;
import listeners.MarkerClickListener;

/** Local binder through which the map renderer calls a MarkerClickListener (transaction 1 with the marker; replies handled). */
public final class MarkerClickListenerStub extends Binder implements IInterface {
    private final MarkerClickListener listener;

    public MarkerClickListenerStub(MarkerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // The parcel holds a strong binder for the marker's delegate, which is wrapped as a Marker
        // before the listener sees it.
        boolean handled = listener.onMarkerClick(new Marker(MarkerDelegateStub.asInterface(data.readStrongBinder())));
        if (reply != null) {
            reply.writeNoException();
            // The handled flag travels as an int: 1 for true, 0 for false.
            reply.writeInt(handled ? 1 : 0);
        }
        return true;
    }
}
