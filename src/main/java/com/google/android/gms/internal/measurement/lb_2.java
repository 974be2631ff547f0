package com.google.android.gms.internal.measurement;

/** The script's require function over the registered modules. */
public final class lb_2 implements n_2 {
    /**
     * Set once; null is not checked here.
     */
    public final androidx.lifecycle.f0_2 modules;

    public lb_2(androidx.lifecycle.f0_2 modules) {
        this.modules = modules;
    }
}
