package com.google.android.gms.internal.measurement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives one answer of the measurement service (bytes of a bundled event, a list of properties)
 * for a caller that waits for it.
 */
public final class t0_2 {
    private final CountDownLatch received = new CountDownLatch(1);
    private volatile Object result;

    public void receive(Object value) {
        // Set before countDown, so a waiter that wakes sees the value.
        result = value;
        received.countDown();
    }

    /** The answer, or null when none came within the time. */
    public Object await(long millis) throws InterruptedException {
        // Whether it timed out is ignored; the result is null only if receive never ran or was
        // given null.
        received.await(millis, TimeUnit.MILLISECONDS);
        return result;
    }
}
