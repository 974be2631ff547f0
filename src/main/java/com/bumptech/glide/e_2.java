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

    /** The first view with {@code id} below {@code rootView} (not the root itself), or null. */
    public static android.view.View m(int id, android.view.View rootView) {
        if (!(rootView instanceof android.view.ViewGroup)) {
            return null;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
