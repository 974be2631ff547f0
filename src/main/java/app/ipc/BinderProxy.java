package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of one of the map renderer's binder interfaces: writes the interface token, sends, reads the reply's exception header. */
public class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        // The token lets the remote side check that the call is meant for this descriptor's
        // interface.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends data (recycled here); the caller recycles the reply. */
    public final Parcel transactForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            // The reply is recycled only on failure; on success the caller owns it.
            reply.recycle();
            throw e;
        } finally {
            // data is recycled on every path, so the caller must not touch it after this call.
            data.recycle();
        }
    }

    public final void transactVoid(Parcel data, int code) throws RemoteException {
        transactForReply(data, code).recycle();
    }
}
