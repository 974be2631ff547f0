package com.google.android.gms.internal.ads;

/** The app's merged class: holds one long value. */
public final class j1_2 {
    /**
     * Set once in the constructor and never changed.
     */
    public final long value;

    public j1_2(long value) {
        this.value = value;
    }
}
