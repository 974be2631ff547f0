package com.google.android.material.appbar;

import androidx.core.view.WindowInsetsCompat;

/** Reads and writes CollapsingToolbarLayout's last window insets (package-private in material). */
public final class InsetsAccess {
    /**
     * Placed in this package so it can reach a package-private field.
     */
    public static WindowInsetsCompat get(CollapsingToolbarLayout layout) {
        return layout.lastInsets;
    }

    public static void set(CollapsingToolbarLayout layout, WindowInsetsCompat insets) {
        layout.lastInsets = insets;
    }
}
