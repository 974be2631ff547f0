package com.bumptech.glide;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's merged helpers. */
public final class e_2 {
    private e_2() {
    }

    /** Logs the analytics event {@code name} with {@code params}. */
    public static void B(FirebaseAnalytics analytics, String name, Bundle params) {
        analytics.logEvent(name, params);
    }
}
