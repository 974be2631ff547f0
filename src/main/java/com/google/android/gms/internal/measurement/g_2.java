package com.google.android.gms.internal.measurement;

/** A number value of the script. */
public final class g_2 implements n_2 {
    private final Double value;

    public g_2(double value) {
        this.value = value;
    }

    /**
     * Boxed once, so every call returns the same Double object.
     */
    public Double zze() {
        return value;
    }
}
