package com.bumptech.glide;

/** Argument checks. */
public final class d_2 {
    private d_2() {
    }

    /** Fails with message when the condition does not hold. */
    public static void f(boolean condition, String message) {
        // Throws IllegalArgumentException, so the message should name the bad argument.
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
