package com.google.android.gms.common.api.internal;

import location.LocationClient;

/** A call run against a connected client; it completes the task source it is given. */
public interface n_2 {
    /**
     * The call must complete source itself; the client is already connected.
     */
    void c(LocationClient client, Object source);
}
