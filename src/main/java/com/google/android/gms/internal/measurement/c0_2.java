package com.google.android.gms.internal.measurement;

import app.maps.delegate.ItemHolderSource;

/** A step of the measurement script that binds a computed value in a scope. */
public interface c0_2 {
    /**
     * Takes a value that has already been computed and returns the scope holder.
     */
    ItemHolderSource d(n_2 value);
}
