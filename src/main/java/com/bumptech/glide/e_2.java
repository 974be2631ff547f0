package com.bumptech.glide;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's merged helpers. */
public final class e_2 {
    private e_2() {
    }

    /** Fails when {@code value} is null. */
    public static void d(Object value) {
        if (value == null) throw new NullPointerException("Argument must not be null");
    }

    /** Logs the analytics event {@code name} with {@code params}. */
    public static void B(FirebaseAnalytics analytics, String name, Bundle params) {
        analytics.logEvent(name, params);
    }

    /** The first view with {@code id} below {@code rootView} (not the root itself), or null. */
    public static android.view.View m(int id, android.view.View rootView) {
        // A plain view has no children, so this is null even when its own id matches.
        if (!(rootView instanceof android.view.ViewGroup)) {
            return null;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child's whole subtree is searched before the next child.
            android.view.View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The value of a finished future, waiting through interrupts. */
    public static Object r(java.util.concurrent.Future future) throws java.util.concurrent.ExecutionException {
        // An unfinished future throws here, so get below never waits for a result.
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    // Retries; get returns at once, since the future is done.
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                // Restores the interrupt swallowed above so callers still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A toString helper named after the class of {@code self}. */
    public static com.google.android.gms.internal.ads.iz0 S(Object self) {
        return new com.google.android.gms.internal.ads.iz0(self.getClass().getSimpleName());
    }
}
