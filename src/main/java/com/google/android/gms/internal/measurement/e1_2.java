package com.google.android.gms.internal.measurement;

/** A measurement instance that runs the event logging it is given. */
public interface e1_2 {
    /**
     * The event also names its own measurement instance in field a.
     */
    void f(q1_2 event);
}
