package com.google.android.gms.internal.measurement;

/** The app's merged class: the callback a {@link app.net.grpc.Call} is started with. */
public class n4_2 {
    /** The store the owner keeps its view models in. */
    public static Object i(androidx.lifecycle.ViewModelStoreOwner owner) {
        return owner.getViewModelStore();
    }
}
