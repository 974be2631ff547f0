/*
 * Turns a renderer transaction carrying two doubles into a LatLng for a LatLngListener, through a
 * Binder that is its own interface.
 */
package app.renderer;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

/** Local binder through which the map renderer calls a LatLngListener (transaction 1 with latitude and longitude). */
public final class LatLngListenerStub extends Binder implements IInterface {
    private final LatLngListener listener;

    public LatLngListenerStub(LatLngListener listener) {
        this.listener = listener;
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Java evaluates arguments left to right, so the first double read is the latitude and the
        // second is the longitude.
        listener.onLatLngPicked(new LatLng(data.readDouble(), data.readDouble()));
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
