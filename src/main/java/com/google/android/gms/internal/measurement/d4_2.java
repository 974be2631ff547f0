package com.google.android.gms.internal.measurement;

/** One statement of a script, holding the value it evaluates to. */
public final class d4_2 {
    public final n_2 value;

    public d4_2(n_2 value) {
        // Stored as given; null is not checked here.
        this.value = value;
    }
}
