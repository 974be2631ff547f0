package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** An event to log: measurement instance, origin, name, parameters, and whether it is from the app. */
public final class q1_2 {
    public final e1_2 a;
    public final String b;
    public final String c;
    public final Bundle d;
    public final boolean e;

    /**
     * Fields are set once; the Bundle is stored as given, so later changes to it show through.
     */
    public q1_2(e1_2 measurement, String origin, String name, Bundle params, boolean fromApp) {
        this.a = measurement;
        this.b = origin;
        this.c = name;
        this.d = params;
        this.e = fromApp;
    }
}
