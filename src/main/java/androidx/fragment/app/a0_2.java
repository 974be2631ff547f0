package androidx.fragment.app;

import android.os.RemoteException;

/** Unchecked wrapper for a RemoteException of a binder call to the map renderer. */
public final class a0_2 extends RuntimeException {
    public a0_2(RemoteException cause) {
        // The RemoteException is kept as the cause so callers can unwrap it.
        super(cause);
    }
}
