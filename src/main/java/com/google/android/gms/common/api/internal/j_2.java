package com.google.android.gms.common.api.internal;

/** Receives a call's result (a) and an empty notice (f). */
public interface j_2 {
    void a(Object result);

    /**
     * Takes no argument, so it carries no result, unlike a.
     */
    void f();
}
