package com.google.android.gms.internal.play_billing;

/**
 * Text helpers of the point files.
 */
public final class z2_2 {
    private z2_2() {
    }

    /** An "aarrggbb" colour in KML's "aabbggrr" order (red and blue swapped). */
    public static String d(String argb) {
        return argb.substring(0, 2) + argb.substring(6, 8) + argb.substring(4, 6) + argb.substring(2, 4);
    }
}
