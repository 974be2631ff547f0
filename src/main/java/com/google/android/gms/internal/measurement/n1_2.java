package com.google.android.gms.internal.measurement;

/** The script's platform module. */
public final class n1_2 implements n_2 {
    public static final n1_2 a = new n1_2();

    /**
     * Private, so a is the only instance.
     */
    private n1_2() {
    }
}
