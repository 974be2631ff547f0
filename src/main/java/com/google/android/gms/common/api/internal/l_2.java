package com.google.android.gms.common.api.internal;

/** A connection-failure receiver that TaggedHolder hands failures on to. */
public interface l_2 {
    /**
     * Receives each connection failure that TaggedHolder passes on.
     */
    void n(h6.b_2 connectionResult);
}
