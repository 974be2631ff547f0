package com.google.android.gms.internal.measurement;

import app.maps.delegate.EvalContext;

/** The argument handed to each rule function of the measurement script: the evaluation context. */
public final class v7_2 implements n_2 {
    public final EvalContext context;

    public v7_2(EvalContext context) {
        // Stored as given; null is not checked here.
        this.context = context;
    }
}
