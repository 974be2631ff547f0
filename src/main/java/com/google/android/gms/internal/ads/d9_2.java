package com.google.android.gms.internal.ads;

/** Thrown when sending to a channel that was closed normally. */
public final class d9_2 extends IllegalStateException {
    /**
     * Unchecked, so callers need not declare it; the message is kept as given.
     */
    public d9_2(String message) {
        super(message);
    }
}
