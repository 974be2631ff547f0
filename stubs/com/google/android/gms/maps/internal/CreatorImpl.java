// Stand-in for the Google Maps renderer's creator, which really runs inside Google Play services: a local Binder answering the creator calls in-process.
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CreatorImpl extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.maps.internal.ICreator";
    /** The one renderer this host has: 2 = LATEST. */
    static final int RENDERER_LATEST = 2;

    private final Binder cameraUpdateFactory = new CameraUpdateFactoryImpl();
    private final Binder bitmapDescriptorFactory = new Binder("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");

    /** What the client passed at initialization: its context handle and the renderer it preferred. */
    IBinder clientContext;
    int preferredRenderer;

    public CreatorImpl() {
        super(DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 3: // a new map delegate, for SupportMapFragment
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeStrongBinder(new MapDelegateImpl());
                return true;
            case 4: // camera-update factory delegate
            case 5: // bitmap-descriptor factory delegate
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeStrongBinder(code == 4 ? cameraUpdateFactory : bitmapDescriptorFactory);
                return true;
            case 9: // renderer type
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(RENDERER_LATEST);
                return true;
            case 10: // initialization with the client's context and preferred renderer
                data.enforceInterface(DESCRIPTOR);
                clientContext = data.readStrongBinder();
                preferredRenderer = data.readInt();
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
