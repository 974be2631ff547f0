package com.google.android.gms.internal.measurement;

/** A function value of the script. */
public abstract class o_2 implements n_2 {
    /** Calls the function in {@code scope} with {@code args}. */
    public abstract n_2 c(app.maps.delegate.ItemHolderSource scope, java.util.List<n_2> args);
}
